/*
 * Asks the user to rate the app and branches on the answer: Not now opens EmailFeedbackDialog, and
 * OK opens VisitLinkDialog. The FeedbackSettings given to newInstance travels in the arguments
 * Bundle and is passed on to whichever dialog follows. Both follow-up dialogs are made
 * non-cancelable and shown on the activity's support fragment manager.
 */
package feedback

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.fendarix.x.shoppinglist.R

class RateDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This is null if the arguments were lost or hold no settings, and both follow-up dialogs
        // accept null.
        val settings: FeedbackSettings? = arguments.getSettings(SETTINGS_KEY)
        return AlertDialog.Builder(requireActivity())
            .setTitle(R.string.rate_title)
            .setMessage(R.string.rate_message)
            .setNegativeButton(R.string.not_now) { di, which -> showFeedbackDialog(settings,
                this, di, which) }
            .setPositiveButton(R.string.ok) { di, which -> showLinkDialog(settings, this,
                di, which) }
            .create()

    }
    companion object {
        fun newInstance(settings: FeedbackSettings): DialogFragment = RateDialog().apply {
            arguments = Bundle().apply {
                putParcelable(SETTINGS_KEY, settings)
            }
        }

        private fun showFeedbackDialog(settings: FeedbackSettings?,
                                   dialog: RateDialog, di: DialogInterface, which: Int) {
            EmailFeedbackDialog.newInstance(settings).apply {
                // Set before show so that the back button or a touch outside cannot dismiss the
                // dialog without a choice.
                isCancelable = false
                show(dialog.requireActivity().supportFragmentManager, null)
            }

        }
        private fun showLinkDialog(settings: FeedbackSettings?,
                                   dialog: RateDialog, di: DialogInterface, which: Int) {
            VisitLinkDialog.newInstance(settings).apply {
                isCancelable = false
                show(dialog.requireActivity().supportFragmentManager, null)
            }

        }
    }


}
