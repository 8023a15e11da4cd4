/*
 * Shows one group's shopping list as two tabs, a list tab and a cart tab, with a toolbar menu and
 * a floating button. It reads the group from its arguments and loads display settings from
 * PreferencesStore and the default shared preferences. It then builds a TabPagerAdapter from those
 * settings. The tab fragments report back through RootContract to retitle tabs and hide or show
 * content. Sort and item-type choices made in dialogs are pushed to both tab fragments. Share
 * requests go to RootViewModel, and the text it builds returns through shareContent to
 * ShareHelper.
 */
package app.params

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.preference.PreferenceManager
import com.fendarix.x.shoppinglist.R
import app.base.BaseFragment
import app.buy.BuyFragment
import app.buy.RootContract
import app.completed.CompletedFragment
import app.favorites.FavoritesFragment
import app.model.Group
import app.core.PreferencesStore
import app.core.createBottomSheet
import app.core.createShareFormatDialog
import app.tabs.TabPagerAdapter
import com.fendarix.x.shoppinglist.databinding.FragmentRootBinding
import app.util.EdgeToEdgeHelper
import com.fendarix.x.shoppinglist.ui.shopping.root.adapters.NonSwipeableViewPager
import app.util.ShareHelper
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.tabs.TabLayout

class RootFragment : BaseFragment(R.layout.fragment_root), RootContract {

    private val viewModel by viewModels<RootViewModel>()

    /**
     * Stays null until extractGroupArgument runs. Most uses are null-safe, but the share path
     * requires a group.
     */
    private var group: Group? = null

    private var pagerAdapter: TabPagerAdapter? = null

    private var settingsHelper: PreferencesStore? = null

    /**
     * Index of the chosen theme option, 0 to 3. It preselects that dialog and is saved in
     * onDestroyView.
     */
    private var itemType: Int = 0
    /**
     * Index into the sort options: 0 name, 1 date, 2 price. It also decides the order of shared
     * purchases.
     */
    private var sortIndex: Int = 0
    private var showPrice = true
    private var colorSettings: String = "0"

    private val binding by viewBinding(FragmentRootBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        configureWindowInsets(view)
        // Must run before bindUi, because setupToolbar and setupViewPager both read group.
        extractGroupArgument()
        bindUi()
        bindViewModel()
    }

    override fun showFavorites() {
        openFavorites()
    }

    override fun updateCartTab(
        count: String,
        price: String
    ) {
        binding.apply {
            // For example, showPrice true, count "3" and price "12.50" give "Cart - 12.50 (3)",
            // with a no-break space before the bracket. Without the price it is "Cart (3)".
            val suffix = buildTabSuffix(showPrice, count, price)
            tabLayout.getTabAt(TAB_CART)?.text = "${getString(R.string.cart)} $suffix"
        }
    }

    override fun updateListTab(
        count: String,
        price: String
    ) {
        binding.apply {
            // Same format as the cart tab, shown under the list title on position TAB_LIST.
            val suffix = buildTabSuffix(showPrice, count, price)
            tabLayout.getTabAt(TAB_LIST)?.text = "${getString(R.string.list)} $suffix"
        }
    }

    override fun hideContent() {
        binding.apply {
            // Hides at once with no animation, whereas showContent brings the fab back with its
            // show animation.
            fab.isVisible = false
            tabLayout.isVisible = false
        }
    }

    override fun showContent() {
        binding.apply {
            fab.show()
            tabLayout.isVisible = true
        }
    }

    private fun bindUi() {
        // Kept in a field so onDestroyView can save to the same store. The settings are read here
        // because setupViewPager passes them to the adapter.
        settingsHelper = PreferencesStore(requireActivity())
        settingsHelper?.getDetailsPreferences()?.let {
            itemType = it.itemType
            sortIndex = it.sort
            showPrice = it.isPriceEnable
        }
        // Falls back to "0" when the fragment has no activity or the "colors_settings" key is
        // missing.
        colorSettings = activity?.let { PreferenceManager.getDefaultSharedPreferences(it) }
            ?.getString("colors_settings", "0") ?: "0"

        // setupViewPager must come before setupFab, because the fab click and the dialogs reach
        // the tabs through pagerAdapter.
        setupToolbar()
        setupViewPager()
        setupFab()
    }

    private fun setupToolbar() {
        binding.toolbar.apply {
            setTitle(group?.name)
            setNavigationIcon(R.drawable.back)
            setNavigationOnClickListener {
                activity?.onBackPressed()
            }
            inflateMenu(R.menu.root)
            setOnMenuItemClickListener {
                onMenuItemSelected(it)
                // Returning false reports the click as not consumed. onMenuItemSelected has
                // already done its work by then.
                false
            }
        }
    }

    private fun setupViewPager() {
        // childFragmentManager nests the tab fragments inside this fragment.
        val adapter = TabPagerAdapter(
            fm = childFragmentManager,
            group = group,
            listParams = ListParams(
                itemType = itemType,
                colorType = colorSettings,
                sort = sortIndex,
                isPriceEnable = showPrice
            )
        )
        pagerAdapter = adapter

        binding.viewPager.apply {
            this.adapter = adapter
            // Paired with the listener on the tab layout, this keeps the two in step. Swiping
            // selects the tab, and tapping a tab moves the pager.
            addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(binding.tabLayout))
        }

        binding.tabLayout.apply {
            addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(binding.viewPager))
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabUnselected(tab: TabLayout.Tab?) {}
                override fun onTabReselected(tab: TabLayout.Tab?) {}
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // The fab shows on the list tab and hides on the cart tab. Any other position
                    // leaves it unchanged.
                    when (tab?.position) {
                        TAB_LIST -> binding.fab.show()
                        TAB_CART -> binding.fab.hide()
                    }
                }
            })
        }
    }

    private fun setupFab() {
        binding.fab.setOnClickListener {
            // The as? cast gives null when the item is not a BuyFragment, and the click then does
            // nothing.
            val fragment = pagerAdapter
                ?.instantiateItem(binding.viewPager, TAB_LIST) as? BuyFragment

            fragment?.resetPurchase()
        }
    }

    private fun configureWindowInsets(view: View) {
        binding.apply {
            EdgeToEdgeHelper.applyToolbarInsets(toolbar)
            EdgeToEdgeHelper.applyFabInsets(fab)
            EdgeToEdgeHelper.applyRootInsets(view)
        }
    }

    private fun bindViewModel() {
        viewModel.apply {
            // Receives the text built by RootViewModel.buildShareText. It is dropped if the
            // fragment is detached.
            shareContent.observe(viewLifecycleOwner) {
                activity?.let { a ->
                    ShareHelper.share(a, it)
                }
            }
            messageEvent().observe(viewLifecycleOwner) {
                Toast.makeText(activity, it, Toast.LENGTH_SHORT).show()
            }
            // Load failures from loadShareText arrive here and show their message.
            errorEvent().observe(viewLifecycleOwner) {
                Toast.makeText(activity, it.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onDestroyView() {
        // Only itemType and sortIndex are persisted. showPrice is read from preferences but
        // never written back here.
        settingsHelper?.saveDetailsSort(
            itemType, sortIndex
        )
        super.onDestroyView()
    }

    private fun showSortDialog() {
        val viewPager = binding.viewPager
        // The array order fixes the meaning of each index that is stored in sortIndex.
        val options = arrayOf(
            getString(R.string.sort_name),
            getString(R.string.sort_date),
            getString(R.string.sort_price)
        )
        val dialog = AlertDialog.Builder(requireActivity())
            .setTitle(getString(R.string.sort))
            .setSingleChoiceItems(options, sortIndex) { dialogInterface, type ->
                selectSortOption(viewPager, dialogInterface, type)
            }
            .create()
        dialog.show()
    }

    private fun showThemeDialog() {
        val viewPager = binding.viewPager
        // The order fixes what each itemType value means: 0 red, 1 green, 2 blue, 3 default.
        val options = arrayOf(
            getString(R.string.color_red),
            getString(R.string.color_green),
            getString(R.string.color_blue),
            getString(R.string.color_default)
        )
        val dialog = AlertDialog.Builder(requireActivity())
            .setTitle(getString(R.string.theme))
            .setSingleChoiceItems(options, itemType) { dialogInterface, type ->
                selectItemTypeOption(viewPager, dialogInterface, type)
            }
            .create()
        dialog.show()
    }

    private fun selectSortOption(
        viewPager: NonSwipeableViewPager,
        dialog: DialogInterface,
        index: Int
    ) {
        // Set before the delay, so the runnable reads the new value when it runs 300 ms later.
        sortIndex = index
        // Pass the new sort to both tabs after a short delay, then close the dialog
        Handler(Looper.getMainLooper()).postDelayed({
            (pagerAdapter?.instantiateItem(viewPager, TAB_LIST) as? BuyFragment)
                ?.selectSort(sortIndex)
            (pagerAdapter?.instantiateItem(viewPager, TAB_CART) as? CompletedFragment)
                ?.selectSort(sortIndex)
            dialog.dismiss()
        }, 300L)
    }

    private fun selectItemTypeOption(
        viewPager: NonSwipeableViewPager,
        dialog: DialogInterface,
        index: Int
    ) {
        // Only itemType changes, but all four list parameters are resent so both tabs get a full
        // set.
        itemType = index
        // Pass the new list settings to both tabs after a short delay, then close the dialog
        Handler(Looper.getMainLooper()).postDelayed({
            (pagerAdapter?.instantiateItem(viewPager, TAB_LIST) as? BuyFragment)
                ?.selectItemType(itemType, colorSettings, sortIndex, showPrice)
            (pagerAdapter?.instantiateItem(viewPager, TAB_CART) as? CompletedFragment)
                ?.selectItemType(itemType, colorSettings, sortIndex, showPrice)
            dialog.dismiss()
        }, 300L)
    }

    /**
     * The showPrice parameter shadows the field. Both callers pass the field.
     */
    private fun buildTabSuffix(
        showPrice: Boolean,
        count: String,
        price: String
    ): String {
        return if (showPrice) {
            "- $price\u00A0($count)"
        } else {
            "($count)"
        }
    }

    private fun onMenuItemSelected(item: MenuItem) {
        when (item.itemId) {
            // Does the same thing as showFavorites.
            R.id.cart -> {
                openFavorites()
            }
            R.id.sort -> {
                // The bottom sheet calls back with the id of the chosen option. createBottomSheet
                // may return null, and then nothing shows.
                activity?.let { a ->
                    val sheet = createBottomSheet(a) {
                        when (it) {
                            R.id.theme_option -> showThemeDialog()
                            R.id.sort_option -> showSortDialog()
                        }
                    }
                    sheet?.show()
                }
            }
            R.id.theme -> {
                activity?.let { a ->
                    val dialog = createShareFormatDialog(a) {
                        viewModel.loadShareText(it, group!!, sortIndex)
                    }
                    dialog.show()
                }
            }
        }
    }

    /**
     * Replaces the whole container and adds to the back stack, so back returns to this screen.
     */
    private fun openFavorites() {
        // Every step is null-safe, so nothing happens when the fragment has no activity. Favorites
        // receives the group id, itemType and colorSettings, but not the sort or price settings.
        activity?.supportFragmentManager
            ?.beginTransaction()
            ?.setCustomAnimations(
                R.anim.enter,
                R.anim.exit,
                R.anim.enter,
                R.anim.exit
            )?.replace(
                R.id.container,
                FavoritesFragment.newInstance(
                    groupId = group?.id,
                    itemType = itemType,
                    colorType = colorSettings
                )
            )?.addToBackStack(null)
            ?.commit()
    }

    private fun extractGroupArgument() {
        // Gives null when no group was passed. Only newInstance is shown putting one in.
        group = arguments?.getParcelable(KEY_GROUP)
    }

    companion object {

        private const val KEY_GROUP = "group"

        /**
         * Tab positions used both for getTabAt and instantiateItem, with the list tab first.
         */
        private const val TAB_LIST = 0
        private const val TAB_CART = 1

        /**
         * The group must be Parcelable, because it travels in the arguments Bundle under
         * KEY_GROUP.
         */
        fun newInstance(
            group: Group
        ): Fragment = RootFragment().apply {
            arguments = Bundle().apply {
                putParcelable(KEY_GROUP, group)
            }
        }
    }

}
