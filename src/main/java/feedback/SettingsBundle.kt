/*
 * Reads FeedbackSettings from a possibly null Bundle and returns null when the bundle is absent.
 */
package feedback

import android.os.Bundle
import androidx.core.os.BundleCompat

const val SETTINGS_KEY = "Feedback.Settings"

fun Bundle?.getSettings(key: String): FeedbackSettings? =
    this?.let { BundleCompat.getParcelable(it, key , FeedbackSettings::class.java) }
