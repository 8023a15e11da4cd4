/*
 * Builds the color lookup maps the item adapters use and formats each row's price line. Every map
 * is keyed color0 through color5 to match a purchase's color string, and each call resolves it
 * fresh from the given Context. A colorType of "0" picks the light drawables, the light card
 * colors and the all-white text; any other value picks the dark sets.
 */
package app.ui.color

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat.getColor
import androidx.core.content.ContextCompat.getDrawable
import com.fendarix.x.shoppinglist.R
import java.util.Locale

fun getColorDrawables(context: Context, colorType: String) =
    if (colorType == "0") lightDrawables(context) else darkDrawables(context)

fun getColorIds(context: Context, colorType: String) =
    if (colorType == "0") lightColorIds(context) else darkColorIds(context)

fun getTextColorIds(context: Context, colorType: String) =
    if (colorType == "0") uniformColorIds(context) else partialColorIds(context)

/**
 * Shows the price view only when showPrice is on and there is a price above zero or an amount
 * above one; the name is then held to one line so both fit, and otherwise it may wrap to two
 * lines. Examples: price 2.5 with amount 3 gives "2.50   x3"; price 0 with amount 3 gives "x3";
 * price 4 with amount 1 gives "4.00"; price 0 with amount 1 hides the price.
 */
fun bindPrice(tvPurchase: TextView, tvPrice: TextView, price: Float, amount: Int, showPrice: Boolean) {
    // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale is.
    var priceStr = String.format(Locale.ENGLISH, "%.2f", price)
    if (showPrice) {
        if (price > 0f || amount > 1) {
            tvPrice.visibility = View.VISIBLE
            tvPurchase.maxLines = 1
            if (price <= 0f) {
                priceStr = "x$amount"
            } else if (amount >= 2) {
                priceStr += "   x$amount"
            }
            tvPrice.text = priceStr
        } else {
            tvPrice.visibility = View.GONE
            tvPurchase.maxLines = 2
        }
    } else {
        tvPrice.visibility = View.GONE
        tvPurchase.maxLines = 2
    }
}

/**
 * Values are typed Drawable? because ContextCompat.getDrawable is nullable; ColorChipAdapter takes
 * that map type directly.
 */
private fun lightDrawables(context: Context) = hashMapOf(
    "color0" to getDrawable(context, R.drawable.background_color0),
    "color1" to getDrawable(context, R.drawable.background_color1),
    "color2" to getDrawable(context, R.drawable.background_color2),
    "color3" to getDrawable(context, R.drawable.background_color3),
    "color4" to getDrawable(context, R.drawable.background_color4),
    "color5" to getDrawable(context, R.drawable.background_color5)
)

/**
 * Holds color ints resolved with getColor rather than resource ids, ready for
 * setCardBackgroundColor and setTextColor.
 */
private fun lightColorIds(context: Context) = hashMapOf(
    "color0" to getColor(context, R.color.pastel_pink),
    "color1" to getColor(context, R.color.pastel_orange),
    "color2" to getColor(context, R.color.pastel_yellow),
    "color3" to getColor(context, R.color.pastel_green),
    "color4" to getColor(context, R.color.pastel_blue),
    "color5" to getColor(context, R.color.pastel_purple)
)

// Same text color for every item
private fun uniformColorIds(context: Context) = hashMapOf(
    "color0" to getColor(context, R.color.white),
    "color1" to getColor(context, R.color.white),
    "color2" to getColor(context, R.color.white),
    "color3" to getColor(context, R.color.white),
    "color4" to getColor(context, R.color.white),
    "color5" to getColor(context, R.color.white)
)

private fun darkDrawables(context: Context) = hashMapOf(
    "color0" to getDrawable(context, R.drawable.background_color0_dark),
    "color1" to getDrawable(context, R.drawable.background_color1_dark),
    "color2" to getDrawable(context, R.drawable.background_color2_dark),
    "color3" to getDrawable(context, R.drawable.background_color3_dark),
    "color4" to getDrawable(context, R.drawable.background_color4_dark),
    "color5" to getDrawable(context, R.drawable.background_color5_dark)
)

private fun darkColorIds(context: Context) = hashMapOf(
    "color0" to getColor(context, R.color.pastel_dark_pink),
    "color1" to getColor(context, R.color.pastel_dark_orange),
    "color2" to getColor(context, R.color.pastel_dark_yellow),
    "color3" to getColor(context, R.color.pastel_dark_green),
    "color4" to getColor(context, R.color.pastel_dark_blue),
    "color5" to getColor(context, R.color.pastel_dark_purple)
)

// The last two colors get a different text color than the others
private fun partialColorIds(context: Context) = hashMapOf(
    "color0" to getColor(context, R.color.white),
    "color1" to getColor(context, R.color.white),
    "color2" to getColor(context, R.color.white),
    "color3" to getColor(context, R.color.white),
    "color4" to getColor(context, R.color.pastel_dark_pink),
    "color5" to getColor(context, R.color.pastel_dark_pink)
)
