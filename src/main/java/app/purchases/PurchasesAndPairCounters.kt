/*
 * A purchase list with separate Buy and Completed counts and totals, all kept as preformatted
 * strings.
 */
package app.purchases

import app.model.Purchase

data class PurchasesAndPairCounters(
    val purchases: List<Purchase>,
    val countBuy: String,
    val countCompleted: String,
    val totalPriceBuy: String,
    val totalPriceCompleted: String
)
