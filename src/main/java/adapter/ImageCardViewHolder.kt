/*
 * Caches the card, image, title, details and checkbox views of a drawable-card row once, when the
 * holder is created, so DrawableCardAdapter can bind them on every pass without repeated
 * findViewById lookups.
 */
package adapter

import com.fendarix.x.shoppinglist.R.id as IdRes
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

class ImageCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val cardView: CardView = itemView.findViewById(IdRes.card)
    private val imageView: ImageView = itemView.findViewById(IdRes.image)
    private val titleView: TextView = itemView.findViewById(IdRes.title)
    private val detailsView: TextView = itemView.findViewById(IdRes.details)
    private val checkBox: CheckBox = itemView.findViewById(IdRes.check_box)

    fun getCheckBox() = checkBox

    fun getImageView() = imageView

    fun getCardView() = cardView

    fun getDetailsView() = detailsView

    fun getTitleView() = titleView
}
