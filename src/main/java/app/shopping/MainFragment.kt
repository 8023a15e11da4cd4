/*
 * Shows the saved shopping groups as a list, with a toolbar, an add button and a one-time hint
 * balloon, and opens screens for a group, settings or backup on top of itself. onViewCreated wires
 * everything in order: insets, the view-type preference, toolbar, add button and adapter, then
 * LiveData observers, and finally asks MainViewModel to load the lists. Group emissions flow
 * through onGroupsChanged into the shared adapter. The toolbar toggle flips viewModel.priceEnabled
 * and pushes it into both the icon and the adapter. The "view_type_settings" preference decides
 * which screen opens a group.
 */
package app.shopping

import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.backup2.BackupFragment
import app.core.createConfirmDialog
import app.core.createInputDialog
import app.core.createOptionsDialog
import app.core.createRenameDialog
import app.counter.CounterListAdapter
import app.model.Group
import app.params.RootFragment
import app.billing.ShoppingListFragment
import com.fendarix.x.shoppinglist.R.anim as AnimRes
import com.fendarix.x.shoppinglist.R.animator as AnimatorRes
import com.fendarix.x.shoppinglist.R.color as ColorRes
import com.fendarix.x.shoppinglist.R.drawable as IconRes
import com.fendarix.x.shoppinglist.R.id as IdRes
import com.fendarix.x.shoppinglist.R.layout as LayoutRes
import com.fendarix.x.shoppinglist.R.menu as MenuRes
import com.fendarix.x.shoppinglist.R.string as StringRes
import app.settings.SettingsFragment
import app.util.EdgeToEdgeHelper
import com.fendarix.x.shoppinglist.databinding.FragmentMainBinding
import by.kirich1409.viewbindingdelegate.viewBinding
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import app.base.BaseFragment
import app.purchases.GroupAndPairCounters
import com.fendarix.x.shoppinglist.ui.main.MainViewModel

class MainFragment : BaseFragment(LayoutRes.fragment_main) {

    private val binding by viewBinding { fragment: Fragment ->
        FragmentMainBinding.bind(fragment.requireView())
    }

    private val viewModel by viewModels<MainViewModel>()
    /**
     * Nullable until setupRecyclerView runs; updates from the toolbar or from group emissions that
     * arrive while it is null are skipped by adapter?.let.
     */
    private var adapter: CounterListAdapter? = null
    private var preferences: SharedPreferences? = null
    /**
     * Holds the "view_type_settings" value; "1" is the fallback when no preferences are available
     * or the key is unset, and openGroup compares against it.
     */
    private var viewType: String? = "1"

    /**
     * Kept in a field so the same instance can be unregistered in onDestroyView; SharedPreferences
     * holds registered listeners only weakly, so a lambda passed inline could be collected.
     */
    private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { prefs, key ->
        onPreferenceChanged(prefs, key)
    }

    private fun onPreferenceChanged(prefs: SharedPreferences, key: String?) {
        // Only the view-type key is handled; any other key, including a null key, leaves viewType
        // unchanged.
        when (key) {
            "view_type_settings" -> viewType = prefs.getString(key, "1")
        }
    }

    private fun setupAddButton() {
        binding.fab.setOnClickListener { view ->
            showNewGroupDialog(view)
        }
    }

    private fun showNewGroupDialog(view: View) {
        createInputDialog(requireActivity()) { createGroup(it) }.show()
    }

    private fun createGroup(name: String) {
        viewModel.insertGroup(Group(name))
    }

    private fun loadViewTypePreference() {
        // With no attached activity, preferences stays null, so viewType becomes null and the
        // listener is never registered.
        preferences = activity?.let { PreferenceManager.getDefaultSharedPreferences(it) }
        viewType = preferences?.getString("view_type_settings", "1")
        preferences?.registerOnSharedPreferenceChangeListener(preferenceListener)
    }

    private fun setupToolbar(): MenuItem? {
        var menuItem: MenuItem?
        binding.toolbar.apply {
            title = getString(StringRes.main_title)
            inflateMenu(MenuRes.main_menu)
            setOnMenuItemClickListener { onToolbarItemClick(it) }
            // Must follow inflateMenu, because updateViewTypeIcon looks up the view-type item in
            // the inflated menu.
            menuItem = updateViewTypeIcon(viewModel.priceEnabled)
        }
        return menuItem
    }

    private fun onToolbarItemClick(item: MenuItem): Boolean {
        onMenuItemSelected(item)
        // Returning false reports the click as not consumed, even though onMenuItemSelected has
        // already acted on it.
        return false
    }

    private fun applyEdgeToEdgeInsets() {
        EdgeToEdgeHelper.applyToolbarInsets(binding.toolbar)
        EdgeToEdgeHelper.applyListInsets(binding.rvMain)
        EdgeToEdgeHelper.applyFabInsets(binding.fab)
    }

    private fun showHintBalloon() {
        // Bails out quietly when the fragment is detached or has no view.
        val activity = activity ?: return
        val view = view ?: return
        try {
            val builder = Balloon.Builder(activity).apply {
                setPadding(10)
                setArrowSize(15)
                // The arrow sits at 71% of the balloon width, measured from the left edge.
                setArrowPosition(0.71f)
                setWidth(200)
                setMarginRight(8)
                setCornerRadius(8f)
                setText(getString(StringRes.hint_text))
                setTextColorResource(ColorRes.hint_text_color)
                setTextSize(16f)
                setTextGravity(Gravity.START)
                setTextIsHtml(true)
                setBackgroundColorResource(ColorRes.hint_background)
                setBalloonAnimation(BalloonAnimation.FADE)
                // Binds the balloon to the view lifecycle instead of the fragment's.
                setLifecycleOwner(viewLifecycleOwner)
            }

            val balloon = builder.build()
            // Searched inside the fragment view; with no view-type item present, no hint appears.
            val button = view.findViewById<View>(IdRes.action_view_type) ?: return
            balloon.showAlignBottom(button)
        } catch (e: Exception) {
            return
        }
    }

    private fun updateViewTypeIcon(isGridView: Boolean): MenuItem? {
        // Returns null when the toolbar menu has no view-type item; with no activity, it returns
        // the item without changing its icon.
        var menuItem = binding.toolbar.menu?.findItem(IdRes.action_view_type) ?: return null
        val ctx = activity ?: return menuItem
        // The icon shows the mode the next tap switches to: true shows the list icon and false
        // shows the grid icon.
        menuItem.icon = when (isGridView) {
            true -> ContextCompat.getDrawable(ctx, IconRes.list_view_type)
            false -> ContextCompat.getDrawable(ctx, IconRes.grid_view_type)
        }
        return menuItem
    }

    private fun navigateTo(fragment: Fragment, tag: String?) {
        val fm = activity?.supportFragmentManager ?: return
        val transaction = fm.beginTransaction()
        transaction.setCustomAnimations(AnimatorRes.move_in, AnimatorRes.move_out, AnimatorRes.move_in, AnimatorRes.move_out)
        // add, not replace, keeps this fragment under the new one; addToBackStack lets Back pop it
        // with the reverse animations.
        transaction.add(IdRes.container, fragment, tag)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    private fun onMenuItemSelected(item: MenuItem) {
        when (item.itemId) {
            IdRes.action_settings -> navigateTo(SettingsFragment(), null)
            IdRes.action_backup -> navigateTo(BackupFragment(), null)
            IdRes.action_view_type -> {
                // Toggle order: flip the flag, redraw the icon, persist it, then redraw every row
                // with the new detail setting.
                viewModel.priceEnabled = !viewModel.priceEnabled
                updateViewTypeIcon(viewModel.priceEnabled)
                viewModel.savePriceEnabled()
                adapter?.let {
                    it.setShowDetails(viewModel.priceEnabled)
                    it.notifyDataSetChanged()
                }
            }
        }
    }

    private fun setupRecyclerView(): RecyclerView {
        val animation = AnimationUtils.loadAnimation(activity, AnimRes.item_animation)
        adapter = CounterListAdapter(
            animation,
            { group -> openGroup(group) },
            { group -> onGroupMoreClick(group) },
            viewModel.priceEnabled
        )

        return binding.rvMain.apply {
            layoutManager = LinearLayoutManager(activity)
            // Qualified because inside apply, a bare adapter would mean the RecyclerView's own
            // property.
            adapter = this@MainFragment.adapter
            addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
        }
    }

    private fun openGroup(group: Group) {
        // A null or "1" viewType behaves differently: "1" opens RootFragment, while null or any
        // other value opens ShoppingListFragment.
        if (viewType.equals("1")) {
            navigateTo(RootFragment.newInstance(group), "ShoppingFragment")
        } else {
            navigateTo(ShoppingListFragment.newInstance(group), "SimpleBuyFragment")
        }
    }

    private fun onGroupMoreClick(group: Group) {
        showGroupOptionsDialog(group)
    }

    private fun observeErrors() {
        viewModel.errorEvent().observe(viewLifecycleOwner) { error ->
            Toast.makeText(activity, error.message, Toast.LENGTH_SHORT).show()
        }
    }

    private fun observeGroups() {
        // Captured once in a local so the observer lambda reuses the same binding on every
        // emission.
        val binding = binding
        viewModel.shoppingLists.observe(viewLifecycleOwner) { groups ->
            onGroupsChanged(binding, groups)
        }
    }

    private fun onGroupsChanged(binding: FragmentMainBinding, groups: List<GroupAndPairCounters>) {
        adapter?.let {
            it.setItems(groups)
            it.notifyDataSetChanged()
        }
        // For example, an emission of an empty list shows emptyText over the list, and the next
        // non-empty emission hides it again.
        if (groups.isEmpty()) {
            binding.emptyText.visibility = View.VISIBLE
        } else {
            binding.emptyText.visibility = View.GONE
        }
        // Posts only while premium is true; showHintIfNeeded clears the flag after 100 ms,
        // so later emissions stop posting.
        if (viewModel.premium) {
            Handler(Looper.getMainLooper()).postDelayed({ showHintIfNeeded() }, 100)
        }
    }

    private fun showHintIfNeeded() {
        showHintBalloon()
        // Cleared even if showHintBalloon returned early or failed, so the hint is attempted only
        // once.
        viewModel.premium = false
    }

    private fun observeMessages() {
        viewModel.messageEvent().observe(viewLifecycleOwner) { message ->
            showMessage(message)
        }
    }

    private fun showMessage(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    private fun showGroupOptionsDialog(group: Group) {
        createOptionsDialog(requireActivity(), group.name) { option -> onGroupOptionPicked(group, option) }.show()
    }

    private fun onGroupOptionPicked(group: Group, option: Int) {
        // Option 0 renames and option 1 deletes after confirmation; other values do nothing.
        when (option) {
            0 -> {
                val activity = requireActivity()
                createRenameDialog(activity) { name -> renameGroup(group, name) }.show()
            }

            1 -> {
                val activity = requireActivity()
                createConfirmDialog(activity) { deleteGroup(group) }.show()
            }

        }
    }

    private fun renameGroup(group: Group, name: String) {
        // Changes the shown Group object in place before handing it to the view model.
        group.name = name
        viewModel.updateGroup(group)
    }

    private fun deleteGroup(group: Group) {
        val confirmMessage = getString(StringRes.remove_group_message)
        viewModel.deleteGroup(group, confirmMessage)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.d("viewModel", viewModel.toString())
        applyEdgeToEdgeInsets()
        loadViewTypePreference()
        setupToolbar()
        setupAddButton()
        // The adapter must exist before observeGroups, or the first emission would skip it.
        setupRecyclerView()
        observeGroups()
        observeMessages()
        observeErrors()
        // Runs last so all observers are already attached when the lists arrive.
        viewModel.loadShoppingLists()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Balances the registration made in loadViewTypePreference on each onViewCreated.
        preferences?.unregisterOnSharedPreferenceChangeListener(preferenceListener)
    }
}
