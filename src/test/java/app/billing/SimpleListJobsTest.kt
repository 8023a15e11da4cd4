/*
 * Robolectric tests of the simple shopping list, reached from home when view_type_settings is "2".
 * openSimpleList writes that preference, stores a group and its purchases, launches the app, opens
 * the group and waits until every stored purchase is shown as a row. Each test then acts on rows,
 * the fab and its bottom panel, or toolbar entries, and checks both what the screen shows and what
 * the repository holds. The tests cover checking and unchecking, adding and editing through the
 * panel, long press to favorites, deleting, and two ways into favorites.
 */
package app.billing

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.base.app
import app.base.io
import app.favorites.FavoritesFragment
import app.model.Group
import app.model.Purchase
import com.fendarix.x.shoppinglist.R
import com.fendarix.x.shoppinglist.closeActivities
import com.fendarix.x.shoppinglist.launchApp
import com.fendarix.x.shoppinglist.texts
import com.fendarix.x.shoppinglist.keyboard
import com.fendarix.x.shoppinglist.waitFor
import com.fendarix.x.shoppinglist.ui.activity.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J15: the simple list (view_type_settings other than "1") opened from home. */
@RunWith(RobolectricTestRunner::class)
class SimpleListJobsTest {

    @After
    fun close() = closeActivities()

    private val repository get() = app.purchaseRepository
    /**
     * Set by openSimpleList; saved() reads the purchases of this group.
     */
    private var groupId = 0L
    private lateinit var activity: MainActivity
    private lateinit var screen: View

    private fun openSimpleList(vararg purchases: String) {
        // commit writes at once, so the preference is stored before launchApp reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("view_type_settings", "2").commit()
        groupId = repository.insertGroup(Group("Market")).io()
        // Each name is stored in the group before launch, so the list shows them when it first
        // loads.
        purchases.forEach { repository.insertPurchase(Purchase(groupId, it, "color0", false, 0f, 1)).io() }
        activity = launchApp()
        val groups = activity.findViewById<RecyclerView>(R.id.rv_main)
        // Only one group is stored, so the first row is Market; its click opens the simple list.
        waitFor { groups.childCount > 0 }
        groups.getChildAt(0).performClick()
        waitFor { fragment<ShoppingListFragment>() != null }
        screen = fragment<ShoppingListFragment>()!!.requireView()
        // Waits until the row count equals the number of stored names, for example 2 for milk and
        // salt, or 0 when none are given.
        waitFor { rows().size == purchases.size }
    }

    private inline fun <reified T : Fragment> fragment() =
        activity.supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()

    /** The list rows but the footer. */
    private fun rows(): List<View> {
        val list = screen.findViewById<RecyclerView>(R.id.rv_shopping)
        // Only children that are laid out are seen, and the filter keeps those holding a purchase
        // name.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .filter { it.findViewById<View>(R.id.tv_purchase_item) != null }
    }

    private fun row(name: String) = rows().first { texts(it).contains(name) }

    /**
     * Reads the group's purchases off the main thread, giving what is stored now.
     */
    private fun saved() = repository.getPurchasesByGroup(groupId, 0).io()

    private fun keyboard(shown: Boolean) = keyboard(activity, shown)

    @Test
    fun checkingAndUncheckingIsKept() {
        openSimpleList("milk")

        // The save runs in the background, so the test waits on the stored flag after each click
        // rather than reading it at once.
        row("milk").findViewById<CheckBox>(R.id.iv_pin).performClick()
        waitFor { saved().single().isCompleted }
        row("milk").findViewById<CheckBox>(R.id.iv_pin).performClick()
        waitFor { !saved().single().isCompleted }
    }

    @Test
    fun fabOpensThePanelAndOkAddsAnItem() {
        openSimpleList()
        val fab = screen.findViewById<View>(R.id.fab)
        val panel = screen.findViewById<View>(R.id.bottom_view)

        fab.performClick()
        // The panel shows and the fab hides once the keyboard counts as shown; the reverse is
        // checked after it hides.
        keyboard(true)
        assertEquals(View.VISIBLE, panel.visibility)
        assertEquals(View.GONE, fab.visibility)
        panel.findViewById<EditText>(R.id.name_input).setText("bread")
        panel.findViewById<View>(R.id.ok_button).performClick()
        // Waits for the row on screen first, then checks the repository holds only bread.
        waitFor { rows().any { texts(it).contains("bread") } }
        assertEquals(listOf("bread"), saved().map { it.name })
        keyboard(false)
        assertEquals(View.GONE, panel.visibility)
        assertEquals(View.VISIBLE, fab.visibility)
    }

    @Test
    fun tappingAnItemEditsIt() {
        openSimpleList("milk")
        val panel = screen.findViewById<View>(R.id.bottom_view)

        row("milk").performClick()
        // Tapping a row opens the same panel, filled with that purchase's name.
        keyboard(true)
        val name = panel.findViewById<EditText>(R.id.name_input)
        assertEquals("milk", name.text.toString())
        name.setText("oat milk")
        panel.findViewById<View>(R.id.ok_button).performClick()
        // The edit changes the existing purchase rather than adding one, since single() fails on
        // two rows.
        waitFor { saved().single().name == "oat milk" }
    }

    @Test
    fun deleteAndLongPressToFavorites() {
        openSimpleList("milk", "salt")

        row("salt").performLongClick()
        // A long press shows the purchase toast and saves the item as a favorite; blockingFirst
        // takes the favorites' first emission.
        waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.purchase) }
        assertEquals(listOf("salt"), repository.getFavorites(0).blockingFirst().map { it.name })
        // The row's cw_button deletes milk, so the rows drop from 2 to 1 and only salt stays
        // stored.
        row("milk").findViewById<View>(R.id.cw_button).performClick()
        waitFor { rows().size == 1 }
        assertEquals(activity.getString(R.string.consume), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("salt"), saved().map { it.name })
    }

    @Test
    fun addActionAndSubtitleOpenFavorites() {
        openSimpleList()

        screen.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu
            .performIdentifierAction(R.id.action_add, 0)
        waitFor { fragment<FavoritesFragment>() != null }
        // Back closes favorites, so the next wait shows that the subtitle opens it again on its
        // own.
        activity.onBackPressed()
        waitFor { fragment<FavoritesFragment>() == null }
        screen.findViewById<View>(R.id.subtitle_view).performClick()
        waitFor { fragment<FavoritesFragment>() != null }
    }
}
