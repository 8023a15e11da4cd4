/*
 * Invites the user to open the app's page. OK parses appUrl from the FeedbackSettings in the
 * arguments and fires an ACTION_VIEW intent, while Not now finishes the hosting activity. The
 * settings go in through newInstance under SETTINGS_KEY and come back out through getSettings when
 * the dialog is created.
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

class VisitLinkDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val settings = arguments.getSettings(SETTINGS_KEY)
        return AlertDialog.Builder(requireActivity())
            .setTitle(R.string.visit_title)
            .setMessage(R.string.visit_message)
            .setNegativeButton(R.string.not_now) { di, which -> finishHostActivity(this, di, which) }
            .setPositiveButton(R.string.ok) { di, which ->
                openAppLink(settings, this, di, which)
            }.create()
    }

    companion object {

        fun newInstance(settings: FeedbackSettings?): DialogFragment
            = VisitLinkDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(SETTINGS_KEY, settings)
                }
            }

        private fun finishHostActivity(dialog: VisitLinkDialog, di: DialogInterface,
                                       which: Int) {
            dialog.requireActivity().finish()
        }

        private fun openAppLink(settings: FeedbackSettings?, dialog: VisitLinkDialog,
                                di: DialogInterface,
                                which: Int) {
            // If the settings object is missing, the URI stays null and the intent carries no
            // data.
            val uri = settings?.appUrl?.let(Uri::parse)
            val intent: Intent = Intent(Intent.ACTION_VIEW, uri)
            // Failures such as no activity handling the URI are ignored, and a detached fragment
            // with a null context starts nothing.
            try {
                dialog.context?.apply { startActivity(intent) }
            } catch (e: Exception) { }

        }
    }
}
