/*
 * Binds purchase rows onto color-tinted cards: the card background and text colors come from two
 * maps keyed by item.color, the title and details go through bindPrice, and the checkbox tints the
 * row layout. Rows are inflated from the layoutRes given to the constructor, while view type 1
 * gets the footer layout and no binding. Clicks, long clicks and checkbox taps are passed to the
 * BaseItemAdapter listener when one is set.
 */
package adapter

import com.fendarix.x.shoppinglist.R.color as ColorRes
import com.fendarix.x.shoppinglist.R.id as IdRes
import com.fendarix.x.shoppinglist.R.layout as LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.model.FavoritePurchase
import app.ui.color.bindPrice

/**
 * Every value of item.color must be a key in both maps, or the !! lookups below
 * throw.
 */
open class ColorCardAdapter(
    private val layoutRes: Int,
    private val cardColors: HashMap<String, Int>,
    private val textColors: HashMap<String, Int>,
    private val highlightText: Boolean
) : BaseItemAdapter() {

    /**
     * The last position is the footer and is left unbound; every other position is cast to
     * CardViewHolder, which matches onCreateViewHolder as long as getItemViewType marks that same
     * last position as type 1.
     */
    override fun onBindViewHolder(rvHolder: RecyclerView.ViewHolder, position: Int) {
        if (position == getItems().size - 1) {
            return
        }

        val item: FavoritePurchase = getItems()[position]
        val holder = rvHolder as CardViewHolder

        holder.getCardView().setCardBackgroundColor(cardColors[item.color]!!)

        holder.getTitleView().setText(item.name)
        holder.getTitleView().setTextColor(textColors[item.color]!!)

        bindPrice(
            holder.getTitleView(),
            holder.getDetailsView(),
            item.price,
            item.amount,
            highlightText
        )

        holder.getDetailsView().setTextColor(textColors[item.color]!!)

        // The checkbox and the background are both set from item.flagged on every bind, because
        // recycled holders still show the previous item's state.
        holder.getCheckBox().setChecked(item.flagged)
        applyBackground(item.flagged, holder.getLayout())

        holder.itemView.setOnClickListener(
            {
                getListener()?.onItemClick(item)
            }
        )

        holder.itemView.setOnLongClickListener(
            {
                getListener()?.onItemLongClick(item)
                // Returning true consumes the long click, so no regular click follows it.
                true
            }
        )

        holder.getCheckBox().setOnClickListener(
            {
                // The new state is computed from item.flagged, not read from the checkbox, and
                // only the background changes here; the item itself is not modified by this
                // adapter.
                val checked = !item.flagged
                applyBackground(checked, holder.getLayout())
                getListener()?.onItemChecked(item, checked)
            }
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(LayoutRes.item_footer, parent, false)
            FooterViewHolder(view)
        } else {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(layoutRes, parent, false)
            CardViewHolder(view)
        }
    }

    /**
     * Checked rows get the selected_item color and unchecked rows a transparent one; both branches
     * set a color, so a recycled layout never keeps an old tint.
     */
    private fun applyBackground(checked: Boolean, layout: ConstraintLayout) {
        if (checked) {
            layout.setBackgroundColor(
                ContextCompat.getColor(layout.context, ColorRes.selected_item)
            )
        } else {
            layout.setBackgroundColor(
                ContextCompat.getColor(layout.context, android.R.color.transparent)
            )
        }
    }

    /**
     * Looks up its five child views once at creation, so each bind reuses them instead of
     * searching the view tree again.
     */
    class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val cardView: CardView = itemView.findViewById(IdRes.card)
        private val layout: ConstraintLayout = itemView.findViewById(IdRes.item_layout)
        private val titleView: TextView = itemView.findViewById(IdRes.title)
        private val detailsView: TextView = itemView.findViewById(IdRes.details)
        private val checkBox: CheckBox = itemView.findViewById(IdRes.check_box)

        fun getCheckBox() = checkBox

        fun getLayout() = layout

        fun getCardView() = cardView

        fun getDetailsView() = detailsView

        fun getTitleView() = titleView
    }
}
