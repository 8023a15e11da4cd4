package app.billing

import android.util.Log

import app.base.BaseViewModel
import app.event.ObservableEvent
import app.model.FavoritePurchase
import app.model.Group
import app.model.Purchase
import app.purchases.PurchaseRepository
import app.purchases.PurchasesAndPairCounters
import app.text.TextJoiner

import java.util.concurrent.TimeUnit

/**
 * Every subscription is handed to addDisposable. Results go to observers only through the events
 * below, and every failure goes to errorLiveData.
 */
class PurchaseViewModel(private val repository: PurchaseRepository) : BaseViewModel() {

    val showLiveDataValue: ObservableEvent<PurchasesAndPairCounters>
        get() = showLiveData

    val insertLiveDataValue: ObservableEvent<Long>
        get() = insertLiveData

    val messageLiveDataValue: ObservableEvent<String>
        get() = messageLiveData


    private val showLiveData = ObservableEvent<PurchasesAndPairCounters>()
    private val insertLiveData = ObservableEvent<Long>()
    private val messageLiveData = ObservableEvent<String>()


    fun addPurchase(purchase: Purchase) {
        addDisposable(
            repository.insertPurchase(purchase)
                .c(100, TimeUnit.MILLISECONDS)
                .j(e2.a_2.b())
                .g(M1.a_2.a())
                .h({ id ->
                    Log.d("s_tag", "insert")
                    // Posts the id that insertPurchase emitted.
                    insertLiveData.post(id)
                }) { throwable -> errorLiveData.post(throwable) }
        )

    }

    //加载详情
    fun loadItem(id: Long?) {
        // The id may be null. It is passed to the repository as is, without a check here.
        addDisposable(
            repository.getPurchaseSummary(id)
                .s(e2.a_2.b())
                .i(M1.a_2.a())
                .o({ c ->
                    Log.d("s_tag", "show")
                    showLiveData.post(c)
                }) { throwable -> errorLiveData.post(throwable) }
        )

    }

    fun queryGroup(action: Int, group: Group) {
        // Action 0 joins the purchases with joinTextOfName. Any other value uses
        // joinTextOfSubtract.
        addDisposable(
            repository.getPurchasesOfGroup(group.id, 0)
                .j(e2.a_2.b())
                .g(M1.a_2.a())
                .h(
                    { purchases ->
                        val msg: String
                        when (action) {
                            0 -> msg = TextJoiner.joinTextOfName(group.name, purchases)
                            else -> msg = TextJoiner.joinTextOfSubtract(group.name, purchases)
                        }
                        messageLiveData.post(msg)
                    },
                    { throwable -> errorLiveData.post(throwable) })
        )

    }

    /**
     * On success, posts the caller's s to hintLiveData. Nothing from the insert result is posted.
     */
    fun purchaseItem(purchase: FavoritePurchase, s: String) {
        addDisposable(
            repository.insertFavorite(purchase)
                .j(e2.a_2.b())
                .g(M1.a_2.a())
                .h({ hintLiveData.post(s) }) { throwable -> errorLiveData.post(throwable) }
        )

    }

    /**
     * On success, posts the caller's s, as purchaseItem does.
     */
    fun consumeItem(purchase: Purchase, s: String) {
        addDisposable(
            repository.deletePurchase(purchase)
                .f(e2.a_2.b())
                .c(M1.a_2.a())
                .d({ hintLiveData.post(s) }) { throwable -> errorLiveData.post(throwable) }

        )

    }

    /**
     * A null purchase returns without posting anything. On success nothing is posted either, so
     * only errors reach observers.
     */
    fun refundPurchase(purchase: Purchase?) {
        if (purchase == null) return

        addDisposable(
            repository.updatePurchase(purchase)
                .f(e2.a_2.b())
                .c(M1.a_2.a())
                .d({ }) { throwable -> errorLiveData.post(throwable) }

        )

    }

}
