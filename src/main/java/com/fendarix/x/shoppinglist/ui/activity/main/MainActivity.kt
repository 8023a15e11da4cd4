/*
 * Hosts the shopping list screen: it applies edge-to-edge insets to the container, adds
 * MainFragment on a fresh start and loads a stored count from PreferencesStore. Pressing back with
 * an empty back stack hands control to RateTracker, whose callback saves the updated count and may
 * close the activity.
 */
package com.fendarix.x.shoppinglist.ui.activity.main

import android.os.Bundle
import android.widget.FrameLayout
import com.fendarix.x.shoppinglist.R
import app.shopping.MainFragment
import app.util.EdgeToEdgeHelper
import app.core.PreferencesStore
import feedback.FeedbackSettings
import feedback.RateTracker

class MainActivity : MainActivityBase() {

    /**
     * Holds 0 until onCreate reads the stored value, then follows each count the rate callback
     * reports.
     */
    private var launchCount: Int = 0
    private var preferencesStore: PreferencesStore? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        findViewById<FrameLayout>(R.id.container)?.let { root ->
            EdgeToEdgeHelper.applyRootInsets(root)
        }

        // On recreation the fragment manager restores MainFragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) showListFragment()

        preferencesStore = PreferencesStore(this)
        launchCount = preferencesStore?.getRateApp()!!
    }

    override fun onBackPressed() {
        // Back at the root opens the rate flow instead of closing. The activity finishes only when
        // the callback reports shouldFinish.
        if (supportFragmentManager.backStackEntryCount == 0) {
            showRateDialog()
        } else {
            super.onBackPressed()
        }
    }

    private fun showRateDialog() {
        val settings =
            FeedbackSettings(
                appUrl = "https://play.google.com/store/apps/details?id=com.fendarix.x.shoppinglist",
                launchesCount = 30,
            )
        // A new tracker is built on each root back press, seeded with the current count. The
        // callback writes the returned count to preferences and to the field, so the next press
        // starts from it.
        val tracker = RateTracker(supportFragmentManager, settings, launchCount) { count, shouldFinish ->
            preferencesStore?.setRateApp(count)
            launchCount = count
            if (shouldFinish) {
                finish()
            }
        }
        tracker.recordLaunch()
    }

    private fun showListFragment() {
        supportFragmentManager.beginTransaction()
            .add(R.id.container, MainFragment())
            .commit()
    }

    companion object
}
