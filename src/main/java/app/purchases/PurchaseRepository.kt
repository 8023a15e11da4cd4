package app.purchases

import K1.b_2
import K1.f_2
import K1.m_2
import android.util.Log
import com.fendarix.x.shoppinglist.room.ShoppingDataBase
import app.model.FavoritePurchase
import app.model.Group
import app.model.Purchase
import java.util.Locale

class PurchaseRepository(private val dataBase: ShoppingDataBase) {

    /**
     * userFilter 0 gives all favorites, 1 pending, 2 completed; any other value falls back to
     * pending.
     */
    fun getFavorites(userFilter: Int): f_2<List<FavoritePurchase>> {
        when(userFilter){
            0 -> return dataBase.shoppingDao.getAllFavorites()
            2 -> return dataBase.shoppingDao.getCompletedFavorites()
            1 -> return dataBase.shoppingDao.getPendingFavorites()
        }
        return dataBase.shoppingDao.getPendingFavorites()
    }

    fun getPurchasesByGroup(
            groupId: Long?,
            userFilter: Int
    ): m_2<List<Purchase>> {
        // Same filter codes, but an unknown value here returns all purchases rather than pending
        // ones.
        when (userFilter) {
            0 -> return dataBase.shoppingDao.getPurchasesByGroup(groupId)
            2 -> return dataBase.shoppingDao.getCompletedPurchasesByGroup(groupId)
            1 -> return dataBase.shoppingDao.getPendingPurchasesByGroup(groupId)
        }
        return dataBase.shoppingDao.getPurchasesByGroup(groupId)
    }

    fun getGroupAndCounter(
            groupId: Long?,
            userFilter: Int,
            asc: Boolean
    ): f_2<PurchasesAndCounter> {

        // Unknown filter codes are treated as 1, pending only.
        val flow = when (userFilter) {
            0 -> dataBase.shoppingDao.getAllGroupPurchases(groupId, asc)
            2 -> dataBase.shoppingDao.getCompletedGroupPurchases(groupId, asc)
            1 -> dataBase.shoppingDao.getPendingGroupPurchases(groupId, asc)
            else -> dataBase.shoppingDao.getPendingGroupPurchases(groupId, asc)
        }
        // lists only logs the thread name and returns the list unchanged.
        return flow.h { purchases -> lists(purchases) }
                .i(e2.a_2.a()).h { purchases ->
                            createCountSummary(this, purchases)
                }
    }

    private fun lists(purchases: List<Purchase>): List<Purchase> {
        Log.i("getAllPurchases", Thread.currentThread().name)
        return purchases
    }

    fun deletePurchases(entities: List<FavoritePurchase>) : b_2 {
        // Filtering happens when this method is called, outside the lambda, so later flag changes
        // do not alter which entries go to deletePurchases.
        val flagged = entities.filter { it.isFlagged() }
        return b_2.b { deletePurchaseEntities(this, flagged) }
    }

    fun deletePurchase(purchase: Purchase): b_2 {
        return b_2.b { deletePurchaseEntity(this, purchase) }
    }

    fun deleteGroup(group: Group): b_2 {
        return b_2.b { deleteGroupEntity(this, group) }
    }

    fun deleteAllPurchases(userId: Long): b_2 {
        return b_2.b { deleteGroupEntityById(this, userId) }
    }

    fun getPurchaseAndTotalPrices(userId: Long?): f_2<PurchasesAndPairCounters> {
        return dataBase.shoppingDao.getPurchasesForSummary(userId)
                .e { list ->
                                f_2.g {
                                    // compareBy on a Boolean puts false first, so pending
                                    // purchases lead; sortedWith is stable, keeping DAO order
                                    // within each half.
                                    list.sortedWith(
                                        compareBy(Purchase::isCompleted)
                                    ) }
                    }.i(e2.a_2.a())
                .h { purchases ->
                        val (countBuy, countCompleted) = purchases
                                .partition { purchase -> !purchase.isCompleted() }
                                .let { (buy, completed) ->
                                    arrayOf(
                                            buy.size.toString(),
                                            completed.size.toString()
                                    )
                                }
                        PurchasesAndPairCounters(
                                purchases,
                                countBuy,
                                countCompleted,
                                formatTotalPrice(purchases.partition { purchase ->
                                    !purchase.isCompleted()
                                }.first),
                                formatTotalPrice(purchases.partition { purchase ->
                                    purchase.isCompleted()
                                }.first)
                        )
                    }
    }

    fun getGroupsAndPairCountersFlow(): f_2<List<GroupAndPairCounters>> {
        return dataBase.shoppingDao.getAllGroupEntities()
                .i(e2.a_2.a())
                .h {
                    // Same totals as getPurchaseAndTotalPrices, in one pass per group: price times
                    // amount, e.g. 1.5 × 2 + 0.25 × 1 = 3.25, shown as "3.25".
                    it.map { selectionState ->
                        var countBuy = 0
                        var countCompleted = 0
                        var totalPriceBuy = 0.0f
                        var totalPriceCompleted = 0.0f
                        for (purchase in selectionState.fetch()) {
                            if (!purchase.isCompleted()) {
                                countBuy++
                                totalPriceBuy += purchase.getPrice() * purchase.getAmount()
                            } else {
                                countCompleted++
                                totalPriceCompleted += purchase.getPrice() * purchase.getAmount()
                            }
                        }
                        GroupAndPairCounters(
                                group = selectionState.getGroup()!!,
                                countBuy = countBuy.toString(),
                                countCompleted = countCompleted.toString(),
                                totalPriceBuy = String.format(Locale.ENGLISH,
                                        "%.2f", totalPriceBuy),
                                totalPriceCompleted = String.format(Locale.ENGLISH,
                                        "%.2f", totalPriceCompleted)
                        )
                    } }
    }

    fun insertPurchase(purchase: Purchase): m_2<Long> {
        return m_2.f { insertPurchaseEntity(this, purchase) }
    }

    fun insertGroup(group: Group): m_2<Long> {
        return m_2.f { insertGroupEntity(this, group) }
    }

    fun insertFavorite(favoritePurchase: FavoritePurchase): m_2<Long> {
        return m_2.f { insertFavoriteEntity(this, favoritePurchase) }
    }

    fun insertAllPurchases(purchases: List<Purchase>): m_2<List<Long>> =
            m_2.f { insertPurchaseEntities(this, purchases) }

    fun insertAllFavoritesPurchases(userId: Long?, favoritePurchases: List<FavoritePurchase>)
            : m_2<List<Long>> {
        // Only flagged favorites are copied; each becomes a new, not completed purchase for
        // userId, with unlisted fields left at Purchase's defaults.
        val purchases = favoritePurchases
                .filter { it.isFlagged() }
                .map {
                    Purchase(
                            user = userId,
                            title = it.getTitle(),
                            description = it.getDescription(),
                            completed = false,
                            descColor = it.getDescColor(),
                            price = it.getPrice()
                    )
                }
        // The copies go through insertPurchases, the same DAO call as insertAllPurchases, not
        // insertFavorite.
        return m_2.f { insertFavoriteEntities(this, purchases) }
    }

    fun updateFavoritePurchase(purchase: FavoritePurchase) : b_2 {
        return b_2.b { updateFavoriteEntity(this, purchase) }
    }

    fun updatePurchase(purchase: Purchase): b_2 {
        return b_2.b { updatePurchaseEntity(this, purchase) }
    }

    fun updateGroup(group: Group): b_2 {
        return b_2.b { updateGroupEntity(this, group) }
    }

    /**
     * An empty list sums to 0.0 and formats as "0.00".
     */
    private fun Iterable<Purchase>.sumOfTotal(): Float {
        return this.fold(0.0f) { total, purchase -> total + purchase.getPrice() * purchase.getAmount() }
    }

    private fun formatTotalPrice(purchases: Iterable<Purchase>): String {
        return purchases.sumOfTotal().let { String.format(Locale.ENGLISH, "%.2f", it) }
    }

    /**
     * The helpers take the repository explicitly so the lambdas above can pass this.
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
            return repository.dataBase.shoppingDao.insertPurchases(purchases)
        }

        private fun insertFavoriteEntities(
                repository: PurchaseRepository,
                purchases: List<Purchase>
        ): List<Long> {
            return repository.dataBase.shoppingDao.insertPurchases(purchases)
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

        private fun deletePurchaseEntities(
                repository: PurchaseRepository,
                purchases: List<FavoritePurchase>
        ) {
            repository.dataBase.shoppingDao.deletePurchases(purchases)
        }

        /**
         * The count is the full list size and the total covers every item, completed or not.
         */
        private fun createCountSummary(
                repository: PurchaseRepository,
                it: List<Purchase>
        ): PurchasesAndCounter {
            Log.i("getAllPurchases", Thread.currentThread().name)
            val totalPrice = repository.formatTotalPrice(it)
            return PurchasesAndCounter(it, it.size.toString(), totalPrice)
        }

        private fun deletePurchaseEntity(
                repository: PurchaseRepository,
                purchase: Purchase
        ) {
            repository.dataBase.shoppingDao.deletePurchase(purchase)
        }

        private fun deleteGroupEntityById(
                repository: PurchaseRepository,
                userId: Long
        ) {
            repository.dataBase.shoppingDao.deleteGroupById(userId)
        }
    }
}
