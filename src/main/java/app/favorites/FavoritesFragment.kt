/*
 * Shows a list of favorite purchases and lets the user add or edit one through a bottom input
 * panel, check items to add them to a group or delete them, and change the sort order.
 * onViewCreated reads the arguments and saved preferences first, because the bottom panel, the
 * adapter and the first load all use colorType, priceEnabled and the sort option. The view model
 * drives the screen through LiveData: a new list refreshes the adapter and the FAB and menu mode,
 * an inserted id scrolls the list, and the added-to-group event goes back. A layout listener that
 * lives from onStart to onStop infers keyboard visibility, showing the panel when the frame
 * shrinks and the FAB when it grows. isEditing and editingPurchase, set by a FAB or item click,
 * decide whether the panel is filled or reset and whether OK updates or inserts.
 */
package app.favorites

import adapter.BaseItemAdapter
import adapter.ColorCardAdapter
import adapter.DrawableCardAdapter
import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fendarix.x.shoppinglist.R
import com.fendarix.x.shoppinglist.databinding.FragmentFavoritesBinding
import com.fendarix.x.shoppinglist.ui.views.BottomView
import app.util.EdgeToEdgeHelper
import app.model.FavoritePurchase
import app.ui.color.getColorDrawables
import app.core.PreferencesStore
import app.core.createConfirmDialog
import kotlin.math.roundToInt
import app.base.BaseFragment
import app.ui.color.getColorIds
import app.ui.color.getTextColorIds

class FavoritesFragment : BaseFragment(R.layout.fragment_favorites) {
    private val binding by viewBinding(FragmentFavoritesBinding::bind)
    private var adapter: BaseItemAdapter? = null

    private val viewModel: PurchaseViewModel by viewModels()

    /**
     * Set to true by an item click and to false by the add FAB, then read both when the panel
     * appears and when OK is pressed.
     */
    private var isEditing = false
    private var editingPurchase: FavoritePurchase? = null

    private var colorType = "0"
    /**
     * Selects one of four adapter layouts, 0 to 3, in setupAdapterForType.
     */
    private var itemType = 0

    /**
     * Stays -1 only when the fragment has no arguments bundle; a bundle without the key gives 0
     * from getLong.
     */
    private var groupId: Long = -1
    private var rootView: View? = null
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var preferencesStore: PreferencesStore? = null
    /**
     * Index into the sort dialog options (0 name, 1 price, 2 time); loaded from preferences and
     * saved again in onStop.
     */
    private var selectedOption = 0
    private var priceEnabled = true
    private var inputMethodManager: InputMethodManager? = null
    private var bottomView: BottomView? = null

    /**
     * extractArguments must run before setupBottomView and setupAdapterForType, which read the
     * values it sets, and the observers are registered before the adapter setup triggers the first
     * load.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        applyWindowInsets(view)
        extractArguments()
        setupToolbar()
        bindFab()
        setupRecyclerView()
        inputMethodManager =
            context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        observeItems()
        observeInsertedId()
        observeMessages()
        observeBackEvents()
        observeErrors()
        setupBottomView(colorType, priceEnabled)
        // Items are loaded only when savedInstanceState is null; after recreation the list comes
        // from the view model, which viewModels() keeps across configuration changes.
        setupAdapterForType(
            itemType,
            colorType,
            selectedOption,
            priceEnabled,
            savedInstanceState == null
        )
    }

    override fun onStart() {
        super.onStart()
        // A new listener object is built on each start, so its height baseline starts again from
        // zero.
        setupLayoutListener()
    }

    override fun onStop() {
        super.onStop()
        preferencesStore?.saveFavoritesSort(selectedOption)
        // Removing the listener here pairs with the registration in onStart, so keyboard detection
        // runs only while the fragment is started.
        rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        inputMethodManager?.hideSoftInputFromWindow(view?.windowToken, 0)

    }

    /**
     * Applies the same value, in dp, as top and bottom padding of the list after converting it
     * with toPx.
     */
    private fun setListPadding(value: Int) {
        with(binding.bottomSection) {
            val padding = value.toPx()
            rvShopping.setPadding(0, padding, 0, padding)
        }
    }

    private fun extractArguments() {
        groupId = arguments?.getLong("groupId") ?: -1
        itemType = arguments?.getInt("itemType") ?: 0
        colorType = arguments?.getString("colorType") ?: "0"
        val helper = PreferencesStore(requireActivity())
        preferencesStore = helper
        helper.getFavoritesPreferences().let {
            selectedOption = it.sort
            priceEnabled = it.isPriceEnable
        }
    }

    private fun setupBottomView(colorType: String, priceEnabled: Boolean) {
        bottomView = binding.bottomSection.bottomView.apply {
            init(
                priceEnabled, colorType, ::clickOkButton
            )
        }
    }

    private fun bindFab() {
        binding.fab.setOnClickListener(onFabClickListener)
    }

    private fun setupRecyclerView() {
        binding.bottomSection.rvShopping.layoutManager = LinearLayoutManager(activity)
    }

    private val onFabClickListener = View.OnClickListener {
        isEditing = false
        showKeyboard()
    }

    private fun setupLayoutListener() {
        rootView = activity?.window?.decorView
        // Height change in pixels that counts as the keyboard. For example, 2000 to 1200 passes
        // 2000 > 1200 + 150 and opens the panel, 1200 to 2000 closes it, and a 100 pixel change
        // does neither.
        val layoutHeightThreshold = 150
        // Detects the soft keyboard opening or closing from changes of the visible frame height.
        layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            private val rect = Rect()
            private var previousHeight = 0

            // The listener stores the last visible frame height in previousHeight. The first
            // layout after registering only records a baseline, because the field starts at 0.
            override fun onGlobalLayout() {
                rootView?.getWindowVisibleDisplayFrame(rect)
                val newHeight = rect.height()
                if (previousHeight != 0) {
                    if (previousHeight > newHeight + layoutHeightThreshold) {
                        updateBottomView()
                    } else if (previousHeight + layoutHeightThreshold < newHeight) {
                        hideBottomBar()
                    }
                }
                previousHeight = newHeight
            }
        }
        rootView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
    }

    /**
     * Shows the input panel in place of the FAB, filled from editingPurchase when editing and
     * emptied otherwise.
     */
    private fun updateBottomView() {
        binding.fab.hide()
        bottomView?.visibility = View.VISIBLE
        if (isEditing) {
            editingPurchase?.let { bottomView?.fillValues(it.name, it.color, it.price, it.amount) }
        } else bottomView?.resetFields()
    }

    private fun showKeyboard() {
        bottomView?.showKeyboard()
    }

    private val onSortMenuListener = Toolbar.OnMenuItemClickListener {
        showOptionsDialog()
        // Returns false, so the toolbar reports the click as not consumed.
        false
    }

    private fun applyWindowInsets(view: View) = with(binding) {
        EdgeToEdgeHelper.applyToolbarInsets(toolbar)
        EdgeToEdgeHelper.applyListInsets(bottomSection.rvShopping)
        EdgeToEdgeHelper.applyFabInsets(fab)
        EdgeToEdgeHelper.applyRootInsets(view)
    }

    private val onAddClickListener = View.OnClickListener {
        viewModel.addCheckedItemsToGroup(groupId)
    }
    private val onDeleteMenuListener = Toolbar.OnMenuItemClickListener {
        createConfirmDialog(requireActivity()) {
            viewModel.deleteCheckedItems(getString(R.string.items_deleted))
        }.show()
        false
    }

    /**
     * Switches between two modes. With any checked item, the FAB shows an accent check that adds
     * the checked items to groupId and the menu item deletes them. Otherwise the FAB adds a new
     * item and the menu item opens the sort dialog. The same action_delete item serves both modes;
     * only its icon and listener change.
     */
    private fun updateFabAndMenu() {
        val fab = binding.fab
        val toolbar = binding.toolbar
        if (isAnyItemChecked()) {
            fab.setImageDrawable(context?.getDrawable(R.drawable.baseline_check_24))
            fab.backgroundTintList =
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        requireContext(), R.color.accent
                    )
                )
            fab.setOnClickListener(onAddClickListener)
            toolbar.setOnMenuItemClickListener(onDeleteMenuListener)
            toolbar.menu?.findItem(R.id.action_delete)?.setIcon(R.drawable.baseline_delete_24)
        } else {
            fab.setImageDrawable(context?.getDrawable(R.drawable.baseline_add_24))
            fab.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(requireContext(), R.color.primary))
            fab.setOnClickListener(onFabClickListener)
            toolbar.setOnMenuItemClickListener(onSortMenuListener)
            toolbar.menu?.findItem(R.id.action_delete)?.setIcon(R.drawable.baseline_more_vert_24)
        }
    }

    /**
     * Reads the flagged values that onItemChecked writes into the view model's items.
     */
    private fun isAnyItemChecked(): Boolean = viewModel.getItems().any { it.flagged }

    private fun setupToolbar(): Toolbar {
        val toolbar = binding.toolbar
        toolbar.apply {
            setTitle(getString(R.string.favorites))
            setNavigationIcon(R.drawable.baseline_arrow_back_24)
            setNavigationOnClickListener { activity?.onBackPressed() }
            inflateMenu(R.menu.favorites)
            setOnMenuItemClickListener(onSortMenuListener)
        }
        return toolbar
    }

    private fun hideBottomBar() {
        binding.fab.show()
        bottomView?.visibility = View.GONE
    }

    /**
     * Types 0 and 1 use light and dark drawable cards, and 2 and 3 use full and partial color
     * cards. Types 0 and 2 get 4 dp padding, and 1 and 3 get none. With another type or no
     * activity, adapter keeps its previous value, which is null on the first call.
     */
    private fun setupAdapterForType(viewType: Int?, colorType: String, sortType: Int, priceEnabled: Boolean, firstCreation: Boolean) {
        val recyclerView = binding.bottomSection.rvShopping
        when (viewType) {
            0 -> activity?.let {
                setPurchaseAdapter(
                    DrawableCardAdapter(
                        R.layout.drawable_card_light, getColorDrawables(
                            it, colorType), priceEnabled
                    )
                )
                setListPadding(4)
            }
            1 -> activity?.let {
                setPurchaseAdapter(
                    DrawableCardAdapter(
                        R.layout.drawable_card_dark, getColorDrawables(
                            it, colorType), priceEnabled
                    )
                )
                setListPadding(0)
            }
            2 -> activity?.let {
                setPurchaseAdapter(
                    ColorCardAdapter(
                        R.layout.color_card, getColorIds(
                            it, colorType
                        ), getTextColorIds(it, colorType), priceEnabled
                    )
                )
                setListPadding(4)
            }
            3 -> activity?.let {
                setPurchaseAdapter(
                    ColorCardAdapter(
                        R.layout.color_card_partial, getColorIds(
                            it, colorType
                        ), getTextColorIds(it, colorType), priceEnabled
                    )
                )
                setListPadding(0)
            }
        }
        // Assigned after the when block so that every branch shares one attach point, and before
        // loadItems so the list has an adapter when items arrive.
        recyclerView.adapter = adapter
        if (firstCreation) viewModel.loadItems(sortType)
    }

    private fun setPurchaseAdapter(adapter: BaseItemAdapter?) {
        this.adapter = adapter
        adapter?.setListener(
            object : BaseItemAdapter.Listener {
                override fun onItemClick(item: FavoritePurchase) {
                    // Marks the clicked item as the one being edited; the panel is filled with its
                    // values when the layout listener sees the keyboard open.
                    isEditing = true
                    editingPurchase = item
                    showKeyboard()
                }

                override fun onItemLongClick(item: FavoritePurchase) {}

                // The flag is set on the view model's matching item, found by equality, so that
                // isAnyItemChecked and the delete and add actions see it.
                override fun onItemChecked(item: FavoritePurchase, checked: Boolean) {
                    viewModel.getItems().find {
                        listed -> listed == item
                    }?.flagged = checked
                    updateFabAndMenu()
                }
            }
        )
    }

    private fun observeBackEvents() {
        viewModel.getAddedToGroupEvent().observe(viewLifecycleOwner) {
            activity?.onBackPressed()
        }
    }

    private fun observeErrors() {
        viewModel.errorEvent().observe(viewLifecycleOwner) { throwable: Throwable ->
            Toast.makeText(activity, throwable.message, Toast.LENGTH_SHORT).show()
        }
    }

    private fun observeInsertedId() {
        viewModel.getInsertedIdEvent().observe(viewLifecycleOwner) { id: Long  ->
            scrollToSelected(id)
        }
    }

    /**
     * Scans every item and keeps the last index whose id matches; if none matches, index stays 0
     * and the list scrolls to the top.
     */
    private fun scrollToSelected(id: Long) = with(binding.bottomSection){
        var index = 0
        val items = adapter?.getItems()!!
        for (i in items.indices)
            if (items[i].id == id) {
                index = i
            }
        rvShopping.scrollToPosition(index)
    }

    private fun observeItems() = with(binding.bottomSection) {
        viewModel.getItemsLiveData()
            .observe(viewLifecycleOwner) { purchases: List<FavoritePurchase> ->
                adapter?.setItems(purchases)
                // The adapter is given the whole list and fully redrawn on every emission.
                adapter?.notifyDataSetChanged()
                // The subtitle shows for 0 or 1 items and is hidden from 2 items up.
                subtitleView.visibility = if (purchases.size > 1) View.GONE else View.VISIBLE
                // Recomputes the mode because a reload can change which items are flagged.
                updateFabAndMenu()
            }
    }

    private fun observeMessages() {
        viewModel.messageEvent().observe(viewLifecycleOwner) { message: String ->
            Toast.makeText(
                activity, message, Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * BottomView calls this with the entered values when OK is pressed.
     */
    private fun clickOkButton(name: String, colorId: String, price: Float, amount: Int) {
        if (isEditing) {
            editingPurchase?.name = name
            editingPurchase?.color = colorId
            // Clearing the flag on an edited item takes it out of the checked set used for the FAB
            // and menu mode.
            editingPurchase?.flagged = false
            editingPurchase?.price = price
            editingPurchase?.amount = amount
            viewModel.updateItem(editingPurchase)
            // Only the editing path hides the keyboard; the insert path clears the fields and
            // leaves the keyboard as it is.
            inputMethodManager?.hideSoftInputFromWindow(view?.windowToken, 0)
        } else {
            val purchase = FavoritePurchase(name, colorId, price, amount)
            viewModel.insert(purchase)
            bottomView?.clearFields()
        }
    }

    /**
     * Scales by densityDpi / 160. For example, with densityDpi 320, a value of 4 becomes 8 px.
     */
    private fun Int.toPx() = (this * (requireContext().resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)).roundToInt()

    private fun showOptionsDialog() {
        // The order of these labels sets the indices stored in selectedOption and passed to
        // loadItems.
        val options = arrayOf(
            getString(R.string.action_sort_name),
            getString(R.string.action_sort_price),
            getString(R.string.action_sort_time)
        )
        AlertDialog.Builder(requireActivity())
            .setTitle(getString(R.string.sort_by))
            .setSingleChoiceItems(options, selectedOption) { dialog: DialogInterface, which: Int ->
                onOptionSelected(dialog, which)
            }
            .create()
            .show()
    }

    private fun onOptionSelected(dialog: DialogInterface, which: Int) {
        selectedOption = which
        // The choice is stored at once, but dismissal and reload run 300 ms later on the main
        // thread.
        Handler(Looper.getMainLooper()).postDelayed({ dismissAndReload(dialog) }, 300)
    }

    private fun dismissAndReload(dialog: DialogInterface) {
        dialog.dismiss()
        viewModel.loadItems(selectedOption)
    }

    companion object {
        /**
         * groupId must not be null, since the !! below throws on null. The keys match those read
         * in extractArguments.
         */
        fun newInstance(groupId: Long?, itemType: Int, colorType: String): Fragment {
            val fragment: Fragment = FavoritesFragment()
            val bundle = Bundle().apply {
                putLong("groupId", groupId!!)
                putInt("itemType", itemType)
                putString("colorType", colorType)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
