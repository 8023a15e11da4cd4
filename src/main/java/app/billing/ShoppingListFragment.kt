/*
 * Shows the purchases of one group in a list and lets the user add, edit, toggle, delete, favorite
 * and share them through the view model. In onViewCreated, preferences and the group argument are
 * read first, then the toolbar, adapter, list and LiveData observers are wired, and finally the
 * load is triggered. Each list emission rebuilds the adapter items and the toolbar subtitle. The
 * entry panel is not opened directly: a click sets the editing flag and shows the keyboard, and a
 * global layout listener notices the window shrinking and then shows and fills or clears the
 * bottom view.
 */
package app.billing

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.color.CheckableAdapter
import app.ui.color.ItemAdapter
import app.ui.color.getColorIds
import app.ui.color.getTextColorIds
import com.fendarix.x.shoppinglist.databinding.BottomSectionBinding
import com.fendarix.x.shoppinglist.databinding.FragmentSimpleBinding
import com.fendarix.x.shoppinglist.ui.views.BottomView
import by.kirich1409.viewbindingdelegate.viewBinding
import app.favorites.FavoritesFragment
import app.util.EdgeToEdgeHelper
import app.util.ShareHelper
import app.model.FavoritePurchase
import app.model.Group
import app.model.Purchase
import com.fendarix.x.shoppinglist.R.anim as AnimRes
import com.fendarix.x.shoppinglist.R.drawable as IconRes
import com.fendarix.x.shoppinglist.R.id as IdRes
import com.fendarix.x.shoppinglist.R.layout as LayoutRes
import com.fendarix.x.shoppinglist.R.menu as MenuRes
import com.fendarix.x.shoppinglist.R.string as StringRes
import app.purchases.PurchasesAndPairCounters
import app.core.PreferencesStore
import app.core.createShareFormatDialog
import app.base.BaseFragment

class ShoppingListFragment : BaseFragment(LayoutRes.fragment_simple) {

    private fun observeErrors() {
        viewModel.errorEvent().observe(viewLifecycleOwner) { e: Throwable -> showError(e) }
    }

    private fun showError(e: Throwable) {
        Toast.makeText(
            activity,
            e.message, Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * The content binding is captured once when the observer is registered, so later emissions
     * reuse the same binding object.
     */
    private fun observeScrollToItem() {
        val contentBinding = contentBinding
        viewModel.insertLiveDataValue.observe(viewLifecycleOwner) { id: Long ->
            scrollToItem(
                contentBinding,
                id
            )
        }
    }

    /**
     * Scans every adapter item and keeps the last index whose id matches; if no item matches, the
     * list scrolls to position 0.
     */
    private fun scrollToItem(contentBinding: BottomSectionBinding, id: Long) {
        var index = 0
        adapter?.items!!.forEachIndexed { i, item -> if (item.id == id) index = i }
        contentBinding.rvShopping.scrollToPosition(index)
    }

    private fun observeItems() {
        val contentBinding = contentBinding
        viewModel.showLiveDataValue.observe(viewLifecycleOwner) { counters: PurchasesAndPairCounters ->
            updateList(
                contentBinding,
                counters
            )
        }
    }

    /**
     * Titles are shown only for an empty purchase list; the adapter always receives the purchases
     * plus one trailing placeholder, so it never holds zero items.
     */
    private fun updateList(
        contentBinding: BottomSectionBinding,
        counters: PurchasesAndPairCounters
    ) {
        val purchases = counters.purchases
        if (purchases.isEmpty()) {
            contentBinding.titleView.visibility = View.VISIBLE
            contentBinding.subtitleView.visibility = View.VISIBLE
        } else {
            contentBinding.titleView.visibility = View.GONE
            contentBinding.subtitleView.visibility = View.GONE
        }
        // Empty placeholder item appended at the end of the list
        adapter?.items = purchases + Purchase(0L, "", "", false, 0.0f, 0)
        // A full refresh is used, so every row is rebound on each emission.
        adapter?.notifyDataSetChanged()
        updateSubtitle(
            counters.countBuy,
            counters.countCompleted,
            counters.totalPriceBuy,
            counters.totalPriceCompleted
        )
    }

    private fun observeShareText() {
        viewModel.shareTextLiveDataValue.observe(viewLifecycleOwner) { text: String -> shareText(text) }
    }

    private fun shareText(text: String) {
        activity?.let { ShareHelper.share(it, text) }
    }

    private fun observeMessages() {
        viewModel.messageEvent().observe(viewLifecycleOwner) { message: String ->
            showToast(
                message
            )
        }
    }

    private fun showToast(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * The delegate binds the fragment's current view, so binding and contentBinding may only be
     * read while the view exists, between onViewCreated and view destruction.
     */
    private val binding: FragmentSimpleBinding by viewBinding { fragment ->
        FragmentSimpleBinding.bind(
            fragment.requireView()
        )
    }

    private val contentBinding: BottomSectionBinding get() = binding.contentBinding

    private val viewModel: PurchaseViewModel by viewModels()
    private var adapter: ItemAdapter? = null
    private var group: Group? = null

    private var inputMethod: InputMethodManager? = null
    private var decorView: View? = null
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * True when the bottom view should edit the purchase held in the purchase field; false when it
     * should create a new one. It is set before showKeyboard so that showBottomSheet, run later
     * from the layout listener, sees the right mode.
     */
    private var editing = false
    private var purchase: Purchase? = null
    private var bottomView: BottomView? = null

    /**
     * Colour scheme key from shared preferences; it is passed to the colour lookups and to the
     * favorites screen.
     */
    private var colorsSetting = "0"
    private var showSubtitleDetails = true

    private fun setClickListeners() {
        contentBinding.subtitleView.setOnClickListener { onAddClick() }
        binding.fab.setOnClickListener { onFabClick() }
    }

    private fun onAddClick() {
        openFavorites()
    }

    private fun onFabClick() {
        editing = false
        showKeyboard()
    }

    /**
     * With details on, prices "12.5", "4" and counts "3", "1" give "12.5(3)/4(1)"; with details
     * off, the same counts give "3/1".
     */
    private fun updateSubtitle(
        countBuy: String,
        countCompleted: String,
        pricesBuy: String,
        pricesCompleted: String
    ) {
        binding.toolbar.subtitle =
            if (showSubtitleDetails) "${pricesBuy}($countBuy)/${pricesCompleted}($countCompleted)" else "$countBuy/$countCompleted"
    }

    private fun setupToolbar(): Toolbar {
        val toolbar = binding.toolbar
        toolbar.title = group?.name
        toolbar.setNavigationIcon(IconRes.ic_navigation)
        toolbar.setNavigationOnClickListener { onNavigateUp() }
        toolbar.inflateMenu(MenuRes.menu_purchases)
        toolbar.setOnMenuItemClickListener { item: MenuItem -> onMenuItemClick(item) }
        return toolbar
    }

    private fun onNavigateUp() {
        activity?.onBackPressed()
    }

    /**
     * The add item opens favorites, and the sort item opens the share format dialog whose choice
     * goes to onShareOptionSelected; false is returned in every case.
     */
    private fun onMenuItemClick(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == IdRes.action_add) openFavorites() else if (id == IdRes.action_sort) activity?.let {
            createShareFormatDialog(it) { which ->
                onShareOptionSelected(
                    which
                )
            }.show()
        }
        return false
    }

    private fun onShareOptionSelected(which: Int) {
        // Requires the group argument to be present, since group is dereferenced with !!.
        viewModel.shareGroup(which, group!!)
    }

    private fun applyWindowInsets(view: View) {
        EdgeToEdgeHelper.applyToolbarInsets(binding.toolbar)
        EdgeToEdgeHelper.applyListInsets(contentBinding.rvShopping)
        EdgeToEdgeHelper.applyFabInsets(binding.fab)
        EdgeToEdgeHelper.applyRootInsets(view)
    }

    /**
     * The fields are filled from the held purchase only in editing mode; otherwise they are
     * cleared for a new entry.
     */
    private fun showBottomSheet() {
        binding.fab.visibility = View.GONE
        bottomView?.visibility = View.VISIBLE

        if (editing) {
            purchase?.let { bottomView?.fillValues(it.name, it.color, it.price, it.amount) }
        } else {
            bottomView?.clearFields()
        }
    }

    private fun showKeyboard() {
        bottomView?.showKeyboard()
    }

    /**
     * The favorites screen is added on top of this one rather than replacing it, and the back
     * stack entry lets back navigation remove it.
     */
    private fun openFavorites() {
        activity?.supportFragmentManager?.beginTransaction()
            ?.setCustomAnimations(AnimRes.enter_anim, AnimRes.exit_anim, AnimRes.enter_anim, AnimRes.exit_anim)
            ?.add(
                IdRes.container, FavoritesFragment.newInstance(group?.id, 3, colorsSetting)
            )?.addToBackStack(null)?.commit()
    }

    private fun hideBottomView() {
        binding.fab.show()
        bottomView?.visibility = View.GONE
    }

    /**
     * Invoked by the bottom view's OK action. In editing mode the held purchase is changed in
     * place, stored and the keyboard is closed; otherwise a new purchase for the current group is
     * added and the fields are cleared for the next entry.
     */
    private fun clickOkButton(name: String, color: String, price: Float, amount: Int) {
        val groupId = group?.id
        if (editing) {
            purchase?.apply {
                this.groupId = groupId
                this.name = name
                this.color = color
                this.price = price
                this.amount = amount
            }
            viewModel.updatePurchase(purchase)
            inputMethod?.hideSoftInputFromWindow(view?.windowToken, 0)
        } else {
            viewModel.addPurchase(Purchase(groupId, name, color, false, price, amount))
            bottomView?.clearFields()
        }
    }

    private fun setupBottomView(colors: String, priceEnabled: Boolean) {
        bottomView = contentBinding.bottomView
        // showSubtitleDetails is passed as priceEnabled, so the price field follows the same
        // preference as the subtitle detail.
        bottomView?.init(priceEnabled, colors, this::clickOkButton)
    }

    private fun setupRecyclerView() {
        contentBinding.rvShopping.layoutManager = LinearLayoutManager(activity)
        contentBinding.rvShopping.adapter = adapter
    }

    private fun setupAdapter() {
        val colorIds = getColorIds(requireActivity(), colorsSetting)
        val textColorIds = getTextColorIds(requireActivity(), colorsSetting)
        // The !! cannot fail here because the adapter was assigned on the line above.
        adapter = CheckableAdapter(colorIds, textColorIds, showSubtitleDetails)
        adapter!!.listener = (object : ItemAdapter.Listener {
            override fun onToggle(purchase: Purchase) {
                viewModel.updatePurchase(purchase)
            }

            // Setting the purchase and editing flag before showing the keyboard decides what
            // showBottomSheet fills in once the keyboard raises the layout change.
            override fun onItemClick(purchase: Purchase) {
                editing = true
                this@ShoppingListFragment.purchase = purchase
                showKeyboard()
            }

            override fun onButtonClick(purchase: Purchase) {
                viewModel.deletePurchase(purchase, getString(StringRes.consume))
            }

            // Copies name, colour, price and amount into a new favorite; the purchase itself is
            // left in the list.
            override fun onItemLongClick(purchase: Purchase) {
                val favoritePurchase = FavoritePurchase(
                    name = purchase.name,
                    color = purchase.color,
                    price = purchase.price,
                    amount = purchase.amount
                )
                viewModel.addFavorite(favoritePurchase, getString(StringRes.purchase))
            }
        })
    }

    override fun onStart() {
        super.onStart()
        addLayoutListener()
    }

    /**
     * Removes the listener added in onStart, so a stopped fragment does not react to layout
     * changes, and closes any open keyboard.
     */
    override fun onStop() {
        super.onStop()
        decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        inputMethod?.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    /**
     * A new listener is built on each start, so previousHeight starts at 0 again and the first
     * layout pass only records the height.
     */
    private fun addLayoutListener() {
        decorView = activity?.window?.decorView
        layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            var visibleDisplayFrame = Rect()
            var previousHeight = 0
            override fun onGlobalLayout() {
                decorView?.getWindowVisibleDisplayFrame(visibleDisplayFrame)
                val height = visibleDisplayFrame.height()
                if (previousHeight != 0) {
                    // A change of the visible height beyond the offset means the keyboard appeared or went away
                    val diff = previousHeight - height
                    val offset = 150
                    // With offset 150, a drop from 1800 to 1000 gives diff 800 and shows the
                    // sheet; a rise from 1000 to 1800 gives diff -800, and -800 + 150 < 0 hides
                    // it. Changes of 150 or less do nothing.
                    if (diff > offset) showBottomSheet() else if (diff + offset < 0) hideBottomView()
                }
                previousHeight = height
            }
        }
        decorView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        applyWindowInsets(view)
        // Must run before setupToolbar, setupAdapter, setupBottomView and loadPurchases, which read
        // group, colorsSetting and showSubtitleDetails.
        loadPreferences()
        setupToolbar()
        setClickListeners()
        setupAdapter()
        setupRecyclerView()
        observeItems()
        observeScrollToItem()
        observeShareText()
        observeMessages()
        observeErrors()
        // The service is cast with as?, so inputMethod stays null if there is no activity.
        inputMethod = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        setupBottomView(colorsSetting, showSubtitleDetails)
        // Loading runs only after the observers are registered, so its results reach updateList.
        viewModel.loadPurchases(group?.id)
    }

    private fun loadPreferences() {
        group = arguments?.getParcelable("group")
        val sharedPreferences = activity?.let { PreferenceManager.getDefaultSharedPreferences(it) }
        // Falls back to "0" when the preference is missing or the fragment has no activity.
        colorsSetting = sharedPreferences?.getString("colors_settings", "0") ?: "0"
        showSubtitleDetails = PreferencesStore(requireActivity()).loadMainPreferences().isPriceEnable
    }

    companion object {
        /**
         * Stores the group under the "group" key that loadPreferences reads back.
         */
        fun newInstance(group: Group): Fragment {
            val fragment: Fragment = ShoppingListFragment()
            val args = Bundle()
            args.putParcelable("group", group)
            fragment.arguments = args
            return fragment
        }
    }
}
