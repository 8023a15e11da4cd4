package app.favorites

import android.util.Log
import androidx.lifecycle.w_2
import app.model.FavoritePurchase
import app.purchases.PurchaseRepository
import base.BaseViewModel
import M1.a_2
import event.ObservableEvent
import java.util.concurrent.TimeUnit

class PurchaseViewModel constructor(private val repository: PurchaseRepository) : BaseViewModel() {

    private val items = mutableListOf<FavoritePurchase>()

    private val itemsLiveData = w_2<List<FavoritePurchase>>()

    private val insertedIdEvent = ObservableEvent<Long>()

    private val selectAllEvent = ObservableEvent<Unit>()

    fun getSelectAllEvent() = selectAllEvent

    fun getItems() = items

    fun getInsertedIdEvent() = insertedIdEvent

    fun getItemsLiveData(): w_2<List<FavoritePurchase>> = itemsLiveData

    fun insert(purchase: FavoritePurchase) {

        val insertRequest = repository.insertFavorite(purchase)
            .c(100, TimeUnit.MILLISECONDS)
            .j(e2.a_2.b())
            .g(a_2.a())

        addSubscription(
            insertRequest.h(
                { id ->
                    Log.d("s_tag", "insert")
                    this.insertedIdEvent.j(id)
                },
                { error ->
                    this.getErrorEvent().j(error)
                }
            )
        )
    }

    /**
     * Deletes every entry in items and posts s as a message once that succeeds.
     */
    fun query(s: String) {
        val deleteRequest = repository.deleteFavorites(items)
            .f(e2.a_2.b())
            .c(a_2.a())

        addSubscription(
            deleteRequest.d(
                {
                    getMessageEvent().j(s)
                },
                { error ->
                    getErrorEvent().j(error)
                }
            )
        )
    }

    fun loadItems(type: Int) {
        getSubscriptions().d()
        val loadRequest = repository.getPurchasesByType(type)
            .s(e2.a_2.b())
            .i(a_2.a())

        addSubscription(
            loadRequest.o(
                { list: List<FavoritePurchase> ->
                    Log.d("s_tag", "show")
                    // The list is replaced, not merged, so results from an earlier load never
                    // survive a reload.
                    this.items.clear()
                    this.items.addAll(list)
                    // Placeholder entry for the footer row.
                    items.add(FavoritePurchase("", "", 0f, 0))
                    Log.d("VIEW_TAG", "selectAll")
                    // Posts the same list instance that getItems() returns, so later changes to
                    // items show through the posted value.
                    this.itemsLiveData.j(this.items)
                },
                { error ->
                    getErrorEvent().j(error)
                }
            )
        )
    }

    fun delete(itemEntity: FavoritePurchase?) {
        // A null item is ignored and no request is made.
        if (itemEntity == null) {
            return
        }

        val updateRequest = repository.updateFavorite(itemEntity)
            .f(e2.a_2.b())
            .c(a_2.a())

        addSubscription(
            updateRequest.d(
                {},
                { getErrorEvent().j(it) }
            )
        )
    }

    /**
     * Sends id together with the current items, and signals selectAllEvent on success.
     */
    fun selectItem(id: Long) {
        val selectRequest = repository.insertFavorites(id, items)
            .j(e2.a_2.b())
            .g(a_2.a())

        addSubscription(
            selectRequest.h(
                { selectAllEvent.j(Unit) },
                { getErrorEvent().j(it) }
            )
        )
    }
}
