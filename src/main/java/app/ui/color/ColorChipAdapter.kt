/*
 * Shows purchases with a colored drawable swatch beside the name, in a row layout the caller picks
 * through layoutRes. It shares footer handling, price formatting and listener routing with the
 * other ItemAdapter subclasses. It differs in drawing the color as a drawable background rather
 * than tinting a card.
 */
package app.ui.color

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.fendarix.x.shoppinglist.R
import app.model.Purchase

open class ColorChipAdapter(
    private val layoutRes: Int,
    private val colors: HashMap<String, Drawable?>,
    private val showPrice: Boolean
) : ItemAdapter() {

    class ColorChipHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val purchaseText: TextView = itemView.findViewById(R.id.tv_purchase_item)
        val priceText: TextView = itemView.findViewById(R.id.tv_price)
        val swatch: ImageView = itemView.findViewById(R.id.iv_color)
        val card: CardView = itemView.findViewById(R.id.cw_button)
    }

    override fun onBindViewHolder(rvHolder: RecyclerView.ViewHolder, position: Int) {

        if (position == items.size - 1) return

        val purchase = items[position]
        val holder = rvHolder as ColorChipHolder

        holder.purchaseText.text = purchase.name
        bindPrice(holder.purchaseText, holder.priceText, purchase.price, purchase.amount, showPrice)

        // There is no !! here, so a missing key or a null drawable clears the swatch background
        // instead of throwing.
        holder.swatch.background = colors[purchase.color]

        // Listeners are replaced on every bind and capture this row's purchase, so a recycled view
        // reports the item it shows now; a null listener ignores the taps.
        holder.itemView.setOnClickListener { listener?.onItemClick(purchase) }
        holder.card.setOnClickListener { listener?.onButtonClick(purchase) }
        holder.itemView.setOnLongClickListener {
            listener?.onItemLongClick(purchase)
            true
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return if (viewType == 1) {

            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_footer, parent, false)

            FooterHolder(view)

        } else {

            // The footer is always the shared item_footer layout, whatever layoutRes is.
            val view = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)

            ColorChipHolder(view)
        }
    }
}
