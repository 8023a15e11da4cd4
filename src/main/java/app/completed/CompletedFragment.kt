/*
 * Shows the completed purchases of a list in a RecyclerView whose row layout and adapter are
 * picked from stored list parameters, and lets the user act on individual rows. onViewCreated
 * wires insets, the layout manager, a left-swipe handler and observers for results, messages and
 * errors. Only then does showPurchaseList set the adapter and ask CompletedViewModel to load with
 * completed set to true. Each load result replaces the adapter's items, adds a trailing blank row
 * and pushes the count and total price to the parent fragment's cart tab. A long press copies a
 * row into favorites, the row button deletes it, and a left swipe marks it not completed and saves
 * it.
 */
package app.completed

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.buy.RootContract
import app.model.Group
import app.model.Purchase
import app.model.FavoritePurchase
import app.params.ListParams
import app.params.RootFragment
import app.purchases.PurchasesAndCounter
import com.fendarix.x.shoppinglist.R.layout as LayoutRes
import com.fendarix.x.shoppinglist.R.string as StringRes
import com.fendarix.x.shoppinglist.databinding.FragmentComletedBinding
import app.ui.color.ItemAdapter
import app.ui.color.ColorChipAdapter
import app.ui.color.TextColorAdapter
import app.ui.color.getColorDrawables
import app.ui.color.getColorIds
import app.ui.color.getTextColorIds
import app.util.EdgeToEdgeHelper
import app.base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import kotlin.math.roundToInt

class CompletedFragment : BaseFragment(LayoutRes.fragment_comleted) {

    /**
     * Bound through requireView, so reading it before the view exists throws.
     */
    private val binding: FragmentComletedBinding by viewBinding { fragment ->
        FragmentComletedBinding.bind(fragment.requireView())
    }
    private val viewModel: CompletedViewModel by viewModels()

    /**
     * Replaced only when showPurchaseList meets a recognized itemType. It stays null until the
     * first rebuild, and the swipe and result handlers skip work while it is null.
     */
    private var adapter: ItemAdapter? = null
    /**
     * Null when no fragment tagged ShoppingFragment exists or that fragment is not a RootFragment;
     * cart-tab updates are then skipped.
     */
    private var parentListener: RootContract? = null

    private fun dpToPx(dp: Int): Int {
        // Scales by the screen's logical densityDpi over the 160 dpi baseline. For example,
        // densityDpi 420 and dp 4 give 4 × 420 / 160 = 10.5, rounded to 11 px.
        val px = dp * (requireContext().resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
        return px.roundToInt()
    }

    private fun setupLayoutManager() {
        binding.rvShopping.apply {
            layoutManager = LinearLayoutManager(activity)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The lookup uses the activity's fragment manager, so the parent must have been added
        // there under exactly this tag.
        val fragment = activity?.supportFragmentManager?.findFragmentByTag("ShoppingFragment")
        parentListener = fragment as? RootFragment

        EdgeToEdgeHelper.applyListInsets(binding.rvShopping)
        setupLayoutManager()
        attachSwipeHandler(binding.rvShopping)
        observePurchases()
        observeMessages()
        observeErrors()

        // Observers are registered before this first build starts the load. Without stored list
        // parameters, no adapter is set and nothing loads until selectItemType or selectSort is
        // called.
        viewModel.listParams?.apply {
            showPurchaseList(itemType, colorType, sort, isPriceEnable)
        }
    }

    private fun observeErrors() {
        viewModel.errorEvent().observe(viewLifecycleOwner, {
            Toast.makeText(activity, it.message, Toast.LENGTH_SHORT).show()
        })
    }

    private fun setAdapter(itemAdapter: ItemAdapter?) {
        adapter = itemAdapter
        adapter?.listener = (
            object : ItemAdapter.Listener {

                // Tapping a row and toggling it have no effect on this screen.
                override fun onItemClick(purchase: Purchase) {}

                override fun onItemLongClick(purchase: Purchase) {
                    // Only name, color, price and amount carry over to the favorite; the id and
                    // completion state are not copied.
                    val item = FavoritePurchase(purchase.name, purchase.color, purchase.price, purchase.amount)
                    val message = getString(StringRes.message_favorite)
                    viewModel.addFavorite(item, message)
                }

                override fun onToggle(purchase: Purchase) {}

                override fun onButtonClick(purchase: Purchase) {
                    val message = getString(StringRes.message_purchase)
                    viewModel.removePurchase(purchase, message)
                }

            })
    }

    private fun observePurchases() {
        viewModel.result
            .observe(viewLifecycleOwner, { purchases: PurchasesAndCounter ->
                binding.apply {
                    val items = purchases.purchases
                    // An empty result still reaches the adapter below, which then holds only the
                    // blank row.
                    if (items.isEmpty()) {
                        emptyText.visibility = View.VISIBLE
                    } else {
                        emptyText.visibility = View.GONE
                    }
                    // пустой элемент в конце списка
                    val placeholder = Purchase(0L, "", "", false, 0.0f, 0)
                    adapter?.items = items + placeholder
                    // The whole list is redrawn because items are replaced wholesale, not diffed.
                    adapter?.notifyDataSetChanged()
                    // The count and total come from the load result, not from the adapter list, so
                    // the blank row is not counted.
                    parentListener?.updateCartTab(purchases.count, purchases.totalPrice)
                }
            })
    }

    private fun observeMessages() {
        viewModel.messageEvent().observe(viewLifecycleOwner, {
            Toast.makeText(activity, it, Toast.LENGTH_SHORT).show()
        })
    }

    /**
     * spacing is in dp. A value of 4 gives top and bottom padding of dpToPx(4), and the left and
     * right padding stay zero.
     */
    private fun setListPadding(spacing: Int) {
        binding.apply {
            if (spacing == 0) {
                rvShopping.setPadding(0, 0, 0, 0)
            } else {
                val pxSpacing = dpToPx(spacing)
                rvShopping.setPadding(0, pxSpacing, 0, pxSpacing)
            }
        }
    }

    private fun attachSwipeHandler(view: RecyclerView) {
        // Drag flags are 0 and the only swipe direction is left.
        val swipeCallback = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                return false // не используем перемещение
            }

            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                // для элементов типа 1 жесты отключены
                if (viewHolder.itemViewType == 1)
                    return 0
                // Other rows fall back to the constructor's flags: left swipe only, no drag.
                return super.getMovementFlags(recyclerView, viewHolder)
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // The position is read from the bound adapter at swipe time and used directly as
                // an index into adapter.items.
                val position = viewHolder.bindingAdapterPosition
                val item = adapter?.items?.get(position)?.apply {
                    // The item is changed in place inside the adapter's list before it is saved.
                    // When no adapter is set, item is null and updatePurchase ignores it.
                    isCompleted = false
                }
                viewModel.updatePurchase(item)
            }
        }
        val itemTouchHelper = ItemTouchHelper(swipeCallback)
        itemTouchHelper.attachToRecyclerView(view)
    }

    /**
     * Rebuilds the adapter for the chosen row style and then reloads. itemType 0 and 1 use
     * ColorChipAdapter with color drawables (color and chip layouts). itemType 2 and 3 use
     * TextColorAdapter with background and text color ids (grid and ava layouts). Types 0 and 2
     * get 4 dp of vertical list padding, and types 1 and 3 get none. Any other value, including
     * null, keeps the previous adapter and padding.
     */
    private fun showPurchaseList(itemType: Int?, colorType: String, sort: Int, isPriceEnable: Boolean) {

        binding.apply {
            when (itemType) {

                1 -> {
                    // Each branch builds only while the fragment is attached to an activity;
                    // otherwise the old adapter stays.
                    activity?.let {
                        val colors = getColorDrawables(it, colorType)
                        setAdapter(ColorChipAdapter(LayoutRes.item_purchase_chip, colors, isPriceEnable))
                        setListPadding(0)
                    }
                }
                3 -> {
                    activity?.let {
                        val colorIds = getColorIds(it, colorType)
                        val textColorIds = getTextColorIds(it, colorType)
                        setAdapter(TextColorAdapter(LayoutRes.item_purchase_ava, colorIds, textColorIds, isPriceEnable))
                        setListPadding(0)
                    }
                }
                2 -> {
                    activity?.let {
                        val colorIds = getColorIds(it, colorType)
                        val textColorIds = getTextColorIds(it, colorType)
                        setAdapter(TextColorAdapter(LayoutRes.item_purchase_grid, colorIds, textColorIds, isPriceEnable))
                        setListPadding(4)
                    }
                }
                0 -> {
                    activity?.let {
                        val drawables = getColorDrawables(it, colorType)
                        setAdapter(ColorChipAdapter(LayoutRes.item_purchase_color, drawables, isPriceEnable))
                        setListPadding(4)
                    }
                }
            }
            // Assigned even when no branch matched, which re-attaches the current adapter or null.
            rvShopping.adapter = adapter
        }

        // The reload runs even when the adapter was not rebuilt, so results reach whatever adapter
        // is currently set.
        viewModel.loadPurchases(sort, true)
    }

    fun selectItemType(itemType: Int, colorType: String, sort: Int, isPriceEnable: Boolean) {
        viewModel.listParams?.apply {
            // Only itemType is stored in listParams; colorType, sort and isPriceEnable apply to
            // this rebuild only.
            this.itemType = itemType
        }
        showPurchaseList(itemType, colorType, sort, isPriceEnable)
    }

    /**
     * Changes only the ordering: the adapter is kept and just a reload starts. The new sort is
     * stored in listParams when listParams is present, and the reload runs even when it is absent.
     */
    fun selectSort(sort: Int) {
        viewModel.listParams?.apply {
            this.sort = sort
        }
        viewModel.loadPurchases(sort, true)
    }

    companion object {

        /**
         * group may be null; both values are stored as arguments under the CompletedFragment keys.
         */
        fun newInstance(group: Group?, listParams: ListParams): Fragment {
            val fragment = CompletedFragment()
            val bundle = Bundle().apply {
                putParcelable("CompletedFragment.Group", group)
                putParcelable("CompletedFragment.ListParams", listParams)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
