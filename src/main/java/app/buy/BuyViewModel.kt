/*
 * Runs purchase-list operations for one screen through the repository on the IO scheduler and
 * reports back on the Android main thread through event objects. The group and list parameters are
 * read once from saved state at construction, and loads are keyed by the group's id. Each
 * subscription is registered through addDisposable. loadPurchases also keeps a handle to its
 * latest load, so a reload can replace it. Results go to purchases or insertResult, confirmation
 * texts go to messageEvent, and any failure goes to errorEvent.
 */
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
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * ViewModel для управления списком покупок.
 * Отвечает за вставку покупок с задержкой, загрузку списка и обновление данных.
 */
class BuyViewModel(
    savedStateHandle: SavedStateHandle,
    private val repository: PurchaseRepository
) : BaseViewModel() {

    /**
     * Null when the key is missing; loads then pass a null group id to the repository.
     */
    private val group = savedStateHandle.get<Group>("BuyFragment.Group")
    /**
     * Only exposed through getListParams; nothing in this class reads it.
     */
    private val listParams = savedStateHandle.get<ListParams>("BuyFragment.ListParams")

    private val purchases = ObservableEvent<PurchasesAndCounter>()
    private val insertResult = ObservableEvent<Long>()
    /**
     * Handle of the most recent load subscription, so the next loadPurchases call can remove it
     * from disposables before subscribing again.
     */
    private var loadDisposable: Disposable? = null

    fun getGroup() = group

    fun getListParams() = listParams

    fun getInsertResult(): ObservableEvent<Long> {
        return insertResult
    }

    fun getPurchases(): ObservableEvent<PurchasesAndCounter> {
        return purchases
    }

    /**
     * delay holds back the emitted result, not the subscription, so insertResult observers hear of
     * the insert at least 100 ms after the repository produces its value.
     */
    fun insertPurchaseDelayed(purchase: Purchase) {
        //Отложенная вставка покупки
        addDisposable(
            repository.insertPurchase(purchase)
                .delay(100L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        Log.d("s_tag", "insert")
                        // The Long produced by insertPurchase is passed unchanged to insertResult
                        // observers.
                        insertResult.emit(it)
                    },
                    {
                        // Failures from the insert or the delay reach errorEvent and nothing is
                        // emitted on insertResult.
                        errorEvent().emit(it)
                    }
                )
        )
    }

    /**
     * sort and completed are passed through unchanged together with the group's id, which is null
     * when there is no group.
     */
    fun loadPurchases(sort: Int, completed: Boolean) {
        // Only the previous load is dropped; pending insert, favorite, delete and update
        // subscriptions keep running and still report.
        loadDisposable?.let { disposables().remove(it) }
        //Обновить список покупок
        addDisposable(
            repository.getPurchasesAndCounter(group?.id, sort, completed)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        Log.i("getAllPurchases", Thread.currentThread().name)
                        Log.d("s_tag", "show")
                        // Each successful emission replaces what observers show, so repeated
                        // emissions from the repository keep the list current.
                        purchases.emit(it)
                    },
                    { errorEvent().emit(it) }
                ).also { loadDisposable = it }
        )
    }

    /**
     * The caller supplies the confirmation text; it is emitted on messageEvent only after the
     * favorite insert succeeds.
     */
    fun addFavorite(purchase: FavoritePurchase, message: String) {
        addDisposable(
            repository.insertFavorite(purchase)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { messageEvent().emit(message) },
                    { errorEvent().emit(it) }
                )
        )
    }

    /**
     * As with addFavorite, the caller's message is emitted only after a successful delete, and a
     * failure goes to errorEvent instead.
     */
    fun removePurchase(purchase: Purchase, message: String) {
        addDisposable(
            repository.deletePurchase(purchase)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { messageEvent().emit(message) },
                    { errorEvent().emit(it) }
                )
        )
    }

    /**
     * Null items are ignored. A successful update emits nothing, so only failures are reported.
     */
    fun updatePurchase(item: Purchase?) {
        if (item == null) return

        addDisposable(
            repository.updatePurchase(item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {},
                    { errorEvent().emit(it) }
                )
        )
    }
}
