/*
 * Checks, under a plain Application so that no app startup code runs, that the manifest routes the
 * launcher intent and share links to the expected activities. Also checks that the settings XML
 * offers, and writes by default, the preference keys and values the screens compare against.
 */
package com.fendarix.x.shoppinglist

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.preference.ListPreference
import androidx.preference.PreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The manifest starts the app where the code expects, and the settings screen writes the keys and
 * values the screens read.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ManifestTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * single() fails if no activity or more than one activity answers the intent.
     */
    private fun activityFor(intent: Intent): String =
        context.packageManager.queryIntentActivities(intent, 0).single().activityInfo.name

    @Test
    fun launcherAndShareLinkOpenTheirActivities() {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        assertEquals("com.fendarix.x.shoppinglist.ui.activity.main.MainActivity", activityFor(launcher))

        // The BROWSABLE category is what a link opened from a browser carries, so the filter must
        // accept it.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://list.example.com/share?name=a&data=b"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        // ShareActivity sits in a different package from MainActivity, so the full class name is
        // checked.
        assertEquals("com.fendarix.shoppinglist.ui.activity.share.ShareActivity", activityFor(link))
    }

    @Test
    fun settingsUseTheKeysAndValuesTheScreensRead() {
        val screen = PreferenceManager(context).inflateFromResource(context, R.xml.settings, null)
        // MainFragment and ShareActivity open the tabbed list for "1", the default.
        val viewType = screen.findPreference<ListPreference>("view_type_settings")!!
        assertEquals(listOf("1", "2"), viewType.entryValues.map { it.toString() })
        // The palettes are light for "0", the default, and dark otherwise.
        val colors = screen.findPreference<ListPreference>("colors_settings")!!
        assertEquals(listOf("0", "1"), colors.entryValues.map { it.toString() })
        // With readAgain false, the defaults are written only if they have not been applied
        // before; here the preferences start empty, so they take 1 and 0.
        PreferenceManager.setDefaultValues(context, R.xml.settings, false)
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        assertEquals("1", prefs.getString("view_type_settings", null))
        assertEquals("0", prefs.getString("colors_settings", null))
    }
}
