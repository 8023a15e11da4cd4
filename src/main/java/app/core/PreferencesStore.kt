/*
 * Wraps one private SharedPreferences file, reading settings into data-class snapshots and writing
 * each change with apply(). The price flag key is read by all three snapshots, so one
 * setPriceEnable call affects every screen. Calling loadMainPreferences also writes back, which
 * makes its tip flag true only on the first call.
 */
package app.core

import android.content.Context

class PreferencesStore(context: Context) {

    private val prefs = context.getSharedPreferences("Main", Context.MODE_PRIVATE)

    data class MainPreferences(
        val isPriceEnable: Boolean,
        val shouldShownTip: Boolean
    )

    data class DetailsPreferences(
        val itemType: Int,
        val sort: Int,
        val isPriceEnable: Boolean
    )

    fun getFavoritesPreferences(): FavoritesPreferences {
        return FavoritesPreferences(
            sort = prefs.getInt(SORT_FAVORITES_TAG, 0),
            isPriceEnable = prefs.getBoolean(PRICE_ENABLE_TAG, true)
        )
    }

    fun loadMainPreferences(): MainPreferences {
        // Price defaults to enabled only when no item type has been stored yet
        val defaultPriceEnable = try {
            // On a fresh install the key is absent and price defaults to true; once
            // saveDetailsSort has stored an item type, a missing price flag reads as false.
            !prefs.all.keys.contains(ITEM_TYPE_TAG)
        } catch (_: Exception) {
            true
        }

        val isPriceEnable = prefs.getBoolean(PRICE_ENABLE_TAG, defaultPriceEnable)
        val shouldShownTip = prefs.getBoolean(SHOULD_SHOWN_TIP_TAG, true)

        // The resolved price flag is saved so later reads no longer depend on the item-type
        // default, and the tip flag is cleared so the next load returns false.
        prefs.edit()
            .putBoolean(PRICE_ENABLE_TAG, isPriceEnable)
            .putBoolean(SHOULD_SHOWN_TIP_TAG, false)
            .apply()

        return MainPreferences(
            isPriceEnable = isPriceEnable,
            shouldShownTip = shouldShownTip
        )
    }

    fun getDetailsPreferences(): DetailsPreferences {
        return DetailsPreferences(
            itemType = prefs.getInt(ITEM_TYPE_TAG, 3),
            sort = prefs.getInt(SORT_DETAILS_TAG, 0),
            isPriceEnable = prefs.getBoolean(PRICE_ENABLE_TAG, true)
        )
    }

    data class FavoritesPreferences(
        val sort: Int,
        val isPriceEnable: Boolean
    )

    fun getRateApp(): Int {
        return prefs.getInt(RATE_APP_TAG, 0)
    }

    /**
     * Both values go in one edit, and storing the item type also changes loadMainPreferences'
     * price default for a missing flag.
     */
    fun saveDetailsSort(itemType: Int, sort: Int) {
        prefs.edit()
            .putInt(ITEM_TYPE_TAG, itemType)
            .putInt(SORT_DETAILS_TAG, sort)
            .apply()
    }

    fun saveFavoritesSort(sort: Int) {
        prefs.edit()
            .putInt(SORT_FAVORITES_TAG, sort)
            .apply()
    }

    fun setPriceEnable(enabled: Boolean) {
        prefs.edit()
            .putBoolean(PRICE_ENABLE_TAG, enabled)
            .apply()
    }

    fun setRateApp(rateApp: Int) {
        prefs.edit()
            .putInt(RATE_APP_TAG, rateApp)
            .apply()
    }

    /**
     * These strings are the stored key names; changing one would leave earlier saved values unread
     * and return defaults instead.
     */
    companion object {
        const val PRICE_ENABLE_TAG = "isPriceEnable"
        const val RATE_APP_TAG = "rateApp"
        const val SHOULD_SHOWN_TIP_TAG = "shouldShownTip"
        const val SORT_DETAILS_TAG = "sort"
        const val SORT_FAVORITES_TAG = "favoritesSort"
        const val ITEM_TYPE_TAG = "itemType"
    }
}
