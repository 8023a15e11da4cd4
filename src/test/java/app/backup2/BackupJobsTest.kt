/*
 * Robolectric tests of the backup screen reached from MainActivity's toolbar menu. Each test
 * starts the app from its launcher intent, opens the screen, then taps a button and answers the
 * document picker it starts with a chosen URI through the shadow activity's result. Dialogs and
 * toasts are read through Robolectric shadows. The tests cover a backup then restore that brings
 * back the earlier lists, a file not ending in .db being refused, and a content URI being judged
 * by the display name its provider reports.
 */
package app.backup2

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.OpenableColumns
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import app.base.app
import app.base.io
import app.model.Group
import com.fendarix.x.shoppinglist.R
import com.fendarix.x.shoppinglist.closeActivities
import com.fendarix.x.shoppinglist.open
import com.fendarix.x.shoppinglist.texts
import com.fendarix.x.shoppinglist.ui.activity.main.MainActivity
import com.fendarix.x.shoppinglist.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BackupJobsTest {

    /**
     * Closing every activity after each test means the next test's launch starts with no screens
     * left over.
     */
    @After
    fun close() = closeActivities()

    /**
     * The intent a launcher would send; the !! fails if the package declares no launcher activity.
     */
    private val launch get() = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    /**
     * The texts shown in the home list's rows, which include the group names.
     */
    private fun lists(activity: Activity) = texts(activity.findViewById(R.id.rv_main))

    private fun openBackupScreen(activity: Activity) {
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_backup, 0)
        // Waits until the backup screen's first button is shown; the ?. covers the view not being
        // inflated yet.
        waitFor { activity.findViewById<View>(R.id.first_button)?.isShown == true }
    }

    /** Taps [button] and answers the picker it starts with [uri]; gives the picker's intent. */
    private fun pick(activity: Activity, button: Int, uri: Uri): Intent {
        activity.findViewById<View>(button).performClick()
        // Takes the picker intent that the click started, then delivers RESULT_OK with the URI as
        // its data, as a document picker would.
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        return request.intent
    }

    private fun nextDialog(before: Any?): AlertDialog {
        // The dialog must differ from the one passed in and be showing, so an earlier dialog that
        // is still the latest is not taken for the new one.
        waitFor { ShadowDialog.getLatestDialog().let { it !== before && it?.isShowing == true } }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun backupThenRestoreGivesBackTheLists() {
        // io() runs the insert off the main thread and blocks, so Market is stored before the
        // activity starts.
        app.purchaseRepository.insertGroup(Group("Market")).io()
        val controller = open(MainActivity::class.java, launch)
        val activity = controller.get()
        waitFor { lists(activity).contains("Market") }
        openBackupScreen(activity)
        // The backup is written to this file and later read back from it, so the restore gets
        // exactly what the backup wrote.
        val file = File(app.cacheDir, "Backup_picked.db")

        val create = pick(activity, R.id.first_button, Uri.fromFile(file))
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.action)
        // The suggested name is Backup_, then two-digit, two-digit and four-digit groups, then two
        // two-digit groups, then .db.
        assertTrue(create.getStringExtra(Intent.EXTRA_TITLE)!!.matches(Regex("Backup_\\d\\d-\\d\\d-\\d{4}_\\d\\d-\\d\\d\\.db")))
        val shareDialog = nextDialog(null)
        // The negative button leads to sharing the file; idling the looper lets that start be
        // recorded.
        shareDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The started activity wraps the real send intent in EXTRA_INTENT, whose stream must be
        // the backup file.
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM))

        // Later is added after the backup was taken, so a restore that replaces the data should
        // remove it.
        app.purchaseRepository.insertGroup(Group("Later")).io()
        waitFor { lists(activity).contains("Later") }
        pick(activity, R.id.second_button, Uri.fromFile(file))
        // Passing the share dialog keeps the wait from taking that still-latest dialog for the
        // confirm dialog.
        val confirm = nextDialog(shareDialog)
        assertTrue(confirm.findViewById<TextView>(android.R.id.message)!!.text.contains("Backup_picked.db"))
        // restartApp ends the process: the screen is stopped before the confirm tap, so the
        // restore's result waits for it, and the restart is done here as a new start.
        val backup = activity.supportFragmentManager.fragments.filterIsInstance<BackupFragment>().single()
        // Asking with the fragment as owner returns the same BackupViewModel instance the fragment
        // uses, so its results can be watched.
        val viewModel = ViewModelProvider(backup)[BackupViewModel::class.java]
        controller.pause().stop()
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits for either outcome, so a failed restore also ends the wait; the next line then
        // shows that it succeeded.
        waitFor { viewModel.getRestoreResult().value != null || viewModel.errorEvent().value != null }
        assertNull(viewModel.errorEvent().value)
        controller.destroy()

        // NEW_TASK with CLEAR_TASK starts MainActivity in a fresh task, as after the app restarts.
        val restart = Intent(app, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        val restarted = open(MainActivity::class.java, restart).get()
        waitFor { lists(restarted).contains("Market") }
        // Market present and Later gone shows the database now holds the backup's contents.
        assertEquals(false, lists(restarted).contains("Later"))
    }

    @Test
    fun aFileNotEndingInDbIsRefused() {
        val activity = open(MainActivity::class.java, launch).get()
        openBackupScreen(activity)
        // Real text in a file named .txt, so the refusal comes from the name ending, not from an
        // empty file.
        val file = File(app.cacheDir, "Backup.txt").apply { writeText("not a database") }

        pick(activity, R.id.second_button, Uri.fromFile(file))

        // The refusal is a wrong_file_format toast, and the absence of any dialog shows no restore
        // confirmation was asked for.
        assertEquals(activity.getString(R.string.wrong_file_format), ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())
    }

    /** A document provider whose URIs carry an id, not the file's name. */
    class Documents : ContentProvider() {
        override fun onCreate() = true
        /**
         * Gives one row whose display name is Backup_7.db, whatever the URI or the requested
         * columns.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf("Backup_7.db")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun aDocumentIsJudgedByTheNameItsProviderGives() {
        Robolectric.setupContentProvider(Documents::class.java, "documents")
        val activity = open(MainActivity::class.java, launch).get()
        openBackupScreen(activity)

        // The URI's last segment has no .db ending, so a confirm dialog naming Backup_7.db shows
        // the name was taken from the provider's query.
        pick(activity, R.id.second_button, Uri.parse("content://documents/document/msf%3A7"))

        assertTrue(nextDialog(null).findViewById<TextView>(android.R.id.message)!!.text.contains("Backup_7.db"))
    }
}
