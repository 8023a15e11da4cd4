/*
 * One purchase, with a nullable group link and an id that defaults to null.
 */
package app.model

data class Purchase(
    var groupId: Long?,
    var name: String,
    var color: String,
    var isCompleted: Boolean,
    var price: Float,
    var amount: Int,
    val id: Long? = null
)
