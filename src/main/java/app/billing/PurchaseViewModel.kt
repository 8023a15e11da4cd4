/*
 * Runs purchase, favorite and group-sharing repository calls on the IO scheduler and returns their
 * results on the main thread. Each call has one success channel: an insert emits the id it
 * returns, a load emits the purchases with their counters, sharing emits a formatted string, and
 * adding a favorite or deleting a purchase posts the caller's message. An update emits nothing on
 * success. The subscriptions are registered with BaseViewModel through addDisposable.
 */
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

    /**
     * These getters have no setter, so callers can observe the private events below but cannot
     * replace them.
     */
    val showLiveDataValue: ObservableEvent<PurchasesAndPairCounters>
        get() = showLiveData

    val insertLiveDataValue: ObservableEvent<Long>
        get() = insertLiveData

    val shareTextLiveDataValue: ObservableEvent<String>
        get() = shareTextLiveData


    /**
     * The events are declared after their getters, which is fine because a getter only runs after
     * construction has finished.
     */
    private val showLiveData = ObservableEvent<PurchasesAndPairCounters>()
    private val insertLiveData = ObservableEvent<Long>()
    private val shareTextLiveData = ObservableEvent<String>()


    fun addPurchase(purchase: Purchase) {
        // The id is emitted 100 ms after the insert finishes. delay uses RxJava's computation
        // scheduler by default, and observeOn still delivers the result on the main thread.
        addDisposable(
            repository.insertPurchase(purchase)
                .delay(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ id ->
                    Log.d("s_tag", "insert")
                    insertLiveData.emit(id)
                }) { throwable -> errorEvent().emit(throwable) }
        )

    }

    //加载详情
    fun loadPurchases(groupId: Long?) {
        // groupId may be null and is passed to the repository as it is; the result goes straight
        // to showLiveData.
        addDisposable(
            repository.getPurchaseAndTotalPrices(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ counters ->
                    Log.d("s_tag", "show")
                    showLiveData.emit(counters)
                }) { throwable -> errorEvent().emit(throwable) }
        )

    }

    /**
     * The query uses group.id and the message uses group.name. The repository is called with 0 as
     * its second argument whatever the format is.
     */
    fun shareGroup(format: Int, group: Group) {
        // Format 0 shares the purchases as text made by formatShareText. Any other value shares
        // the link made by formatShareLink.
        addDisposable(
            repository.getPurchasesByGroup(group.id, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { purchases ->
                        val msg: String
                        when (format) {
                            0 -> msg = ShareHelper.formatShareText(group.name, purchases)
                            else -> msg = ShareHelper.formatShareLink(group.name, purchases)
                        }
                        shareTextLiveData.emit(msg)
                    },
                    { throwable -> errorEvent().emit(throwable) })
        )

    }

    /**
     * On success, posts the caller's message to the message event. Nothing from the insert result is posted.
     */
    fun addFavorite(purchase: FavoritePurchase, message: String) {
        addDisposable(
            repository.insertFavorite(purchase)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ messageEvent().emit(message) }) { throwable -> errorEvent().emit(throwable) }
        )

    }

    /**
     * On success, posts the caller's message, as addFavorite does.
     */
    fun deletePurchase(purchase: Purchase, message: String) {
        addDisposable(
            repository.deletePurchase(purchase)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ messageEvent().emit(message) }) { throwable -> errorEvent().emit(throwable) }

        )

    }

    fun updatePurchase(purchase: Purchase?) {
        // A null purchase returns before any repository call, so no event fires, not even an
        // error.
        if (purchase == null) return

        // The success callback is empty, so observers only ever hear about failures.
        addDisposable(
            repository.updatePurchase(purchase)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }) { throwable -> errorEvent().emit(throwable) }

        )

    }

}
