package app.backup

import android.app.Activity

/**
 * Written new: the first commit calls BackupUtils.resetState(activity) from BackupFragment (when its
 * view is created and after each export) but has no such class. Nothing in the app keeps any backup
 * state on the activity, and no caller reads anything back, so there is nothing for it to reset.
 */
object BackupUtils {

    fun resetState(activity: Activity?) {
    }
}
