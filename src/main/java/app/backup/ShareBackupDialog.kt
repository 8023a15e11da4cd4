/*
 * Shows a dialog confirming that a backup was created, displays the path of the backup's Uri and
 * lets the user share that file. newInstance stores the Uri in the fragment arguments, and
 * onCreate reads it back before onCreateDialog builds the dialog, so the Uri survives fragment
 * recreation. Sharing is on the negative button, while the positive button only closes.
 */
package app.backup

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.fendarix.x.shoppinglist.R

class ShareBackupDialog : DialogFragment() {
    private var uri: Uri? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This is null when no Uri was supplied, which leaves the dialog without a message.
        val message = uri?.path
        return AlertDialog.Builder(requireContext())
            .setIcon(R.drawable.ic_share)
            .setTitle(R.string.backup_created)
            .setMessage(message)
            .setNegativeButton(R.string.share) { dialog, which -> onShareClick(this, dialog, which) }
            .setPositiveButton(R.string.ok) { dialog, which -> onCancelClick(dialog, which) }
            .create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            uri = it.getParcelable(KEY_URI)
        }
    }

    private fun shareBackupFile(uri: Uri) {
        val sendIntent = Intent(Intent.ACTION_SEND).apply {
            // The wildcard subtype lets any app that accepts application data offer itself, and
            // the file is passed as EXTRA_STREAM.
            type = "application/*"
            putExtra(Intent.EXTRA_STREAM, uri)
        }
        // Any exception from starting the chooser is swallowed, so a failed share shows no error.
        try {
            val shareIntent = Intent.createChooser(sendIntent, getString(R.string.share))
            startActivity(shareIntent)
        } catch (e: Exception) {
        }
    }

    companion object {
        private const val KEY_URI = "ShareBackupDialog.uri"

        fun newInstance(uri: Uri): DialogFragment {
            return ShareBackupDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_URI, uri)
                }
            }
        }

        private fun onShareClick(
            fragment: ShareBackupDialog,
            dialog: DialogInterface,
            which: Int
        ) {
            fragment.uri?.let {
                fragment.shareBackupFile(it)
            }
        }

        private fun onCancelClick(dialog: DialogInterface, which: Int) {
            // Do nothing
        }
    }
}
