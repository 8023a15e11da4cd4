/*
 * Screen for exporting the app's data to a new document and restoring it from an existing one. The
 * two buttons open system document screens, and the chosen URI comes back in onActivityResult,
 * where request code 20 means a backup target and 10 a restore source; both are passed to
 * BackupViewModel. Three view-model events are observed: a finished export opens a share dialog, a
 * finished restore restarts the app, and any error shows a toast. The observers use the view
 * lifecycle, so they stop when the view is destroyed.
 */
package app.backup2

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.backup.BackupUtils
import app.backup.createRecoveryDialog
import app.backup.ShareBackupDialog
import app.backup.getTimestamp
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fendarix.x.shoppinglist.R.drawable as IconRes
import com.fendarix.x.shoppinglist.R.layout as LayoutRes
import com.fendarix.x.shoppinglist.R.menu as MenuRes
import com.fendarix.x.shoppinglist.R.string as StringRes
import app.util.EdgeToEdgeHelper
import com.fendarix.x.shoppinglist.databinding.FragmentIoBinding
import com.fendarix.x.shoppinglist.ui.activity.main.MainActivity
import app.base.BaseFragment

class BackupFragment : BaseFragment(LayoutRes.fragment_io) {

    companion object

    /**
     * Binds to the view the fragment already has; requireView throws if this is read before a view
     * exists or after it is gone.
     */
    private val binding by viewBinding { fragment: Fragment ->
        FragmentIoBinding.bind(fragment.requireView())
    }
    private val viewModel: BackupViewModel by viewModels()

    private fun setupToolbar(): Toolbar {
        return binding.toolbar.apply {
            setTitle(StringRes.io_title)
            setNavigationIcon(IconRes.ic_back)
            setNavigationOnClickListener { activity?.onBackPressed() }
            inflateMenu(MenuRes.io_menu)
            // Every item falls to the else branch and returns false, so no menu item is handled
            // here.
            setOnMenuItemClickListener {
                when (it.itemId) {
                    else -> false
                }
            }
        }
    }

    /**
     * Runs once per finished backup, receiving the URI that was written to.
     */
    private fun observeExportUri() {
        viewModel.getExportUri().observe(viewLifecycleOwner) { uri ->
            ShareBackupDialog.newInstance(uri).apply {
                // Back presses and touches outside the dialog do not close it.
                isCancelable = false
                show(this@BackupFragment.requireActivity().supportFragmentManager, null)
            }

            BackupUtils.resetState(activity)
        }
    }

    private fun observeErrors() {
        viewModel.errorEvent().observe(viewLifecycleOwner) { error ->
            Toast.makeText(activity, error.message, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The emitted string is not read; any successful restore leads straight to a restart.
     */
    private fun observeRestoreResult() {
        viewModel.getRestoreResult().observe(viewLifecycleOwner) {
            restartApp()
        }
    }

    /**
     * The user picks where to save, with a suggested name like "Backup_<timestamp>.db"; the result
     * returns with request code 20.
     */
    private fun launchBackupCreate() {
        Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "application/*"
            putExtra(Intent.EXTRA_TITLE, "Backup_" + getTimestamp() + ".db")
        }.let {
            // If starting the picker throws, the exception is caught and nothing else happens.
            try {
                startActivityForResult(it, 20)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The user picks an existing document to restore from; the result returns with request code
     * 10.
     */
    private fun launchRestorePicker() {
        Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "application/*"
        }.let {
            try {
                startActivityForResult(it, 10)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Starts MainActivity as the root of a new task, clearing the old one, then ends the process
     * so the app comes back in a fresh process.
     */
    private fun restartApp() {
        activity?.let { context ->
            Intent(context, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                context.startActivity(this)
                // Runs after startActivity, so the launch request has already been sent when the
                // process exits.
                Runtime.getRuntime().exit(0)
            }
        }
    }

    private fun setupButtonListeners() {
        binding.firstButton.setOnClickListener {
            launchBackupCreate()
        }
        binding.secondButton.setOnClickListener {
            launchRestorePicker()
        }
    }

    /**
     * Views are set up first, then the observers are registered.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        EdgeToEdgeHelper.applyToolbarInsets(binding.toolbar, view)
        setupToolbar()
        setupButtonListeners()
        observeExportUri()
        observeRestoreResult()
        observeErrors()
        BackupUtils.resetState(activity)
    }

    /**
     * Any result other than RESULT_OK, such as a cancelled picker, matches no branch and is
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            requestCode == 10 && resultCode == Activity.RESULT_OK -> {
                // The file name is the one the document's provider reports, as providers may name
                // a document by an id. Without one it is the text after the last '/' of the URI,
                // e.g. ".../Backup_x.db" gives extension "db". With no '.', the extension is empty
                // and the file is rejected.
                data?.data?.let { uri ->
                    val shownName = activity?.contentResolver
                        ?.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                        ?.use { if (it.moveToFirst()) it.getString(0) else null }
                    (shownName ?: uri.schemeSpecificPart.substringAfterLast('/', "")).also {
                        // Only files with the .db extension can be restored
                        if (it.substringAfterLast('.', "") != "db") {
                            Toast.makeText(activity, StringRes.wrong_file_format, Toast.LENGTH_SHORT).show()
                            // Returns from onActivityResult itself, since also and let are inline.
                            return
                        }

                        // The restore starts only from the dialog's callback, so nothing is
                        // overwritten until the user confirms; if createRecoveryDialog returns
                        // null, no dialog appears and nothing is restored.
                        activity?.let { activityInstance ->
                            activityInstance
                                .createRecoveryDialog(it) {
                                    viewModel.restore(uri)
                                }?.show()
                        }
                    }
                }
            }
            requestCode == 20 && resultCode == Activity.RESULT_OK -> {
                data?.data?.let {
                    // The database is written to the document the user just created.
                    viewModel.backup(it)
                }
            }
        }
    }

}
