/*
 * Robolectric tests of the favorites screen, opened from the tabbed list's cart menu (view type
 * "1") or from the simple list's add action (view type "2"). openList writes the view type, stores
 * a group and the given favorites, launches the app and opens the first group. The tests cover
 * choosing and keeping the display order, adding and editing through the bottom panel, copying
 * checked favorites into the open list, and deleting checked favorites.
 */
package app.favorites

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.base.app
import app.base.io
import app.billing.ShoppingListFragment
import app.model.FavoritePurchase
import app.model.Group
import app.params.RootFragment
import com.fendarix.x.shoppinglist.R
import com.fendarix.x.shoppinglist.closeActivities
import com.fendarix.x.shoppinglist.launchApp
import com.fendarix.x.shoppinglist.texts
import com.fendarix.x.shoppinglist.keyboard
import com.fendarix.x.shoppinglist.waitFor
import com.fendarix.x.shoppinglist.ui.activity.main.MainActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J16: favorites, reached from the tabbed list's cart menu and from the simple list. */
@RunWith(RobolectricTestRunner::class)
class FavoritesJobsTest {

    @After
    fun close() = closeActivities()

    private val repository get() = app.purchaseRepository
    private var groupId = 0L
    private lateinit var activity: MainActivity

    /** Opens the list from home, tabbed ("1") or simple ("2"), with these favorites saved. */
    private fun openList(viewType: String, vararg favorites: FavoritePurchase) {
        // commit writes at once, so the view type is stored before the app reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("view_type_settings", viewType).commit()
        groupId = repository.insertGroup(Group("Market")).io()
        favorites.forEach { repository.insertFavorite(it).io() }
        activity = launchApp()
        val groups = activity.findViewById<RecyclerView>(R.id.rv_main)
        waitFor { groups.childCount > 0 }
        groups.getChildAt(0).performClick()
        // The elvis is applied before the comparison, so this waits for whichever list fragment
        // the view type opened.
        waitFor { fragment<RootFragment>() ?: fragment<ShoppingListFragment>() != null }
    }

    private fun openFavoritesFromCart(): View {
        // The cart entry is on RootFragment's toolbar, so this helper needs view type "1"; the !!
        // fails otherwise.
        toolbar(fragment<RootFragment>()!!.requireView()).menu.performIdentifierAction(R.id.cart, 0)
        return favoritesScreen()
    }

    private fun favoritesScreen(): View {
        // Waits until the favorites screen shows at least one row, so each caller must have stored
        // a favorite.
        waitFor { fragment<FavoritesFragment>()?.view?.let { rows(it).isNotEmpty() } == true }
        return fragment<FavoritesFragment>()!!.requireView()
    }

    private inline fun <reified T : Fragment> fragment() =
        activity.supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()

    private fun toolbar(screen: View) = screen.findViewById<Toolbar>(R.id.toolbar)

    /** The list rows but the footer. */
    private fun rows(screen: View): List<View> {
        val list = screen.findViewById<RecyclerView>(R.id.rv_shopping)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .filter { it.findViewById<View>(R.id.check_box) != null }
    }

    /**
     * Row titles in screen order, used to check the shown order.
     */
    private fun names(screen: View) = rows(screen).map { it.findViewById<TextView>(R.id.title).text.toString() }

    private fun row(screen: View, name: String) = rows(screen).first { texts(it).contains(name) }

    /**
     * Stored favorite names, taken from the query's first emission.
     */
    private fun saved() = repository.getFavorites(0).blockingFirst().map { it.name }

    private fun keyboard(shown: Boolean) = keyboard(activity, shown)

    private fun ok(screen: View, name: String) {
        val panel = screen.findViewById<View>(R.id.bottom_view)
        panel.findViewById<EditText>(R.id.name_input).setText(name)
        panel.findViewById<View>(R.id.ok_button).performClick()
    }

    @Test
    fun theChosenOrderIsShownAndKept() {
        // Zucchini is stored first, yet apple is shown first, so the shown order is not the order
        // of storing.
        openList("1", FavoritePurchase("zucchini", "color0", 0f, 1), FavoritePurchase("apple", "color5", 0f, 1))
        var screen = openFavoritesFromCart()
        assertEquals(listOf("apple", "zucchini"), names(screen))

        // With nothing checked, the delete entry opens a dialog with a list; tapping position 1
        // picks its second choice.
        toolbar(screen).menu.performIdentifierAction(R.id.action_delete, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        // Advances the main looper's clock by 300 ms so work posted with a delay can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        waitFor { names(screen) == listOf("zucchini", "apple") }
        activity.onBackPressed()
        waitFor { fragment<FavoritesFragment>() == null }
        screen = openFavoritesFromCart()
        // After closing and reopening, the chosen order is still shown, so it was kept.
        assertEquals(listOf("zucchini", "apple"), names(screen))
    }

    @Test
    fun addOneAndEditOne() {
        openList("1", FavoritePurchase("milk", "color0", 0f, 1))
        val screen = openFavoritesFromCart()
        val fab = screen.findViewById<View>(R.id.fab)

        fab.performClick()
        keyboard(true)
        // The fab hides while the keyboard counts as shown and comes back after it hides.
        assertEquals(View.GONE, fab.visibility)
        ok(screen, "bread")
        waitFor { names(screen) == listOf("bread", "milk") }
        keyboard(false)
        assertEquals(View.VISIBLE, fab.visibility)

        row(screen, "milk").performClick()
        keyboard(true)
        // Tapping a row fills the panel with that favorite's name for editing.
        assertEquals("milk", screen.findViewById<EditText>(R.id.name_input).text.toString())
        ok(screen, "oat milk")
        waitFor { names(screen) == listOf("bread", "oat milk") }
        // The stored order matches what the screen shows.
        assertEquals(listOf("bread", "oat milk"), saved())
    }

    @Test
    fun checkedOnesAreAddedToTheOpenListAndTheScreenCloses() {
        // Milk is stored with amount 2 and the others with 1, so the copied amounts can be
        // checked.
        openList(
            "2", FavoritePurchase("milk", "color0", 0f, 2),
            FavoritePurchase("salt", "color1", 0f, 1), FavoritePurchase("tea", "color2", 0f, 1)
        )
        val simple = fragment<ShoppingListFragment>()!!.requireView()
        toolbar(simple).menu.performIdentifierAction(R.id.action_add, 0)
        val screen = favoritesScreen()

        row(screen, "milk").findViewById<CheckBox>(R.id.check_box).performClick()
        row(screen, "tea").findViewById<CheckBox>(R.id.check_box).performClick()
        // With rows checked, the fab adds them to the open list and the favorites screen closes.
        screen.findViewById<View>(R.id.fab).performClick()
        waitFor { fragment<FavoritesFragment>() == null }
        waitFor { texts(simple).containsAll(listOf("milk", "tea")) }
        val added = repository.getPurchasesByGroup(groupId, 0).io()
        // Only the checked milk and tea are copied, each keeping its amount; the unchecked salt is
        // not.
        assertEquals(listOf("milk" to 2, "tea" to 1), added.map { it.name to it.amount })
    }

    @Test
    fun theCheckedOnesAreDeletedWithTheMessage() {
        openList("1", FavoritePurchase("milk", "color0", 0f, 1), FavoritePurchase("salt", "color1", 0f, 1))
        val screen = openFavoritesFromCart()

        row(screen, "salt").findViewById<CheckBox>(R.id.check_box).performClick()
        toolbar(screen).menu.performIdentifierAction(R.id.action_delete, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { names(screen) == listOf("milk") }
        // The items_deleted toast is shown, and the repository holds only milk.
        assertEquals(activity.getString(R.string.items_deleted), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("milk"), saved())
    }
}
