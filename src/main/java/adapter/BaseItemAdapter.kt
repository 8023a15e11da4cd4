/*
 * Holds the item list and click listener shared by the card adapters, and marks the last position
 * as the footer with view type 1 while every other position gets type 0; subclasses create and
 * bind holders by that type.
 */
package adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.model.FavoritePurchase

abstract class BaseItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var listener: Listener? = null

    private var items: List<FavoritePurchase> = emptyList()

    /**
     * Only swaps the reference; nothing is notified here, so the caller must refresh the
     * RecyclerView itself.
     */
    fun setItems(items: List<FavoritePurchase>) {
        this.items = items
    }

    fun getItems() = items

    override fun getItemCount() = items.size

    // The last position holds the footer.
    override fun getItemViewType(position: Int) = if (position == items.size - 1) {
        1
    } else {
        0
    }

    fun getListener() = listener

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface Listener {
        fun onItemClick(item: FavoritePurchase)
        fun onItemChecked(item: FavoritePurchase, checked: Boolean)
        fun onItemLongClick(item: FavoritePurchase)
    }
}
