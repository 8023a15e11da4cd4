package com.fendarix.x.shoppinglist.ui.activity.main

import android.content.Context
import android.os.Looper
import androidx.fragment.app.DialogFragment
import feedback.RateDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J20: back at the root exits; the Nth exit asks for a rating once, and the next back exits. */
@RunWith(RobolectricTestRunner::class)
class RateOnExitTest {

    @Test
    fun nthExitAsksOnceThenBackExits() {
        RuntimeEnvironment.getApplication().getSharedPreferences("Main", Context.MODE_PRIVATE)
            .edit().putInt("rateApp", 29).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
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
}
