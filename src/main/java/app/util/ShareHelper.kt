package app.util

import android.app.Activity
import android.content.Intent
import android.util.Base64

import app.model.Purchase

import com.fendarix.x.shoppinglist.ui.activity.share.link.SharePurchase
import com.google.gson.Gson

object ShareHelper {

    private const val LINK = "https://list.example.com/share"
    private const val COLOR_PREFIX = "color"
    private const val FLAGS = Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP

    /** The list name, then one line per item: name, amount and price. */
    fun formatShareText(name: String, purchases: List<Purchase>): String {
        val builder = StringBuilder(name)
        purchases.forEach {
            builder.append('\n').append("- ").append(it.name)
                .append(" x").append(it.amount)
                .append(", ").append(it.price)
        }
        return builder.toString()
    }

    /** The share link ShareActivity opens: name and the SharePurchase JSON list, each encoded. */
    fun formatShareLink(name: String, purchases: List<Purchase>): String {
        val data = purchases.map {
            SharePurchase(
                n = it.name,
                c = it.color.removePrefix(COLOR_PREFIX),
                i = if (it.isCompleted) 1 else 0,
                p = it.price,
                a = it.amount
            )
        }
        return "$LINK?name=${encode(name)}&data=${encode(Gson().toJson(data))}"
    }

    fun share(activity: Activity, text: String) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        activity.startActivity(Intent.createChooser(intent, null))
    }

    fun decodeName(s: String): String? = decode(s)

    fun decodeData(s: String): String? = decode(s)

    // URL-safe Base64 of the UTF-8 text: nothing in it needs escaping in a query parameter.
    private fun encode(text: String): String =
        Base64.encodeToString(text.toByteArray(Charsets.UTF_8), FLAGS)

    // android.util.Base64 skips characters outside its alphabet, so only text that encodes back to s
    // counts as decoded.
    private fun decode(s: String): String? = try {
        String(Base64.decode(s, FLAGS), Charsets.UTF_8).takeIf { encode(it) == s }
    } catch (e: IllegalArgumentException) {
        null
    }
}
