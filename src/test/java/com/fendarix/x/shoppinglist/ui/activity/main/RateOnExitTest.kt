/*
 * Drives the rating prompt on exit through MainActivity's back handling and its dialog fragments.
 * The tests seed and read the "rateApp" counter in the "Main" preferences. atRatingCount seeds it
 * one exit short of the prompt. press clicks a button on the single dialog of a given type, so
 * each test can walk the chain from the rating dialog to the store link or to the feedback mail.
 */
package com.fendarix.x.shoppinglist.ui.activity.main

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.fendarix.x.shoppinglist.closeActivities
import com.fendarix.x.shoppinglist.open
import feedback.EmailFeedbackDialog
import feedback.RateDialog
import feedback.VisitLinkDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J20: back at the root exits; the Nth exit asks for a rating once, and the next back exits. */
@RunWith(RobolectricTestRunner::class)
class RateOnExitTest {

    @After
    fun close() = closeActivities()

    @Test
    fun nthExitAsksOnceThenBackExits() {
        // 29 stored plus this back press makes the thirtieth exit; the test expects the rating
        // dialog instead of finishing, and the counter set to 100.
        val activity = atRatingCount()
        val rate = activity.supportFragmentManager.fragments.filterIsInstance<RateDialog>().single()
        assertFalse(activity.isFinishing)
        assertEquals(100, activity.getSharedPreferences("Main", Context.MODE_PRIVATE).getInt("rateApp", 0))

        // The user answers the rating dialog and stays in the app (e.g. after visiting the store link).
        (rate as DialogFragment).dismissNow()
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertTrue(activity.supportFragmentManager.fragments.none { it is RateDialog })
    }

    private fun atRatingCount(): MainActivity {
        RuntimeEnvironment.getApplication().getSharedPreferences("Main", Context.MODE_PRIVATE)
            .edit().putInt("rateApp", 29).commit()
        val activity = open(MainActivity::class.java).get()
        activity.onBackPressed()
        // Showing the dialog goes through a fragment transaction posted to the main looper, so the
        // looper is idled before tests look for the dialog.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private inline fun <reified T : DialogFragment> press(activity: MainActivity, button: Int) {
        // single() fails the test if the dialog of type T is missing or shown more than once.
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<T>().single()
        (dialog.dialog as AlertDialog).getButton(button).performClick()
        // Idling lets the click's follow-up, the next dialog or the started activity, arrive
        // before the next step.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun backAtTheRootFinishesAndCounts() {
        val activity = open(MainActivity::class.java).get()

        // Each test gets a new application, so the counter starts absent and reads as 0; one exit
        // leaves it at 1 and finishes at once, without idling.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        assertEquals(1, activity.getSharedPreferences("Main", Context.MODE_PRIVATE).getInt("rateApp", 0))
    }

    @Test
    fun rateLeadsToTheStoreLink() {
        val activity = atRatingCount()
        press<RateDialog>(activity, DialogInterface.BUTTON_POSITIVE)
        press<VisitLinkDialog>(activity, DialogInterface.BUTTON_POSITIVE)

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.fendarix.x.shoppinglist"), intent.data)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun notNowLeadsToTheFeedbackMail() {
        val activity = atRatingCount()
        press<RateDialog>(activity, DialogInterface.BUTTON_NEGATIVE)
        press<EmailFeedbackDialog>(activity, DialogInterface.BUTTON_POSITIVE)

        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(Uri.fromParts("mailto", "feedback@mail.example", null), mail.data)
    }
}
