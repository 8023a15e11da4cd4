package app.backup

import android.app.Activity

/**
 * BackupFragment calls resetState(activity) when its view is created and after each export. Nothing
 * in the app keeps any backup state on the activity, and no caller reads anything back, so there is
 * nothing for it to reset.
 */
object BackupUtils {

    fun resetState(activity: Activity?) {
    }
}
