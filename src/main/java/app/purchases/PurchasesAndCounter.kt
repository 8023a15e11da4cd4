/*
 * Pairs a purchase list with a count and a total that are already formatted as strings.
 */
package app.purchases

import app.model.Purchase

data class PurchasesAndCounter(
    val purchases: List<Purchase>,
    val count: String,
    val totalPrice: String,
)
