/*
 * Robolectric tests that drive the tabbed list screen from app launch. Each test first calls
 * openList, which assigns the activity and groupId that the other helpers read. openList inserts a
 * group and its purchases through the repository, taps the list on the home screen, and returns
 * the RootFragment. The test then taps, swipes or picks menu entries and uses waitFor until
 * titles, rows, toasts or stored rows show the change. After each test, closeActivities ends the
 * activities.
 */
package app.params

import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.model.Group
import app.model.Purchase
import app.purchases.PurchaseRepository
import application.BaseApplication
import com.fendarix.x.shoppinglist.R
import com.fendarix.x.shoppinglist.closeActivities
import com.fendarix.x.shoppinglist.launchApp
import com.fendarix.x.shoppinglist.texts
import com.fendarix.x.shoppinglist.ui.activity.main.MainActivity
import com.fendarix.x.shoppinglist.keyboard
import com.fendarix.x.shoppinglist.waitFor
import com.google.android.material.tabs.TabLayout
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TabbedListJobsTest {

    @After
    fun close() = closeActivities()

    private lateinit var activity: MainActivity
    /**
     * Reads through the lateinit activity, so using it before openList assigns the activity throws
     * UninitializedPropertyAccessException.
     */
    private val repository: PurchaseRepository
        get() = (activity.application as BaseApplication).purchaseRepository
    /**
     * The id of the group created by the last openList; tests use it to add or query more items of
     * that list.
     */
    private var groupId = 0L

    /** Runs a database call off the main thread, as Room wants. */
    private fun <T : Any> io(single: Single<T>): T = single.subscribeOn(Schedulers.io()).blockingGet()

    /** Starts the app, adds a list and taps it on the home screen (view_type_settings "1"). */
    private fun openList(vararg purchases: Purchase): RootFragment {
        activity = launchApp()
        groupId = io(repository.insertGroup(Group("Groceries")))
        // Each passed Purchase is mutated to carry the new group id before it is inserted, so
        // callers can build them with 0.
        purchases.forEach { it.groupId = groupId; io(repository.insertPurchase(it)) }
        val home = activity.findViewById<RecyclerView>(R.id.rv_main)
        // The home row for the new group appears asynchronously after the insert, so the tap has
        // to wait for it.
        waitFor { home.childCount > 0 }
        home.getChildAt(0).performClick()
        // The adapter holds one footer row after the items, so for example 15 purchases are ready
        // at an item count of 16.
        waitFor { activity.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount == purchases.size + 1 }
        // The cast expects the fragment under this tag to be a RootFragment, the tabbed screen the
        // home tap opens with the default settings.
        return activity.supportFragmentManager.findFragmentByTag("ShoppingFragment") as RootFragment
    }

    private fun tab(index: Int) =
        activity.findViewById<TabLayout>(R.id.tab_layout).getTabAt(index)!!.text.toString()

    /** The rows of a list, the footer last. */
    private fun rows(listId: Int): List<View> {
        // Returns an empty list while that RecyclerView is not in the hierarchy. Otherwise it
        // returns only the laid-out children, so a row scrolled off screen is absent.
        val list = activity.findViewById<RecyclerView>(listId) ?: return emptyList()
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun rowTexts(listId: Int) = rows(listId).flatMap { texts(it) }

    /**
     * Finds the one ItemTouchHelper attached as an item decoration and reads its private mCallback
     * by reflection. Tests can then call onSwiped directly instead of simulating a drag. single()
     * throws if there is no helper or more than one.
     */
    private fun touchCallback(list: RecyclerView) =
        (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }
            .filterIsInstance<ItemTouchHelper>().single()
            .let { ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(it) }
            as ItemTouchHelper.Callback

    private fun keyboard(open: Boolean) = keyboard(activity, open)

    @Test
    fun j9TabTitlesShowCountAndTotalAndFollowChanges() {
        openList(Purchase(0, "Milk", "color0", false, 2.5f, 2))
        // The title shows the total of price × amount, 2.5 × 2 = 5.00, then a no-break space and
        // the item count in parentheses.
        waitFor { tab(0) == "List - 5.00\u00A0(1)" }
        assertEquals("Cart - 0.00\u00A0(0)", tab(1))

        io(repository.insertPurchase(Purchase(groupId, "Tea", "color1", false, 1f, 1)))
        // An insert made straight into the repository, with no UI action, updates the title to
        // 5.00 + 1 × 1 = 6.00 and a count of 2.
        waitFor { tab(0) == "List - 6.00\u00A0(2)" }
    }

    @Test
    fun j10BottomPanelAddsAnItemScrollsToItAndATapEditsIt() {
        // Fifteen items named Item 10 to Item 24, each at price 0, so they add nothing to the tab
        // total.
        val items = Array(15) { Purchase(0, "Item ${it + 10}", "color0", false, 0f, 1) }
        openList(*items).requireView().findViewById<View>(R.id.fab).performClick()
        val imm = activity.getSystemService(InputMethodManager::class.java)
        assertTrue(shadowOf(imm).isSoftInputVisible)
        keyboard(true)
        val panel = activity.findViewById<View>(R.id.bottom_view)
        assertEquals(View.VISIBLE, panel.visibility)
        panel.findViewById<EditText>(R.id.name_input).setText("Zucchini")
        // Row and total later show 1.50, so the text in this field becomes the price, with the
        // comma read as a decimal point.
        panel.findViewById<EditText>(R.id.amount_input).setText("1,5")
        // Two increases and one decrease leave the count at x2, which means it starts at 1.
        panel.findViewById<View>(R.id.button_increase_wrapper).performClick()
        panel.findViewById<View>(R.id.button_increase_wrapper).performClick()
        panel.findViewById<View>(R.id.button_decrease_wrapper).performClick()
        panel.findViewById<View>(R.id.color3).performClick()
        panel.findViewById<View>(R.id.ok_button).performClick()

        // Sorted by name it is the last row, shown only once the list scrolled to it.
        fun row() = rows(R.id.recycler_view).firstOrNull { texts(it).firstOrNull().orEmpty().startsWith("Zucchini") }
        waitFor { row() != null }
        assertEquals(listOf("Zucchini", "1.50   x2"), texts(row()!!))
        // Total 1.50 × 2 = 3.00, since the other items cost 0; the count is 15 + 1 = 16.
        assertEquals("List - 3.00\u00A0(16)", tab(0))
        // Reads the stored row directly to check that the tapped colour swatch was saved.
        assertEquals("color3", repository.getPurchasesAndCounter(groupId, 0, false).subscribeOn(Schedulers.io())
            .blockingFirst().purchases.single { it.name == "Zucchini" }.color)

        keyboard(false)
        // Closing the keyboard hides the bottom panel again.
        assertEquals(View.GONE, panel.visibility)

        // A tap on the row edits that item; a price that is no number gives the message.
        row()!!.performClick()
        keyboard(true)
        assertEquals("Zucchini", panel.findViewById<EditText>(R.id.name_input).text.toString())
        panel.findViewById<EditText>(R.id.name_input).setText("Zucchini, big")
        panel.findViewById<EditText>(R.id.amount_input).setText("abc")
        panel.findViewById<View>(R.id.ok_button).performClick()
        // The rejected price shows the invalid_number toast, yet the next wait shows the new name
        // saved and the row showing only x2.
        assertEquals(activity.getString(R.string.invalid_number), ShadowToast.getTextOfLatestToast())
        waitFor { row()?.let { texts(it) } == listOf("Zucchini, big", "x2") }
    }

    @Test
    fun j11SwipeMovesAnItemToTheCartAndBackAndDeleteRemovesIt() {
        openList(Purchase(0, "Milk", "color0", false, 1f, 1), Purchase(0, "Eggs", "color2", false, 2f, 1))
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // Position 0 is Eggs, because the default name sort puts Eggs before Milk; a right swipe
        // moves it to the cart list rv_shopping.
        touchCallback(list).onSwiped(list.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.RIGHT)
        waitFor { rowTexts(R.id.rv_shopping).contains("Eggs") && !rowTexts(R.id.recycler_view).contains("Eggs") }
        // The cart title sums only cart items: Eggs at 2 × 1 = 2.00, count 1.
        waitFor { tab(1) == "Cart - 2.00\u00A0(1)" }

        val cart = activity.findViewById<RecyclerView>(R.id.rv_shopping)
        // A left swipe in the cart returns the item to the list and empties the cart.
        touchCallback(cart).onSwiped(cart.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.LEFT)
        waitFor { rowTexts(R.id.recycler_view).contains("Eggs") && rowTexts(R.id.rv_shopping).isEmpty() }

        // The cw_button removes the first row's item, leaving one item plus the footer, and shows
        // the delete_error string as a toast.
        rows(R.id.recycler_view)[0].findViewById<View>(R.id.cw_button).performClick()
        waitFor { rows(R.id.recycler_view).size == 2 }
        assertEquals(activity.getString(R.string.delete_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun j12LongPressAddsTheItemToFavorites() {
        openList(Purchase(0, "Milk", "color4", false, 1.25f, 3))
        // A long press stores a favourite and shows the favorites_error string; the wait uses that
        // toast to know the write has happened.
        rows(R.id.recycler_view)[0].performLongClick()
        waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.favorites_error) }
        // The favourite copies name, colour, price and amount from the purchase.
        val favorite = repository.getFavorites(0).subscribeOn(Schedulers.io()).blockingFirst().single()
        assertEquals(listOf("Milk", "color4", 1.25f, 3), listOf(favorite.name, favorite.color, favorite.price, favorite.amount))
    }

    @Test
    fun j13SortAndRowStyleAreChosenInTheSheetAndKept() {
        // The name sort (0) is the first; by colour (1) puts color0 before color5.
        val root = openList(Purchase(0, "Apples", "color5", false, 0f, 1), Purchase(0, "Zucchini", "color0", false, 0f, 1))
        waitFor { rowTexts(R.id.recycler_view) == listOf("Apples", "Zucchini") }

        // Opens the sort menu's sheet, taps an option view in it, picks an entry in the
        // AlertDialog that follows, and checks that the dialog has closed.
        fun pick(option: Int, choice: Int) {
            val toolbar = root.requireView().findViewById<Toolbar>(R.id.toolbar)
            toolbar.menu.performIdentifierAction(R.id.sort, 0)
            val sheet = ShadowDialog.getLatestDialog()
            sheet.findViewById<View>(option).performClick()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            dialog.listView.performItemClick(null, choice, choice.toLong())
            // Advances the main looper clock by 300 ms so that delayed dismissal work runs before
            // isShowing is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            assertTrue(!dialog.isShowing)
        }
        pick(R.id.sort_option, 1)
        waitFor { rowTexts(R.id.recycler_view) == listOf("Zucchini", "Apples") }
        pick(R.id.theme_option, 0)
        // Style choice 0 gives rows an iv_color view, which is absent beforehand.
        waitFor { rows(R.id.recycler_view).firstOrNull()?.findViewById<View>(R.id.iv_color) != null }

        activity.onBackPressedDispatcher.onBackPressed()
        // Back removes the RootFragment, which is complete once its view is destroyed.
        waitFor { root.view == null }
        activity.findViewById<RecyclerView>(R.id.rv_main).getChildAt(0).performClick()
        // A fresh RootFragment shows the colour order and row style again, so both choices outlive
        // the fragment.
        waitFor { rowTexts(R.id.recycler_view) == listOf("Zucchini", "Apples") }
        assertTrue(rows(R.id.recycler_view)[0].findViewById<View>(R.id.iv_color) != null)
    }
}
