package app.billing

import android.util.Log

import app.base.BaseViewModel
import app.event.ObservableEvent
import app.model.FavoritePurchase
import app.model.Group
import app.model.Purchase
import app.purchases.PurchaseRepository
import app.purchases.PurchasesAndPairCounters
import app.util.ShareHelper

import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Every subscription is handed to addDisposable. Results go to observers only through the events
 * below, and every failure goes to the error event.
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
                .delay(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ id ->
                    Log.d("s_tag", "insert")
                    // Posts the id that insertPurchase emitted.
                    insertLiveData.emit(id)
                }) { throwable -> errorEvent().emit(throwable) }
        )

    }

    //加载详情
    fun loadItem(id: Long?) {
        // The id may be null. It is passed to the repository as is, without a check here.
        addDisposable(
            repository.getPurchaseAndTotalPrices(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ c ->
                    Log.d("s_tag", "show")
                    showLiveData.emit(c)
                }) { throwable -> errorEvent().emit(throwable) }
        )

    }

    fun queryGroup(action: Int, group: Group) {
        // Action 0 joins the purchases with joinTextOfName. Any other value uses
        // joinTextOfSubtract.
        addDisposable(
            repository.getPurchasesByGroup(group.id, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { purchases ->
                        val msg: String
                        when (action) {
                            0 -> msg = ShareHelper.formatShareText(group.name, purchases)
                            else -> msg = ShareHelper.formatShareLink(group.name, purchases)
                        }
                        messageLiveData.emit(msg)
                    },
                    { throwable -> errorEvent().emit(throwable) })
        )

    }

    /**
     * On success, posts the caller's s to the message event. Nothing from the insert result is posted.
     */
    fun purchaseItem(purchase: FavoritePurchase, s: String) {
        addDisposable(
            repository.insertFavorite(purchase)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ messageEvent().emit(s) }) { throwable -> errorEvent().emit(throwable) }
        )

    }

    /**
     * On success, posts the caller's s, as purchaseItem does.
     */
    fun consumeItem(purchase: Purchase, s: String) {
        addDisposable(
            repository.deletePurchase(purchase)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ messageEvent().emit(s) }) { throwable -> errorEvent().emit(throwable) }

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
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }) { throwable -> errorEvent().emit(throwable) }

        )

    }

}
