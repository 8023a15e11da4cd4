package app.buy

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import app.base.BaseViewModel
import app.event.ObservableEvent
import app.model.FavoritePurchase
import app.model.Group
import app.model.Purchase
import app.params.ListParams
import app.purchases.PurchaseRepository
import app.purchases.PurchasesAndCounter
import java.util.concurrent.TimeUnit

/**
 * ViewModel для управления списком покупок.
 * Отвечает за вставку покупок с задержкой, загрузку списка и обновление данных.
 */
class BuyViewModel(
    savedStateHandle: SavedStateHandle,
    private val repository: PurchaseRepository
) : BaseViewModel() {

    /**
     * group is nullable. With no group, getGroupSummary receives a null id.
     */
    private val group = savedStateHandle.e<Group>("BuyFragment.Group")
    private val listParams = savedStateHandle.e<ListParams>("BuyFragment.ListParams")

    private val purchases = ObservableEvent<PurchasesAndCounter>()
    /**
     * Emits the Long returned by insertPurchase, once per successful insert.
     */
    private val insertResult = ObservableEvent<Long>()

    fun getGroup() = group

    fun getListParams() = listParams

    fun getInsertResult(): ObservableEvent<Long> {
        return insertResult
    }

    fun getPurchases(): ObservableEvent<PurchasesAndCounter> {
        return purchases
    }

    fun insertPurchaseDelayed(purchase: Purchase) {
        //Отложенная вставка покупки
        addDisposable(
            repository.insertPurchase(purchase)
                .c(100L, TimeUnit.MILLISECONDS)
                .j(e2.a_2.b())
                .g(M1.a_2.a())
                .h(
                    {
                        Log.d("s_tag", "insert")
                        insertResult.j(it)
                    },
                    {
                        // On failure only errorEvent fires and insertResult does not emit.
                        errorEvent().j(it)
                    }
                )
        )
    }

    fun loadPurchases(sort: Int, pEnable: Boolean) {
        // This runs on the whole disposable container, not just the previous load, so pending
        // insert, favorite, delete and update subscriptions are affected too.
        disposables().d()
        //Обновить список покупок
        addDisposable(
            repository.getGroupSummary(group?.id, sort, pEnable)
                .s(e2.a_2.b())
                .i(M1.a_2.a())
                .o(
                    {
                        Log.i("getAllPurchases", Thread.currentThread().name)
                        Log.d("s_tag", "show")
                        purchases.j(it)
                    },
                    { errorEvent().j(it) }
                )
        )
    }

    fun addPurchase(purchase: FavoritePurchase, s: String) {
        addDisposable(
            repository.insertFavorite(purchase)
                .j(e2.a_2.b())
                .g(M1.a_2.a())
                .h(
                    { messageEvent().j(s) },
                    { errorEvent().j(it) }
                )
        )
    }

    fun removePurchase(purchase: Purchase, s: String) {
        addDisposable(
            repository.deletePurchase(purchase)
                .f(e2.a_2.b())
                .c(M1.a_2.a())
                .d(
                    { messageEvent().j(s) },
                    { errorEvent().j(it) }
                )
        )
    }

    fun updatePurchase(item: Purchase?) {
        // A null item is dropped silently, with no repository call and no error event.
        if (item == null) return

        // Success does nothing here; only a failure reaches the UI, through errorEvent.
        addDisposable(
            repository.updatePurchase(item)
                .f(e2.a_2.b())
                .c(M1.a_2.a())
                .d(
                    {},
                    { errorEvent().j(it) }
                )
        )
    }
}
