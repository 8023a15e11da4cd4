/*
 * Shows purchases on cards tinted from a background-color map, with the name and price drawn in a
 * matching text color, inside a row layout the caller supplies. It follows the same footer, price
 * and listener flow as the other adapters but has no completion checkbox.
 */
package app.ui.color

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.fendarix.x.shoppinglist.R
import app.model.Purchase

/**
 * colors and textColors must both cover every purchase color key, because binding unwraps each
 * lookup with !!.
 */
open class TextColorAdapter(
    private val layoutRes: Int,
    private val colors: HashMap<String, Int>,
    private val textColors: HashMap<String, Int>,
    private val showPrice: Boolean
) : ItemAdapter() {

    class TextColorHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val purchaseText: TextView = itemView.findViewById(R.id.tv_purchase_item)
        val priceText: TextView = itemView.findViewById(R.id.tv_price)
        val swatch: CardView = itemView.findViewById(R.id.cw_button)
        val card: CardView = itemView.findViewById(R.id.cw_main_layout)
    }

    override fun onBindViewHolder(rvHolder: RecyclerView.ViewHolder, position: Int) {

        if (position == items.size - 1) return

        val purchase = items[position]
        val holder = rvHolder as TextColorHolder

        holder.purchaseText.text = purchase.name
        holder.purchaseText.setTextColor(textColors[purchase.color]!!)
        bindPrice(holder.purchaseText, holder.priceText, purchase.price, purchase.amount, showPrice)
        // priceText is tinted even when bindPrice hides it, so its color is already right when a
        // later bind shows it.
        holder.priceText.setTextColor(textColors[purchase.color]!!)

        holder.card.setCardBackgroundColor(colors[purchase.color]!!)

        holder.itemView.setOnClickListener { listener?.onItemClick(purchase) }
        holder.swatch.setOnClickListener { listener?.onButtonClick(purchase) }
        holder.itemView.setOnLongClickListener {
            listener?.onItemLongClick(purchase)
            true
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // viewType 1 comes from ItemAdapter.getItemViewType for the last position and gets the
        // shared footer layout.
        return if (viewType == 1) {

            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_footer, parent, false)

            FooterHolder(view)

        } else {

            val view = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)

            TextColorHolder(view)
        }
    }
}
