/*
 * Loads a group's purchases together with their counter, and deletes, updates or favorites
 * purchases through the repository. Each repository call runs on the io scheduler, delivers on the
 * main thread and registers its subscription with addDisposable. Loaded data goes to result,
 * confirmations go to messageEvent and failures go to errorEvent. The group and listParams are
 * read from the saved state handle. loadDisposer holds only the newest load, so loadPurchases can
 * replace it.
 */
package app.completed

import androidx.lifecycle.SavedStateHandle
import app.base.BaseViewModel
import app.event.ObservableEvent
import app.model.FavoritePurchase
import app.model.Group
import app.model.Purchase
import app.params.ListParams
import app.purchases.PurchaseRepository
import app.purchases.PurchasesAndCounter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class CompletedViewModel(
    savedStateHandle: SavedStateHandle,
    private val repository: PurchaseRepository
) : BaseViewModel() {

    /**
     * Null when the key is absent; loadPurchases then passes a null group id to the repository.
     */
    private val group = savedStateHandle.get<Group>("CompletedFragment.Group")
    val listParams = savedStateHandle.get<ListParams>("CompletedFragment.ListParams")
    val result = ObservableEvent<PurchasesAndCounter>()
    /**
     * Only load subscriptions are kept here; the delete, update and insert subscriptions are
     * tracked just through addDisposable.
     */
    private var loadDisposer: Disposable? = null

    fun removePurchase(purchase: Purchase, resultMessage: String) {
        val disposer = repository.deletePurchase(purchase)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { messageEvent().emit(resultMessage) },
                { errorEvent().emit(it) })
        addDisposable(disposer)
    }

    fun loadPurchases(sort: Int, completed: Boolean) {
        // Drop the earlier load before reloading. A delete, update or insert still running keeps
        // its subscription, so its message or error is still emitted.
        loadDisposer?.let { disposables().remove(it) }
        val disposer = repository.getPurchasesAndCounter(group?.id, sort, completed)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result.emit(it) },
                { errorEvent().emit(it) })
        addDisposable(disposer)
        // This is set after addDisposable so that the next loadPurchases removes exactly this
        // subscription.
        loadDisposer = disposer
    }

    fun updatePurchase(purchase: Purchase?) {
        // A null purchase returns early without calling the repository.
        val item = purchase ?: return
        val disposer = repository.updatePurchase(item)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { },
                { errorEvent().emit(it) })
        addDisposable(disposer)
    }

    fun addFavorite(favoritePurchase: FavoritePurchase, resultMessage: String) {
        val disposer = repository.insertFavorite(favoritePurchase)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { messageEvent().emit(resultMessage) },
                { errorEvent().emit(it) })
        addDisposable(disposer)
    }
}
