/*
 * Shows one row per group with its purchase counters, in a compact or a detailed form. The host
 * supplies the list and the detail flag through setItems and setShowDetails, and getItemCount and
 * onBindViewHolder read both on every pass. Clicks and long clicks hand the row's Group to the
 * callbacks given at construction, and a long click also plays the shared animation.
 */
package app.counter

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.Group
import app.purchases.GroupAndPairCounters
import com.fendarix.x.shoppinglist.R.id as IdRes
import com.fendarix.x.shoppinglist.R.layout as LayoutRes

class CounterListAdapter(
    private val anim: Animation,
    private val onItemClick: (Group) -> Unit,
    private val onItemLongClick: (Group) -> Unit,
    private var showDetails: Boolean,
    private var groupAndPairCounters: List<GroupAndPairCounters> = emptyList(),
) : RecyclerView.Adapter<CounterListAdapter.CounterViewHolder>() {

    /**
     * Looks up the three text views once per inflated row, so each bind reuses them instead of
     * searching the layout again.
     */
    class CounterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(IdRes.title_text)
        private val primaryView: TextView = itemView.findViewById(IdRes.primary_text)
        private val secondaryView: TextView = itemView.findViewById(IdRes.secondary_text)

        val titleText: TextView
            get() = titleView

        val primaryText: TextView
            get() = primaryView

        val secondaryText: TextView
            get() = secondaryView
    }

    fun setItems(items: List<GroupAndPairCounters>) {
        this.groupAndPairCounters = items
    }

    fun setShowDetails(showDetails: Boolean) {
        this.showDetails = showDetails
    }

    /**
     * attachToRoot is false because RecyclerView adds the row itself; the parent is passed so the
     * layout params from item_counter still apply.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CounterViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutRes.item_counter, parent, false)
        return CounterViewHolder(view)
    }

    override fun getItemCount(): Int {
        return groupAndPairCounters.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: CounterViewHolder, position: Int) {
        val summary = groupAndPairCounters[position]
        val group = summary.group

        holder.titleText.text = group.name

        val countBuy = summary.countBuy
        val countCompleted = summary.countCompleted
        val sumBuy = summary.totalPriceBuy
        val sumCompleted = summary.totalPriceCompleted

        // Both branches set visibility and text size because rows are recycled and may still carry
        // the other mode's settings. In detail mode, a buy sum of 40 with 3 items shows "40 (3)".
        if (showDetails) {
            holder.secondaryText.visibility = View.VISIBLE
            holder.primaryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            holder.secondaryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            holder.primaryText.text = "$sumBuy ($countBuy)"
            holder.secondaryText.text = "$sumCompleted ($countCompleted)"
        } else {
            holder.secondaryText.visibility = View.GONE
            holder.primaryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            // Compact mode puts both counts on one larger line, so 3 to buy and 5 completed shows
            // "3/5".
            holder.primaryText.text = "$countBuy/$countCompleted"
        }

        holder.itemView.setOnClickListener { onItemClick(group) }
        // Returning true marks the long press as handled, so the plain click listener does not
        // also fire.
        holder.itemView.setOnLongClickListener {
            holder.itemView.startAnimation(anim)
            onItemLongClick(group)
            true
        }
    }
}
