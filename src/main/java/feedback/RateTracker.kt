/*
 * Counts launches and shows RateDialog once the incremented count equals the threshold in
 * settings.
 */
package feedback

import android.util.Log
import androidx.fragment.app.FragmentManager

class RateTracker(private val fragmentManager: FragmentManager, private var settings: FeedbackSettings, private var launchCount: Int, private val onRateReturn: (Int, Boolean) -> Unit) {
    fun recordLaunch() {
        Log.d("FEEDBACK", "rateApp = $launchCount")
        launchCount++
        if (launchCount == settings.launchesCount) {
            onRateReturn.invoke(100, false)
            rateApp(settings)
        } else onRateReturn.invoke(launchCount, true)
    }
    private fun rateApp(settings: FeedbackSettings) {
        with (RateDialog.newInstance(settings)) {
            isCancelable = false
            show(this@RateTracker.fragmentManager, null)
        }
    }
}
