/*
 * Tests PurchaseRepository directly against a Room ShoppingDataBase, under a plain Application, so
 * the app's own application class is not created. Each test gets a database from open() and closes
 * it in close(). The extension helpers move each Rx call onto the io scheduler and block for its
 * result. This lets tests insert groups, purchases and favourites and then compare what the
 * queries return.
 */
package app.purchases

import android.app.Application
import androidx.room.Room
import app.model.FavoritePurchase
import app.model.Group
import app.model.Purchase
import com.fendarix.x.shoppinglist.room.ShoppingDataBase
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PurchaseRepositoryTest {

    private lateinit var db: ShoppingDataBase
    private lateinit var repository: PurchaseRepository

    // Room refuses queries on the main thread, which is the test thread under Robolectric.
    private fun <T : Any> Single<T>.get(): T = subscribeOn(Schedulers.io()).blockingGet()
    /**
     * Takes only the first emission of an observing query, which is the current content.
     */
    private fun <T : Any> Flowable<T>.first(): T = subscribeOn(Schedulers.io()).blockingFirst()
    private fun Completable.run() = subscribeOn(Schedulers.io()).blockingAwait()

    @Before
    fun open() {
        // The database uses the app's file name, ShoppingDataBase.NAME, rather than an in-memory
        // one, and is closed after each test.
        db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), ShoppingDataBase::class.java,
            ShoppingDataBase.NAME).build()
        repository = PurchaseRepository(db)
    }

    @After
    fun close() = db.close()

    private fun newList(vararg purchases: Purchase): Long {
        val groupId = repository.insertGroup(Group("Market")).get()
        // Each purchase is copied with the new group id, so callers can build them with a null
        // group.
        repository.insertAllPurchases(purchases.map { it.copy(groupId = groupId) }).get()
        return groupId
    }

    @Test
    fun listCountersAndDeletingItsItems() {
        val groupId = newList(
            Purchase(null, "milk", "red", false, 1.5f, 2),
            Purchase(null, "salt", "red", false, 0.25f, 1),
            Purchase(null, "tea", "blue", true, 2f, 1)
        )
        // Two open items (milk, salt) and one done (tea): to-buy total 1.5 × 2 + 0.25 × 1 = 3.25,
        // done total 2 × 1 = 2.00, with counts and totals given as strings.
        assertEquals(GroupAndPairCounters(Group("Market", groupId), "2", "1", "3.25", "2.00"),
            repository.getGroupsAndPairCountersFlow().first().single())

        // Deleting the items keeps the group, and its counters fall to 0 and 0.00.
        repository.deletePurchasesOfGroup(groupId).run()
        assertEquals(GroupAndPairCounters(Group("Market", groupId), "0", "0", "0.00", "0.00"),
            repository.getGroupsAndPairCountersFlow().first().single())
    }

    @Test
    fun sortCodesAreTheSameInAllThreeQueries() {
        val items = listOf("b" to "red", "c" to "blue", "a" to "red")
        val groupId = newList(*items.map { Purchase(null, it.first, it.second, false, 1f, 1) }.toTypedArray())
        items.forEach { repository.insertFavorite(FavoritePurchase(it.first, it.second, 1f, 1)).get() }

        for (code in 0..2) {
            // Purchases and favourites are both inserted in the order b, c, a. Code 0 expects name
            // order, code 1 expects blue c before the two reds, and code 2 expects c, a, b.
            val expected = listOf(listOf("a", "b", "c"), listOf("c", "b|a", "b|a"), listOf("c", "a", "b"))[code]
            // Code 1 orders by colour only, so the two red rows may come in either order.
            fun check(names: List<String>) = assertEquals("code $code", expected,
                names.map { if (code == 1 && it != "c") "b|a" else it })
            check(repository.getPurchasesByGroup(groupId, code).get().map { it.name })
            check(repository.getPurchasesAndCounter(groupId, code, false).first().purchases.map { it.name })
            // The favourites query takes the same sort code and must return the same order as the
            // two purchase queries.
            check(repository.getFavorites(code).first().map { it.name })
        }
    }

    @Test
    fun onlyFlaggedFavoritesAreCopiedIntoAList() {
        val groupId = newList()
        val flagged = FavoritePurchase("bread", "green", 0.8f, 3).apply { flagged = true }
        repository.insertAllFavoritesPurchases(groupId,
            listOf(flagged, FavoritePurchase("jam", "red", 2f, 1))).get()

        // Only the flagged favourite is copied, as an open purchase with its name, colour, price
        // and amount. The id is cleared because the database assigns it.
        assertEquals(listOf(Purchase(groupId, "bread", "green", false, 0.8f, 3)),
            repository.getPurchasesByGroup(groupId, 0).get().map { it.copy(id = null) })
    }

    @Test
    fun itemsOfAListAreEmittedAgainAfterAnInsert() {
        val groupId = newList(Purchase(null, "milk", "red", false, 1f, 1))
        // The subscriber stays attached to the observing query, so each later change to the list
        // is a new emission.
        val items = repository.getPurchasesAndCounter(groupId, 0, false).subscribeOn(Schedulers.io()).test()
        items.awaitCount(1)

        repository.insertPurchase(Purchase(groupId, "eggs", "red", false, 2f, 1)).get()

        items.awaitCount(2)
        // The second emission holds both items, sorted by name with code 0.
        assertEquals(listOf("eggs", "milk"), items.values()[1].purchases.map { it.name })
        // Cancelling ends the subscription, which would otherwise keep watching the table.
        items.cancel()
    }
}
