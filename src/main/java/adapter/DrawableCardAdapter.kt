/*
 * Binds purchase rows like the color-card adapter, except that each row's look comes from a
 * drawable per item.color, set as the image view's background. The checked state tints the whole
 * card instead of an inner layout. Footer creation, the last-position skip and the listener
 * forwarding work the same way.
 */
package adapter

import com.fendarix.x.shoppinglist.R.color as ColorRes
import com.fendarix.x.shoppinglist.R.layout as LayoutRes
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.model.FavoritePurchase
import app.ui.color.bindPrice

open class DrawableCardAdapter(
    private val layoutRes: Int,
    private val drawables: HashMap<String, Drawable?>,
    private val highlightText: Boolean
) : BaseItemAdapter() {

    /**
     * Position size - 1 is the footer placeholder and gets no binding.
     */
    override fun onBindViewHolder(rvHolder: RecyclerView.ViewHolder, position: Int) {
        if (position == getItems().size - 1) {
            return
        }

        val item: FavoritePurchase = getItems()[position]
        val holder = rvHolder as ImageCardViewHolder

        // A missing key yields null, which clears the background instead of throwing as the color
        // adapter's lookups do.
        holder.getImageView().setBackground(drawables[item.color])

        holder.getTitleView().setText(item.name)

        bindPrice(
            holder.getTitleView(),
            holder.getDetailsView(),
            item.price,
            item.amount,
            highlightText
        )

        holder.getCheckBox().setChecked(item.flagged)
        applyBackground(item.flagged, holder.getCardView())

        holder.itemView.setOnClickListener(
            {
                getListener()?.onItemClick(item)
            }
        )

        holder.itemView.setOnLongClickListener(
            {
                getListener()?.onItemLongClick(item)
                true
            }
        )

        holder.getCheckBox().setOnClickListener(
            {
                // Computed from item.flagged, not from the checkbox, and the item itself is not
                // changed here.
                val checked = !item.flagged
                applyBackground(checked, holder.getCardView())
                getListener()?.onItemChecked(item, checked)
            }
        )
    }

    /**
     * Switches the card between the selected_card and card colors, so both states are set
     * explicitly on every bind and recycled cards lose any old tint.
     */
    private fun applyBackground(checked: Boolean, view: CardView) {
        if (checked) {
            view.setCardBackgroundColor(
                ContextCompat.getColor(view.context, ColorRes.selected_card)
            )
        } else {
            view.setCardBackgroundColor(
                ContextCompat.getColor(view.context, ColorRes.card)
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(LayoutRes.item_footer, parent, false)
            FooterViewHolder(view)
        } else {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(layoutRes, parent, false)
            ImageCardViewHolder(view)
        }
    }
}
