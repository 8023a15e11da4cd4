/*
 * Wraps the ShoppingDataBase's shoppingDao in RxJava types, so callers get purchases, favorites
 * and groups as streams and run writes as deferred Single or Completable operations. Read methods
 * pick a DAO query by sort code. The summary streams then move to the computation scheduler, count
 * items and sum price times amount. Totals are formatted to two decimals under Locale.ENGLISH by
 * the shared formatTotalPrice and sumOfTotal helpers. Each write wraps a private companion helper
 * that reads the repository's private dataBase and makes a single DAO call.
 */
package app.purchases

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import android.util.Log
import com.fendarix.x.shoppinglist.room.ShoppingDataBase
import app.model.FavoritePurchase
import app.model.Group
import app.model.Purchase
import java.util.Locale

class PurchaseRepository(private val dataBase: ShoppingDataBase) {

    /**
     * sortCode is the sort index: 0 by name, 1 by colour, 2 by colour then name; any other value
     * sorts by colour.
     */
    fun getFavorites(sortCode: Int): Flowable<List<FavoritePurchase>> {
        when(sortCode){
            0 -> return dataBase.shoppingDao.observeFavoritesOrderedByName()
            2 -> return dataBase.shoppingDao.observeFavoritesOrderedByColorAndName()
            1 -> return dataBase.shoppingDao.observeFavoritesOrderedByColor()
        }
        // The when above is a statement without an else branch, so any unmatched code falls out of
        // it to this line.
        return dataBase.shoppingDao.observeFavoritesOrderedByColor()
    }

    fun getPurchasesByGroup(
            groupId: Long?,
            sortCode: Int
    ): Single<List<Purchase>> {
        // Same sort codes, but an unknown value here sorts like code 0, not like code 1 as the other
        // ones.
        when (sortCode) {
            0 -> return dataBase.shoppingDao.loadPurchasesOrderedByName(groupId)
            2 -> return dataBase.shoppingDao.loadPurchasesOrderedByColorAndName(groupId)
            1 -> return dataBase.shoppingDao.loadPurchasesOrderedByColor(groupId)
        }
        return dataBase.shoppingDao.loadPurchasesOrderedByName(groupId)
    }

    /**
     * Emits one PurchasesAndCounter per list the DAO flow delivers, holding the list, its size as
     * text and the formatted sum of price times amount; e.g. items 2.0 x 3 and 0.5 x 1 give "2"
     * and "6.50".
     */
    fun getPurchasesAndCounter(
            groupId: Long?,
            sortCode: Int,
            completed: Boolean
    ): Flowable<PurchasesAndCounter> {

        // Unknown sort codes are treated as 1, by colour.
        val flow = when (sortCode) {
            0 -> dataBase.shoppingDao.observePurchasesByCompletionOrderedByName(groupId, completed)
            2 -> dataBase.shoppingDao.observePurchasesByCompletionOrderedByColorAndName(groupId, completed)
            1 -> dataBase.shoppingDao.observePurchasesByCompletionOrderedByColor(groupId, completed)
            else -> dataBase.shoppingDao.observePurchasesByCompletionOrderedByColor(groupId, completed)
        }
        // logThreadName only logs the thread name and returns the list unchanged.
        return flow.map { purchases -> logThreadName(purchases) }
                .observeOn(Schedulers.computation()).map { purchases ->
                            createCountSummary(this, purchases)
                }
    }

    /**
     * Runs on the thread the DAO Flowable emits on because it is mapped before observeOn;
     * createCountSummary logs the same tag after the switch, so the two log lines show the thread
     * before and after Schedulers.computation().
     */
    private fun logThreadName(purchases: List<Purchase>): List<Purchase> {
        Log.i("getAllPurchases", Thread.currentThread().name)
        return purchases
    }

    fun deleteFlaggedFavorites(favorites: List<FavoritePurchase>) : Completable {
        // Filtering happens when this method is called, outside the lambda, so later flag changes
        // do not alter which entries go to deleteFavorites.
        val flagged = favorites.filter { it.flagged }
        // fromAction defers the DAO call until subscription; an empty flagged list is still passed
        // to deleteFavorites.
        return Completable.fromAction { deleteFavoriteEntities(this, flagged) }
    }

    /**
     * Nothing is deleted until the Completable is subscribed, and no subscribeOn is applied here,
     * so the DAO call runs on the subscribing thread; an exception from it arrives as onError.
     */
    fun deletePurchase(purchase: Purchase): Completable {
        return Completable.fromAction { deletePurchaseEntity(this, purchase) }
    }

    fun deleteGroup(group: Group): Completable {
        return Completable.fromAction { deleteGroupEntity(this, group) }
    }

    fun deletePurchasesOfGroup(groupId: Long): Completable {
        return Completable.fromAction { deleteGroupPurchases(this, groupId) }
    }

    fun getPurchaseAndTotalPrices(groupId: Long?): Flowable<PurchasesAndPairCounters> {
        // The sort runs inside fromCallable on the thread that emits the DAO list, before
        // observeOn moves counting and formatting to the computation scheduler.
        return dataBase.shoppingDao.getPurchasesForSummary(groupId)
                .flatMap { list ->
                                Flowable.fromCallable {
                                    // compareBy on a Boolean orders false before true, so items
                                    // still to buy come first and completed ones last; sortedWith
                                    // is stable, so each half keeps the DAO's order.
                                    list.sortedWith(
                                        compareBy(Purchase::isCompleted)
                                    ) }
                    }.observeOn(Schedulers.computation())
                .map { purchases ->
                        val (countBuy, countCompleted) = purchases
                                .partition { purchase -> !purchase.isCompleted }
                                .let { (buy, completed) ->
                                    arrayOf(
                                            buy.size.toString(),
                                            completed.size.toString()
                                    )
                                }
                        // Each partition call repeats the split made for the counts, and .first
                        // keeps the unbought items, then the completed ones; e.g. unbought 2.5 x 2
                        // and 1.0 x 3 with completed 4.0 x 1 give "2", "1", "8.00" and "4.00".
                        PurchasesAndPairCounters(
                                purchases,
                                countBuy,
                                countCompleted,
                                formatTotalPrice(purchases.partition { purchase ->
                                    !purchase.isCompleted
                                }.first),
                                formatTotalPrice(purchases.partition { purchase ->
                                    purchase.isCompleted
                                }.first)
                        )
                    }
    }

    /**
     * Builds one GroupAndPairCounters per element the DAO emits, counting and totalling each
     * group's purchases in a single loop rather than with partitions.
     */
    fun getGroupsAndPairCountersFlow(): Flowable<List<GroupAndPairCounters>> {
        return dataBase.shoppingDao.observeGroupsWithPurchases()
                .observeOn(Schedulers.computation())
                .map {
                    it.map { selectionState ->
                        var countBuy = 0
                        var countCompleted = 0
                        var totalPriceBuy = 0.0f
                        var totalPriceCompleted = 0.0f
                        // An empty purchases list leaves counts "0" and totals "0.00"; totals
                        // accumulate as Float and are rounded only when formatted.
                        for (purchase in selectionState.purchases) {
                            if (!purchase.isCompleted) {
                                countBuy++
                                totalPriceBuy += purchase.price * purchase.amount
                            } else {
                                countCompleted++
                                totalPriceCompleted += purchase.price * purchase.amount
                            }
                        }
                        // The group must be non-null: !! throws NullPointerException inside map,
                        // which the Flowable delivers as onError, and then it stops emitting.
                        GroupAndPairCounters(
                                group = selectionState.group!!,
                                countBuy = countBuy.toString(),
                                countCompleted = countCompleted.toString(),
                                totalPriceBuy = String.format(Locale.ENGLISH,
                                        "%.2f", totalPriceBuy),
                                totalPriceCompleted = String.format(Locale.ENGLISH,
                                        "%.2f", totalPriceCompleted)
                        )
                    } }
    }

    /**
     * Single.fromCallable calls insertPurchase only on subscription and emits the Long it returns;
     * insertGroup and insertFavorite below follow the same pattern.
     */
    fun insertPurchase(purchase: Purchase): Single<Long> {
        return Single.fromCallable { insertPurchaseEntity(this, purchase) }
    }

    fun insertGroup(group: Group): Single<Long> {
        return Single.fromCallable { insertGroupEntity(this, group) }
    }

    fun insertFavorite(favoritePurchase: FavoritePurchase): Single<Long> {
        return Single.fromCallable { insertFavoriteEntity(this, favoritePurchase) }
    }

    /**
     * The whole list goes through insertOrReplacePurchases, not insertPurchase, and the Single
     * emits the list of Longs it returns.
     */
    fun insertAllPurchases(purchases: List<Purchase>): Single<List<Long>> =
            Single.fromCallable { insertPurchaseEntities(this, purchases) }

    fun insertAllFavoritesPurchases(groupId: Long?, favoritePurchases: List<FavoritePurchase>)
            : Single<List<Long>> {
        // Only flagged favorites are copied; each becomes a new, not completed purchase for
        // groupId, with unlisted fields left at Purchase's defaults.
        val purchases = favoritePurchases
                .filter { it.flagged }
                .map {
                    Purchase(
                            groupId = groupId,
                            name = it.name,
                            color = it.color,
                            isCompleted = false,
                            price = it.price,
                            amount = it.amount
                    )
                }
        // The copies go through insertOrReplacePurchases, the same DAO call as insertAllPurchases, not
        // insertFavorite.
        return Single.fromCallable { insertFavoriteEntities(this, purchases) }
    }

    /**
     * Each update wraps one DAO update call in fromAction and hands the given entity to the DAO
     * unchanged.
     */
    fun updateFavoritePurchase(purchase: FavoritePurchase) : Completable {
        return Completable.fromAction { updateFavoriteEntity(this, purchase) }
    }

    fun updatePurchase(purchase: Purchase): Completable {
        return Completable.fromAction { updatePurchaseEntity(this, purchase) }
    }

    fun updateGroup(group: Group): Completable {
        return Completable.fromAction { updateGroupEntity(this, group) }
    }

    /**
     * An empty iterable folds to the start value 0.0f.
     */
    private fun Iterable<Purchase>.sumOfTotal(): Float {
        return this.fold(0.0f) { total, purchase -> total + purchase.price * purchase.amount }
    }

    /**
     * Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale; %.2f rounds
     * to two places, e.g. 3.456 becomes "3.46" and 0.0 becomes "0.00".
     */
    private fun formatTotalPrice(purchases: Iterable<Purchase>): String {
        return purchases.sumOfTotal().let { String.format(Locale.ENGLISH, "%.2f", it) }
    }

    /**
     * Companion members have no instance of their own, so these helpers take the repository as a
     * parameter; being inside the class, they can still read its private dataBase.
     */
    companion object {
        private fun insertPurchaseEntity(
                repository: PurchaseRepository,
                purchase: Purchase
        ): Long {
            return repository.dataBase.shoppingDao.insertPurchase(purchase)
        }

        private fun insertPurchaseEntities(
                repository: PurchaseRepository,
                purchases: List<Purchase>
        ): List<Long> {
            return repository.dataBase.shoppingDao.insertOrReplacePurchases(purchases)
        }

        /**
         * Same body as insertPurchaseEntities; insertAllFavoritesPurchases reaches the DAO through
         * this one.
         */
        private fun insertFavoriteEntities(
                repository: PurchaseRepository,
                purchases: List<Purchase>
        ): List<Long> {
            return repository.dataBase.shoppingDao.insertOrReplacePurchases(purchases)
        }

        private fun insertFavoriteEntity(
                repository: PurchaseRepository,
                purchase: FavoritePurchase
        ): Long {
            return repository.dataBase.shoppingDao.insertFavorite(purchase)
        }

        private fun insertGroupEntity(
                repository: PurchaseRepository,
                group: Group
        ): Long {
            return repository.dataBase.shoppingDao.insertGroup(group)
        }

        private fun updateFavoriteEntity(
                repository: PurchaseRepository,
                purchase: FavoritePurchase
        ) {
            repository.dataBase.shoppingDao.updateFavorite(purchase)
        }

        private fun updateGroupEntity(
                repository: PurchaseRepository,
                group: Group
        ) {
            repository.dataBase.shoppingDao.updateGroup(group)
        }

        private fun updatePurchaseEntity(
                repository: PurchaseRepository,
                purchase: Purchase
        ) {
            repository.dataBase.shoppingDao.updatePurchase(purchase)
        }

        private fun deleteGroupEntity(
                repository: PurchaseRepository,
                group: Group
        ) {
            repository.dataBase.shoppingDao.deleteGroup(group)
        }

        private fun deleteFavoriteEntities(
                repository: PurchaseRepository,
                favorites: List<FavoritePurchase>
        ) {
            repository.dataBase.shoppingDao.deleteFavorites(favorites)
        }

        /**
         * When called from getPurchasesAndCounter this runs after observeOn, so the log shows a
         * computation thread; the counter is then built from the list size and the formatted
         * total.
         */
        private fun createCountSummary(
                repository: PurchaseRepository,
                purchases: List<Purchase>
        ): PurchasesAndCounter {
            Log.i("getAllPurchases", Thread.currentThread().name)
            val totalPrice = repository.formatTotalPrice(purchases)
            return PurchasesAndCounter(purchases, purchases.size.toString(), totalPrice)
        }

        private fun deletePurchaseEntity(
                repository: PurchaseRepository,
                purchase: Purchase
        ) {
            repository.dataBase.shoppingDao.deletePurchase(purchase)
        }

        /**
         * Only the id is passed on; the repository loads no purchases before calling
         * deletePurchasesOfGroup.
         */
        private fun deleteGroupPurchases(
                repository: PurchaseRepository,
                groupId: Long
        ) {
            repository.dataBase.shoppingDao.deletePurchasesOfGroup(groupId)
        }
    }
}
