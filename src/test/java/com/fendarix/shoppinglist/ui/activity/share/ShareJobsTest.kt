/*
 * Tests both directions of sharing a list. From the tabbed screen, the share dialog must launch a
 * chooser carrying either a text listing or a link. A link built by ShareHelper, opened in
 * ShareActivity, must save a new list and show it in the mode chosen by view_type_settings. Links
 * that are broken or not readable must save nothing. The fixture items use characters special in
 * query strings and non-Latin letters, so the encoding is exercised both ways.
 */
package com.fendarix.shoppinglist.ui.activity.share

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.ShoppingListFragment
import app.model.Group
import app.model.Purchase
import app.params.RootFragment
import app.util.ShareHelper
import application.BaseApplication
import com.fendarix.x.shoppinglist.R
import com.fendarix.x.shoppinglist.closeActivities
import com.fendarix.x.shoppinglist.launchApp
import com.fendarix.x.shoppinglist.open
import com.fendarix.x.shoppinglist.waitFor
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J14 (share a tabbed list as text or link) and J19 (open a shared link in ShareActivity). */
@RunWith(RobolectricTestRunner::class)
class ShareJobsTest {

    @After
    fun close() = closeActivities()

    private val app get() = RuntimeEnvironment.getApplication() as BaseApplication

    /**
     * One item is done and one costs 0; names hold &, = and non-Latin letters, which must survive
     * the link's encoding.
     */
    private val items = listOf(
        Purchase(null, "Milk & honey", "color4", true, 2.5f, 3),
        Purchase(null, "Хлеб", "color0", false, 0f, 1),
        Purchase(null, "Eggs = 10", "color2", false, 1.25f, 2)
    )

    private fun saveList(name: String): Long {
        val repository = app.purchaseRepository
        val id = repository.insertGroup(Group(name)).subscribeOn(Schedulers.io()).blockingGet()
        repository.insertAllPurchases(items.map { it.copy(groupId = id) }).subscribeOn(Schedulers.io()).blockingGet()
        return id
    }

    /**
     * Reads the current groups with their purchases, sorted by id so that purchases come back in
     * insertion order.
     */
    private fun savedLists(): List<Pair<Group, List<Purchase>>> =
        app.dataBase.shoppingDao.observeGroupsWithPurchases().subscribeOn(Schedulers.io()).blockingFirst().map { section ->
            section.group!! to section.purchases.sortedBy { it.id }
        }

    private fun openLink(link: String): FragmentActivity =
        open(ShareActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).get()

    private fun shownList(activity: FragmentActivity) =
        activity.supportFragmentManager.findFragmentByTag("ShoppingFragment")

    /**
     * Picks entry option in the share dialog (0 for text, 1 for link). It then takes the next
     * started activity, which must be a chooser, and returns the EXTRA_TEXT of the intent it
     * wraps. Robolectric removes each started intent as it is read, so a second call sees only the
     * new one.
     */
    private fun chooseShare(activity: FragmentActivity, option: Int): String {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, option, option.toLong())
        var chooser: Intent? = null
        waitFor { shadowOf(activity).nextStartedActivity?.also { chooser = it } != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        return chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    @Test
    fun tabbedListSharesTextOrLink() {
        saveList("Market")
        val activity = launchApp()
        val rows = activity.findViewById<RecyclerView>(R.id.rv_main)
        waitFor { rows.findViewHolderForAdapterPosition(0) != null }
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { activity.supportFragmentManager.fragments.any { it is RootFragment && it.view != null } }
        val root = activity.supportFragmentManager.fragments.filterIsInstance<RootFragment>().single()
        val menu = root.requireView().findViewById<Toolbar>(R.id.toolbar).menu

        // The menu item with id theme opens the share dialog that chooseShare answers.
        menu.performIdentifierAction(R.id.theme, 0)
        val text = chooseShare(activity, 0)
        // The text starts with the list name and contains every item name.
        assertTrue(text, text.startsWith("Market") && items.all { text.contains(it.name) })

        menu.performIdentifierAction(R.id.theme, 0)
        val link = Uri.parse(chooseShare(activity, 1))
        // The part before the query must be the fixed share address, and the name parameter must
        // decode back through ShareHelper.
        assertEquals("https://list.example.com/share", link.toString().substringBefore('?'))
        assertEquals("Market", ShareHelper.decodeName(link.getQueryParameter("name")!!))
    }

    @Test
    fun sharedLinkOpensTheSameListTabbedOrSimple() {
        // Builds the link from the fixture alone, so no list exists before it is opened.
        val link = ShareHelper.formatShareLink("Market & co", items)

        val tabbed = openLink(link)
        waitFor { shownList(tabbed)?.view != null }
        assertTrue(shownList(tabbed) is RootFragment)
        val (group, purchases) = savedLists().single()
        assertEquals("Market & co", group.name)
        // Every field but the id comes back unchanged, including the done flag, the zero price and
        // the special characters.
        assertEquals(items.map { it.copy(groupId = group.id) }, purchases.map { it.copy(id = null) })

        // commit writes at once, so the next ShareActivity reads the simple mode value 2.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("view_type_settings", "2").commit()
        val simple = openLink(link)
        waitFor { shownList(simple)?.view != null }
        assertTrue(shownList(simple) is ShoppingListFragment)
        // Opening the same link again saves a second list rather than reusing the first.
        assertEquals(2, savedLists().size)
    }

    @Test
    fun unreadableLinksSaveNothing() {
        // Takes the name value from a real link, so it is known to decode.
        val name = Uri.parse(ShareHelper.formatShareLink("Market", items)).getQueryParameter("name")

        // data that decodes but is no item list: the user is told.
        val broken = openLink("https://list.example.com/share?name=$name&data=$name")
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(broken.getString(R.string.link_not_supported), ShadowToast.getTextOfLatestToast())

        // Not https, a parameter missing or not the helper's encoding: nothing happens.
        ShadowToast.reset()
        val links = listOf(
            "http://list.example.com/share?name=$name&data=$name",
            "https://list.example.com/share?name=$name",
            "https://list.example.com/share?name=$name&data=not+base64+!"
        )
        for (link in links) {
            val activity = openLink(link)
            // There is no event to wait for, so the main looper is drained 20 times with 10 ms
            // pauses to let any work finish before asserting nothing happened.
            repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
            assertNull(link, shownList(activity))
            assertNull(link, ShadowToast.getTextOfLatestToast())
        }
        // None of the four links saved a list.
        assertEquals(emptyList<Any>(), savedLists())
    }
}
