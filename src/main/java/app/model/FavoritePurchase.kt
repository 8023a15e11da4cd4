/*
 * Holds an item's fields; flagged sits outside the constructor, so equals and copy ignore it.
 */
package app.model

data class FavoritePurchase(
    var name: String,
    var color: String,
    var price: Float,
    var amount: Int,
    val id: Long? = null,
) {
    var flagged: Boolean = false
}
