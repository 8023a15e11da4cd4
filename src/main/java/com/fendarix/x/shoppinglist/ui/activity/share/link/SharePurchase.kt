package com.fendarix.x.shoppinglist.ui.activity.share.link

// The short property names are the JSON keys of the shared list data.
data class SharePurchase(
    val n: String,
    val c: String,
    val i: Int,
    val p: Float,
    val a: Int
)
