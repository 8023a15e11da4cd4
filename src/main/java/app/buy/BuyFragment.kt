/*
 * Shows one group's purchases in a list and lets the user add or edit them in a bottom entry panel
 * that appears when the soft keyboard opens. Data flows from the view model's LiveData into the
 * current ItemAdapter, with an extra trailing item added to each list. Item clicks set isEditing
 * and selectedPurchase. The OK button reads that pair to choose between an update and a delayed
 * insert, and the insert result scrolls the list. onViewCreated wires the observers and builds the
 * adapter from the stored list params. onStart attaches the keyboard detector and onStop detaches
 * it, so every start installs a new listener whose height baseline starts at zero.
 */
package app.buy

import by.kirich1409.viewbindingdelegate.viewBinding
import app.base.BaseFragment
import app.util.EdgeToEdgeHelper
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.FavoritePurchase
import app.model.Group
import app.model.Purchase
import app.params.ListParams
import app.params.RootFragment
import app.ui.color.ColorChipAdapter
import app.ui.color.ItemAdapter
import app.ui.color.TextColorAdapter
import app.ui.color.getColorDrawables
import app.ui.color.getColorIds
import app.ui.color.getTextColorIds
import com.fendarix.x.shoppinglist.R
import com.fendarix.x.shoppinglist.databinding.FragmentBuyNewBinding
import com.fendarix.x.shoppinglist.ui.views.BottomView
import kotlin.math.roundToInt

class BuyFragment : BaseFragment(R.layout.fragment_buy_new) {

    private val binding by viewBinding(FragmentBuyNewBinding::bind)

    private val viewModel: BuyViewModel by viewModels()

    private var rootView: View? = null
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var inputMethodManager: InputMethodManager? = null
    /**
     * Every call on presenter is null-safe, so if no fragment tagged "ShoppingFragment" exists, or
     * it is not a RootFragment, the tab updates, favorites and content hiding do nothing.
     */
    private var presenter: RootContract? = null
    private var bottomView: BottomView? = null
    private var adapter: ItemAdapter? = null

    /**
     * isEditing and selectedPurchase together decide whether the OK button updates or inserts, and
     * whether the opened panel is filled or reset.
     */
    private var isEditing: Boolean = false
    private var selectedPurchase: Purchase? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter = activity?.supportFragmentManager?.findFragmentByTag("ShoppingFragment") as? RootFragment

        EdgeToEdgeHelper.applyListInsets(binding.recyclerView)
        setupListeners()
        setupRecyclerView()
        attachSwipeHandler(binding.recyclerView)
        observeItems()
        observeInsertResult()
        observeToasts()
        observeErrors()

        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE)

        inputMethodManager = if (imm is InputMethodManager) imm else null

        // When the view model has no list params, the bottom view is not initialised, no adapter
        // is bound and no purchases are loaded.
        viewModel.getListParams()?.run {
            setupBottomView(colorType, isPriceEnable)
            bindAdapter(itemType, colorType, sort, isPriceEnable)
        }
    }

    override fun onStart() {
        super.onStart()
        registerLayoutListener()
    }

    override fun onStop() {
        super.onStop()
        // The layout listener must be removed here because onStart adds a new one each time, and
        // stale listeners would keep reacting to the window.
        rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        inputMethodManager?.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    /**
     * Only itemType is written back to the stored params. Rebinding replaces the adapter and
     * reloads purchases with the given sort.
     */
    fun selectItemType(itemType: Int, colorType: String, sort: Int, isPriceEnable: Boolean) {
        viewModel.getListParams()?.itemType = itemType
        bindAdapter(itemType, colorType, sort, isPriceEnable)
    }

    fun selectSort(sort: Int) {
        viewModel.getListParams()?.sort = sort
        viewModel.loadPurchases(sort, false)
    }

    /**
     * selectedPurchase is left as it is. Because isEditing is now false, the next keyboard opening
     * resets the panel fields instead of filling them.
     */
    fun resetPurchase() {
        isEditing = false
        showKeyboard()
    }

    private fun setupBottomView(colorType: String, isPriceEnable: Boolean) {
        bottomView = binding.bottomView

        bottomView?.init(
            showPrice = isPriceEnable,
            colorType = colorType,
            clickOkButton = ::clickOkButton
        )
    }

    /**
     * On the edit path the selected Purchase object is changed in place, marked not completed and
     * sent for update, and the keyboard is hidden. On the insert path a new Purchase is built, the
     * fields are cleared and the keyboard stays open for the next entry. groupId is null when the
     * view model has no group.
     */
    private fun clickOkButton(name: String, color: String, price: Float, amount: Int) {
        val groupId = viewModel.getGroup()?.id

        if (isEditing) {
            selectedPurchase?.groupId = groupId
            selectedPurchase?.name = name
            selectedPurchase?.color = color
            selectedPurchase?.isCompleted = false
            selectedPurchase?.price = price
            selectedPurchase?.amount = amount

            viewModel.updatePurchase(selectedPurchase)

            inputMethodManager?.hideSoftInputFromWindow(view?.windowToken, 0)
        } else {
            val purchase = Purchase(groupId, name, color, false, price, amount)
            viewModel.insertPurchaseDelayed(purchase)
            bottomView?.clearFields()
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
    }

    private fun setupListeners() {
        binding.titleView.setOnClickListener {
            presenter?.showFavorites()
        }
    }

    private fun observeItems() {
        viewModel.getPurchases().observe(viewLifecycleOwner) {
            val items: List<Purchase> = it.purchases

            // The title and subtitle appear only for an empty purchase list, and a tap on the
            // title opens favorites.
            if (items.isEmpty()) {
                binding.subtitleView.visibility = View.VISIBLE
                binding.titleView.visibility = View.VISIBLE
            } else {
                binding.subtitleView.visibility = View.GONE
                binding.titleView.visibility = View.GONE
            }

            // An empty item is appended after the purchases
            adapter?.items = items + Purchase(0L, "", "", false, 0f, 0)
            // Every emission replaces the whole item list, so the adapter redraws fully instead of
            // animating single changes.
            adapter?.notifyDataSetChanged()
            // The tab receives the count and total price carried by the emission, not a value
            // worked out from items, so the trailing item does not affect them.
            presenter?.updateListTab(it.count, it.totalPrice)
        }
    }

    private fun observeToasts() {
        viewModel.messageEvent().observe(viewLifecycleOwner) {
            Toast.makeText(activity, it, Toast.LENGTH_SHORT).show()
        }
    }

    private fun observeErrors() {
        viewModel.errorEvent().observe(viewLifecycleOwner) {
            Toast.makeText(activity, it.message, Toast.LENGTH_SHORT).show()
        }
    }

    private fun observeInsertResult() {
        // Each insert result is the id of a purchase, which is passed on to the scroll lookup.
        viewModel.getInsertResult().observe(viewLifecycleOwner) {
            scrollToPurchase(binding, it)
        }
    }

    /**
     * Item types 0 and 1 use colour drawables, while 2 and 3 use background and text colour ids.
     * For any other value, or with no activity, the previous adapter is kept but is still
     * reattached, and the data is reloaded.
     */
    private fun bindAdapter(itemType: Int, colorType: String, sort: Int, isPriceEnable: Boolean) {
        when (itemType) {
            0 -> {
                activity?.let {
                    setAdapterListener(
                        ColorChipAdapter(
                            R.layout.item_color_chip,
                            getColorDrawables(it, colorType),
                            isPriceEnable
                        )
                    )
                    applyListPadding(4)
                }
            }
            1 -> {
                activity?.let {
                    setAdapterListener(
                        ColorChipAdapter(
                            R.layout.item_card_view,
                            getColorDrawables(it, colorType),
                            isPriceEnable
                        )
                    )
                    applyListPadding(0)
                }
            }
            2 -> {
                activity?.let {
                    setAdapterListener(
                        TextColorAdapter(
                            R.layout.item_normal_view,
                            getColorIds(it, colorType),
                            getTextColorIds(it, colorType),
                            isPriceEnable
                        )
                    )
                    applyListPadding(4)
                }
            }
            3 -> {
                activity?.let {
                    setAdapterListener(
                        TextColorAdapter(
                            R.layout.item_header_view,
                            getColorIds(it, colorType),
                            getTextColorIds(it, colorType),
                            isPriceEnable
                        )
                    )
                    applyListPadding(0)
                }
            }
        }

        binding.recyclerView.adapter = adapter

        viewModel.loadPurchases(sort, false)
    }

    /**
     * onToggle is left empty, so toggling an item does nothing here. A tap starts editing, the
     * button removes the item, and a long press saves the item as a favorite. The error strings
     * are handed to the view model for its failure messages.
     */
    private fun setAdapterListener(newAdapter: ItemAdapter) {
        adapter = newAdapter
        adapter?.listener = object: ItemAdapter.Listener {
            override fun onToggle(purchase: Purchase) {}

            override fun onItemClick(purchase: Purchase) {
                isEditing = true
                selectedPurchase = purchase
                showKeyboard()
            }

            override fun onButtonClick(purchase: Purchase) {
                viewModel.removePurchase(purchase, getString(R.string.delete_error))
            }

            override fun onItemLongClick(purchase: Purchase) {
                viewModel.addFavorite(
                    FavoritePurchase(purchase.name, purchase.color, purchase.price, purchase.amount),
                    getString(R.string.favorites_error)
                )
            }
        }
    }

    private fun attachSwipeHandler(recyclerView: RecyclerView) {
        // Only right swipes are enabled and dragging is turned off, so a swipe completes an item
        // instead of dismissing it.
        val simpleItemTouchCallback = object : ItemTouchHelper.SimpleCallback(
            0, ItemTouchHelper.RIGHT) {

            // Items of view type 1 cannot be swiped
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                return if (viewHolder.itemViewType == 1)
                    0
                else
                    super.getMovementFlags(recyclerView, viewHolder)
            }

            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // The purchase at the swiped position is marked completed in place and then sent
                // to the view model, which is expected to refresh the list through its LiveData.
                val position = viewHolder.bindingAdapterPosition
                val purchase = if (adapter == null || adapter?.items == null) null else adapter?.items?.get(position)

                purchase?.isCompleted = true

                viewModel.updatePurchase(purchase)
            }
        }

        val itemTouchHelper = ItemTouchHelper(simpleItemTouchCallback)
        itemTouchHelper.attachToRecyclerView(recyclerView)
    }

    private fun registerLayoutListener() {
        // The decor view is used so that the visible display frame covers the whole window,
        // including the area the keyboard takes up.
        rootView = activity?.window?.decorView
        // Detects the soft keyboard opening and closing by the change of the visible frame height
        layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            private val SOFT_KEYBOARD_HEIGHT_THRESHOLD_PX = 150
            private val rect = Rect()
            private var previousHeight = 0


            override fun onGlobalLayout() {
                rootView?.getWindowVisibleDisplayFrame(rect)

                val currentHeight = rect.height()

                // The first layout only records a baseline, because previousHeight starts at 0.
                // For example, going from 1800 to 1000 px gives 1800 > 1150, so the panel is
                // shown. Going from 1000 back to 1800 gives 1150 < 1800, so it collapses. Changes
                // of 150 px or less are ignored.
                if (previousHeight != 0) {
                    if (previousHeight > currentHeight + SOFT_KEYBOARD_HEIGHT_THRESHOLD_PX) {
                        showBottomView()
                    } else if (previousHeight + SOFT_KEYBOARD_HEIGHT_THRESHOLD_PX < currentHeight) {
                        collapseBottomView()
                    }
                }

                previousHeight = currentHeight
            }
        }
        rootView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
    }

    /**
     * Hiding the presenter's content makes room for the panel. The panel is filled from
     * selectedPurchase only while editing; otherwise its fields are reset.
     */
    private fun showBottomView() {
        presenter?.hideContent()
        bottomView?.visibility = View.VISIBLE

        if (isEditing)
            selectedPurchase?.run { bottomView?.fillValues(name, color, price, amount) }
        else
            bottomView?.resetFields()
    }

    private fun collapseBottomView() {
        presenter?.showContent()
        bottomView?.visibility = View.GONE
    }

    private fun showKeyboard() {
        bottomView?.showKeyboard()
    }

    /**
     * The index of the last item whose id matches is used. If no item matches, the list scrolls to
     * the top.
     */
    private fun scrollToPurchase(binding: FragmentBuyNewBinding, id: Long) {
        var position = 0
        val items: List<Purchase> = adapter?.items!!
        for (i in items.indices) {
            if (items[i].id == id) {
                position = i
            }
        }

        binding.recyclerView.scrollToPosition(position)
    }

    /**
     * Only the top and bottom get padding. The sides are always set to 0.
     */
    private fun applyListPadding(dp: Int) {
        val padding = dpToPx(dp)
        binding.recyclerView.setPadding(0, padding, 0, padding)
    }

    /**
     * Density here is the logical densityDpi divided by 160. For example, a densityDpi of 320
     * gives 2.0, so 4 dp becomes 8 px.
     */
    private fun dpToPx(dp: Int): Int {
        val dpi = requireContext().resources.displayMetrics.densityDpi.toFloat()
        val density = dpi / DisplayMetrics.DENSITY_DEFAULT

        // The result is rounded to the nearest pixel. For example, at 420 dpi the density is
        // 2.625, so 4 dp becomes 10.5 and rounds to 11 px, while 0 dp always gives 0.
        return (dp * density).roundToInt()
    }

    companion object {
        /**
         * The group may be null. Both values are stored under plain string keys, so any code that
         * reads these arguments must use exactly the same keys.
         */
        fun newInstance(group: Group?, listParams: ListParams): Fragment =
            BuyFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("BuyFragment.Group", group)
                    putParcelable("BuyFragment.ListParams", listParams)
                }
            }
    }
}
