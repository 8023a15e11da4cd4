/*
 * Robolectric tests of the home screen. Each test seeds lists through app.purchaseRepository
 * before launchApp, then taps the FAB, long-presses rows or uses the toolbar menu. It checks row
 * texts, toasts, stored preferences and which fragment is on top. rows waits until exactly the
 * given number of rows is laid out. pickOption and typeAndConfirm drive the option and name
 * dialogs in that order. closeActivities runs after each test.
 */
package app.shopping

import android.app.Activity
import android.content.ContextWrapper
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.base.app
import app.base.io
import app.billing.ShoppingListFragment
import app.model.Group
import app.model.Purchase
import app.params.RootFragment
import app.settings.SettingsFragment
import com.fendarix.x.shoppinglist.R
import com.fendarix.x.shoppinglist.closeActivities
import com.fendarix.x.shoppinglist.launchApp
import com.fendarix.x.shoppinglist.texts
import com.fendarix.x.shoppinglist.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.time.Duration

// Home screen jobs J1-J8, each from the launcher start.
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {

    @After
    fun close() = closeActivities()

    private fun list(activity: Activity) = activity.findViewById<RecyclerView>(R.id.rv_main)

    /** Each row's texts, once the list shows [count] rows. */
    private fun rows(activity: Activity, count: Int): List<List<String>> {
        // Waits for an exact row count, so callers also use rows just to wait until the list has
        // loaded.
        waitFor { list(activity).childCount == count }
        val rv = list(activity)
        return (0 until rv.childCount).map { texts(rv.getChildAt(it)) }
    }

    private fun addList(name: String, vararg purchases: Purchase): Long {
        val id = app.purchaseRepository.insertGroup(Group(name)).io()
        // Each purchase is copied with the new group id, so item() can leave the group null.
        purchases.forEach { app.purchaseRepository.insertPurchase(it.copy(groupId = id)).io() }
        return id
    }

    private fun item(price: Float, amount: Int, completed: Boolean) =
        Purchase(null, "item", "red", completed, price, amount)

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Fills the name dialog's input_text and presses its positive button.
     */
    private fun typeAndConfirm(name: String) {
        val dialog = dialog()
        dialog.findViewById<EditText>(R.id.input_text)!!.setText(name)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /**
     * A long press opens a dialog of options for that row. The wait makes sure the entry at the
     * option index has been laid out before it is clicked.
     */
    private fun pickOption(activity: Activity, row: Int, option: Int) {
        list(activity).getChildAt(row).performLongClick()
        val items: ListView = dialog().listView
        waitFor { items.childCount > option }
        items.performItemClick(items.getChildAt(option), option, option.toLong())
    }

    private fun menu(activity: Activity, id: Int) =
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0)

    /**
     * The last fragment in the manager, which is the screen most recently shown.
     */
    private fun top(activity: Activity) = (activity as FragmentActivity).supportFragmentManager.fragments.last()

    @Test
    fun j1_listsShowCountsAndTotals() {
        // Market to-buy: 1.5 × 2 + 0.25 × 1 = 3.25 for 2 items; done: 2 × 3 = 6.00 for 1 item.
        addList("Market", item(1.5f, 2, false), item(0.25f, 1, false), item(2f, 3, true))
        addList("Empty")
        val activity = launchApp()

        // Price display is on at the first start: to-buy and done totals with their counts.
        assertEquals(
            listOf(listOf("Market", "3.25 (2)", "6.00 (1)"), listOf("Empty", "0.00 (0)", "0.00 (0)")),
            rows(activity, 2)
        )
        // The empty_text view is hidden once any list exists.
        assertFalse(activity.findViewById<View>(R.id.empty_text).isShown)
    }

    @Test
    fun j2_fabCreatesAList() {
        val activity = launchApp()
        activity.findViewById<View>(R.id.fab).performClick()
        typeAndConfirm("Market")

        assertEquals("Market", rows(activity, 1)[0][0])
        // The dialog passes an empty name on as it is.
        activity.findViewById<View>(R.id.fab).performClick()
        typeAndConfirm("")
        // The new list is listed after Market, with an empty name as its first text.
        assertEquals(listOf("Market", ""), rows(activity, 2).map { it[0] })
    }

    @Test
    fun j3_renameShowsTheNewName() {
        addList("Market")
        val activity = launchApp()
        rows(activity, 1)
        // Option 0 of the long-press dialog opens the name dialog used for renaming.
        pickOption(activity, 0, 0)
        typeAndConfirm("Shop")

        waitFor { rows(activity, 1)[0][0] == "Shop" }
    }

    @Test
    fun j4_deleteRemovesTheListAndItsItems() {
        val id = addList("Market", item(1f, 1, false))
        val activity = launchApp()
        rows(activity, 1)
        // Option 1 asks for a confirmation, which the next line accepts.
        pickOption(activity, 0, 1)
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitFor { activity.findViewById<View>(R.id.empty_text).isShown }
        // Deletion reports itself with the remove_group_message toast.
        waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.remove_group_message) }
        assertEquals(0, list(activity).childCount)
        // The list's purchases are deleted along with the group.
        assertEquals(emptyList<Purchase>(), app.purchaseRepository.getPurchasesByGroup(id, 0).io())
    }

    @Test
    fun j5_viewTypeSwitchesRowsAndIconAndIsKept() {
        addList("Market", item(2f, 1, false))
        var activity = launchApp()
        assertEquals(listOf("Market", "2.00 (1)", "0.00 (0)"), rows(activity, 1)[0])
        assertEquals(R.drawable.list_view_type, viewTypeIcon(activity))

        menu(activity, R.id.action_view_type)
        // Toggling the view type replaces the totals with a compact 1/0 text and switches the
        // toolbar icon.
        assertEquals(listOf("Market", "1/0"), rows(activity, 1)[0])
        assertEquals(R.drawable.grid_view_type, viewTypeIcon(activity))

        activity.finish()
        // A fresh launch keeps the chosen view type and icon.
        activity = launchApp()
        assertEquals(listOf("Market", "1/0"), rows(activity, 1)[0])
        assertEquals(R.drawable.grid_view_type, viewTypeIcon(activity))
    }

    /**
     * Robolectric records which drawable resource the menu icon came from, which identifies the
     * icon.
     */
    private fun viewTypeIcon(activity: Activity) = shadowOf(
        activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_view_type).icon
    ).createdFromResId

    @Test
    fun j6_hintBalloonOnFirstRunOnly() {
        addList("Market")
        var activity = launchApp()
        val hint = activity.getString(R.string.hint_text)
        rows(activity, 1)
        // Advances the main looper 200 ms so that the delayed hint popup can appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertTrue(hint in windowTexts(activity))

        activity.finish()
        activity = launchApp()
        rows(activity, 1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        // The second launch in the same test no longer shows the hint, so it is tied to the first
        // run.
        assertFalse(hint in windowTexts(activity))
    }

    /** Texts of the activity's windows other than its own, such as popups. */
    private fun windowTexts(activity: Activity): List<String> =
        Shadow.extract<ShadowWindowManagerImpl>(activity.windowManager).views
            .filter { it != activity.window.decorView }
            .filter { view -> generateSequence(view.context) { (it as? ContextWrapper)?.baseContext }.any { it == activity } }
            .flatMap { texts(it) }

    @Test
    fun j7_settingsChangeHowAListOpens() {
        addList("Market")
        val activity = launchApp()
        rows(activity, 1)
        menu(activity, R.id.action_settings)
        waitFor { top(activity) is SettingsFragment }
        waitFor { activity.getString(R.string.view_type_title) in texts(top(activity).requireView()) }

        // List mode "simple" and colours "dark", each from its preference's dialog.
        choose(activity, 0, 1)
        choose(activity, 1, 1)
        val stored = PreferenceManager.getDefaultSharedPreferences(activity)
        waitFor { stored.getString("view_type_settings", null) == "2" && stored.getString("colors_settings", null) == "1" }

        val toolbar = top(activity).requireView().findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        waitFor { top(activity) is MainFragment }
        list(activity).getChildAt(0).performClick()
        // With view_type_settings at 2, tapping a list opens ShoppingListFragment instead of the
        // default RootFragment.
        waitFor { top(activity) is ShoppingListFragment }
        assertEquals("Market", top(activity).requireView().findViewById<Toolbar>(R.id.toolbar).title)
    }

    private fun choose(activity: Activity, preference: Int, choice: Int) {
        // The preference index is the position among the laid-out children of the
        // androidx.preference list, counting from the top.
        val preferences = top(activity).requireView().findViewById<RecyclerView>(androidx.preference.R.id.recycler_view)
        preferences.getChildAt(preference).performClick()
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val choices = dialog().listView
        choices.performItemClick(choices.getChildAt(choice), choice, choice.toLong())
        // Waits until the choice has closed the dialog and so has been stored.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == false }
    }

    @Test
    fun j8_tappingAListOpensItTabbedByDefault() {
        addList("Market")
        val activity = launchApp()
        rows(activity, 1)
        list(activity).getChildAt(0).performClick()

        // With no setting stored, a tap opens the tabbed RootFragment.
        waitFor { top(activity) is RootFragment }
        assertEquals("Market", top(activity).requireView().findViewById<Toolbar>(R.id.toolbar).title)
    }
}
