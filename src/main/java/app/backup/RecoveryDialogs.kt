/*
 * Builds the alert dialog that offers to restore a found recovery, placing the recovery name
 * between two string resources. Only the positive button forwards its button index to the caller's
 * callback; the negative button just closes the dialog.
 */
package app.backup

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.fendarix.x.shoppinglist.R

fun Activity.createRecoveryDialog(
    recoveryName: String,
    onClick: (Int) -> Unit
): AlertDialog {
    // The name is followed by a blank line, which separates it from the question text after it.
    val dateTime = "$recoveryName\n\n"
    val message = "${getString(R.string.recovery_found)}\n$dateTime${getString(R.string.recovery_question)}"
    return AlertDialog.Builder(this)
        .setIcon(R.drawable.ic_recovery)
        .setTitle(R.string.recovery_title)
        .setMessage(message)
        .setNegativeButton(R.string.ignore) { dialog, which -> onIgnoreClick(dialog, which) }
        .setPositiveButton(R.string.recover) { dialog, which -> onRecoveryClick(onClick, dialog, which) }
        .create()
}

private fun onIgnoreClick(dialog: DialogInterface, which: Int) {}

private fun onRecoveryClick(onClick: (Int) -> Unit, dialog: DialogInterface, which: Int) {
    onClick.invoke(which)
}
