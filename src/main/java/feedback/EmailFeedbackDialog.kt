/*
 * Presents an alert asking whether to send feedback by e-mail, using the FeedbackSettings that
 * newInstance stores in its arguments under SETTINGS_KEY and that getSettings reads back when the
 * dialog is built. Cancel finishes the hosting activity. Send builds a mailto SENDTO intent
 * addressed to devEmail, adds a localized subject and offers it through a chooser.
 */
package feedback

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.fendarix.x.shoppinglist.R

class EmailFeedbackDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val settings = arguments.getSettings(SETTINGS_KEY)
        return AlertDialog.Builder(requireActivity())
            .setTitle(R.string.feedback_title)
            .setNegativeButton(R.string.cancel) { di, which -> finishHostActivity(this, di, which) }
            .setPositiveButton(R.string.send) { di,which ->
                sendFeedbackEmail(settings, this, di, which)
            }.create()
    }

    companion object {

        /**
         * The settings, which may be null, are parcelled into a fresh arguments Bundle so they
         * outlive fragment re-creation.
         */
        fun newInstance(settings: FeedbackSettings?): DialogFragment
            = EmailFeedbackDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(SETTINGS_KEY, settings)
                }
            }

        private fun finishHostActivity(dialog: EmailFeedbackDialog, di: DialogInterface,
                                       which: Int) {
            dialog.requireActivity().finish()
        }

        private fun sendFeedbackEmail(settings: FeedbackSettings?, dialog: EmailFeedbackDialog, di: DialogInterface,
                                      which: Int) {
            // The recipient becomes the scheme-specific part of the URI, giving a mailto URI of
            // the form mailto:name@host.
            val uri = Uri.fromParts("mailto", settings?.devEmail, null)
            val intent: Intent = Intent(Intent.ACTION_SENDTO, uri).apply {
                // Sets the e-mail subject
                putExtra(Intent.EXTRA_SUBJECT, dialog.context?.getString(R.string.feedback_subject))

            }
            // Ignored when no activity can handle the intent
            try {
                // The context is null once the fragment is detached, and then nothing is started.
                dialog.context?.apply { startActivity(Intent.createChooser(intent, null)) }
            } catch (e: Exception) { }

        }
    }
}
