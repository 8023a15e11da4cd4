/*
 * Checks the screen the launcher opens: the toolbar has the main title, the empty-list text
 * appears, and the add button is visible.
 */
package com.fendarix.x.shoppinglist.ui.activity.main

import android.view.View
import androidx.appcompat.widget.Toolbar
import com.fendarix.x.shoppinglist.R
import com.fendarix.x.shoppinglist.closeActivities
import com.fendarix.x.shoppinglist.launchApp
import com.fendarix.x.shoppinglist.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {

    @After
    fun close() = closeActivities()

    @Test
    fun launcherStartsTheHomeScreen() {
        val activity = launchApp()

        assertEquals(activity.getString(R.string.main_title), activity.findViewById<Toolbar>(R.id.toolbar).title)
        // The empty text only shows after the lists arrive from the database threads, so the test
        // polls instead of asserting at once.
        waitFor { activity.findViewById<View>(R.id.empty_text).isShown }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.fab).visibility)
    }
}
