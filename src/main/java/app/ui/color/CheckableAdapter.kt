/*
 * Shows purchases as cards whose background and text colors come from two maps keyed by each
 * purchase's color string, with a checkbox and a strike-through marking completion.
 * onCreateViewHolder picks the row type from the base class's view type, so the last list entry
 * becomes a footer and every other entry a CheckableHolder. Binding fills in the text, price,
 * colors and completion state. It then sends clicks, long clicks and checkbox taps to the shared
 * listener.
 */
package app.ui.color

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.fendarix.x.shoppinglist.R
import app.model.Purchase

/**
 * Both maps must hold every color key a purchase can carry, because binding unwraps each lookup
 * with !! and a missing key throws.
 */
open class CheckableAdapter(
    private val backgroundColors: HashMap<String, Int>,
    private val textColors: HashMap<String, Int>,
    private val showPrice: Boolean
) : ItemAdapter() {

    class CheckableHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameText: TextView = itemView.findViewById(R.id.tv_purchase_item)
        val priceText: TextView = itemView.findViewById(R.id.tv_price)
        val swatch: CardView = itemView.findViewById(R.id.cw_button)
        val actionCard: CardView = itemView.findViewById(R.id.cw_main_layout)
        val checkBox: CheckBox = itemView.findViewById(R.id.iv_pin)
    }

    override fun onBindViewHolder(rvHolder: RecyclerView.ViewHolder, position: Int) {

        // The footer row is a FooterHolder with nothing to fill, and the cast below would fail on
        // it.
        if (position == items.size - 1) return

        val purchase = items[position]
        val holder = rvHolder as CheckableHolder

        holder.nameText.text = purchase.name
        holder.nameText.setTextColor(textColors[purchase.color]!!)
        bindPrice(holder.nameText, holder.priceText, purchase.price, purchase.amount, showPrice)
        holder.priceText.setTextColor(textColors[purchase.color]!!)

        holder.actionCard.setCardBackgroundColor(backgroundColors[purchase.color]!!)

        // Recycled holders keep the previous row's paint flags, so both branches set the
        // strike-through bit explicitly and leave the other flags untouched.
        if (purchase.isCompleted) {
            holder.nameText.paintFlags = holder.nameText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            holder.checkBox.isChecked = true
        } else {
            holder.nameText.paintFlags = holder.nameText.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            holder.checkBox.isChecked = false
        }

        holder.itemView.setOnClickListener { listener?.onItemClick(purchase) }
        holder.swatch.setOnClickListener { listener?.onButtonClick(purchase) }
        holder.itemView.setOnLongClickListener {
            listener?.onItemLongClick(purchase)
            true
        }
        // Flips the shared Purchase in place before notifying the listener; the strike-through on
        // the name only changes when this row is bound again.
        holder.checkBox.setOnClickListener {
            purchase.isCompleted = !purchase.isCompleted
            listener?.onToggle(purchase)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return if (viewType == 1) {

            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_footer, parent, false)

            FooterHolder(view)

        } else {

            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_checkable, parent, false)

            CheckableHolder(view)
        }
    }
}
