/*
 * Base adapter that holds the purchase list and an optional click listener, and gives the last
 * list position a separate footer view type that subclasses inflate on their own.
 */
package app.ui.color

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.model.Purchase

abstract class ItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callers must add a trailing entry for the footer; it is counted but never bound as a
     * purchase.
     */
    var items = listOf<Purchase>()

    interface Listener {

        fun onToggle(purchase: Purchase)

        fun onItemClick(purchase: Purchase)

        fun onButtonClick(purchase: Purchase)

        fun onItemLongClick(purchase: Purchase)

    }

    var listener: Listener? = null

    override fun getItemCount() = items.size

    // The last position holds the footer
    override fun getItemViewType(position: Int) = when (position) {
        items.size - 1 -> 1
        else -> 0
    }

    class FooterHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
