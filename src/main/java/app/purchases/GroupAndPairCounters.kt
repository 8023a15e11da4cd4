/*
 * Pairs a group with its to-buy and completed counts and price totals, all held as strings.
 */
package app.purchases

import app.model.Group

data class GroupAndPairCounters(
        val group: Group,
        val countBuy: String,
        val countCompleted: String,
        val totalPriceBuy: String,
        val totalPriceCompleted: String
)
