/*
 * Runs favorite-purchase requests through the repository on the io scheduler and delivers their
 * results on the main thread. Success is reported through LiveData or one-off events and any
 * failure through errorEvent. Loading rebuilds the shared items list and appends a blank footer
 * entry, and the delete and add-to-group calls send that same list, footer included, to the
 * repository. Every subscription is registered with addDisposable from BaseViewModel.
 */
package app.favorites

import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.model.FavoritePurchase
import app.purchases.PurchaseRepository
import app.base.BaseViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import app.event.ObservableEvent
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class PurchaseViewModel constructor(private val repository: PurchaseRepository) : BaseViewModel() {

    private val items = mutableListOf<FavoritePurchase>()

    private val itemsLiveData = MutableLiveData<List<FavoritePurchase>>()

    private val insertedIdEvent = ObservableEvent<Long>()

    private val addedToGroupEvent = ObservableEvent<Unit>()

    private var loadDisposable: Disposable? = null

    fun getAddedToGroupEvent() = addedToGroupEvent

    fun getItems() = items

    fun getInsertedIdEvent() = insertedIdEvent

    fun getItemsLiveData(): MutableLiveData<List<FavoritePurchase>> = itemsLiveData

    fun insert(purchase: FavoritePurchase) {

        // The result is held back 100 ms before delivery, and the new row id is then passed on
        // through insertedIdEvent.
        val insertRequest = repository.insertFavorite(purchase)
            .delay(100, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        addDisposable(
            insertRequest.subscribe(
                { id ->
                    Log.d("s_tag", "insert")
                    this.insertedIdEvent.emit(id)
                },
                { error ->
                    this.errorEvent().emit(error)
                }
            )
        )
    }

    /**
     * Deletes the checked entries in items and posts message once that succeeds.
     */
    fun deleteCheckedItems(message: String) {
        // The whole items list is passed, not a filtered copy; nothing here picks out the checked
        // entries.
        val deleteRequest = repository.deleteFlaggedFavorites(items)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        addDisposable(
            deleteRequest.subscribe(
                {
                    messageEvent().emit(message)
                },
                { error ->
                    errorEvent().emit(error)
                }
            )
        )
    }

    fun loadItems(type: Int) {
        // Only the previous load is dropped, so an insert, update or delete still running reports.
        loadDisposable?.let { disposables().remove(it) }
        val loadRequest = repository.getFavorites(type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        addDisposable(
            loadRequest.subscribe(
                { list: List<FavoritePurchase> ->
                    Log.d("s_tag", "show")
                    // The same list object is cleared and refilled rather than replaced, so
                    // getItems callers and the LiveData value all see the new contents; setValue
                    // receives that same instance each time.
                    this.items.clear()
                    this.items.addAll(list)
                    // Placeholder entry for the footer row.
                    items.add(FavoritePurchase("", "", 0f, 0))
                    Log.d("VIEW_TAG", "selectAll")
                    // For 3 loaded favorites the posted list has 4 entries, and the adapters skip
                    // binding index 3 as the footer.
                    this.itemsLiveData.setValue(this.items)
                },
                { error ->
                    errorEvent().emit(error)
                }
            ).also { loadDisposable = it }
        )
    }

    /**
     * A null item is ignored, and a successful update reports nothing; only a failure is emitted.
     */
    fun updateItem(item: FavoritePurchase?) {
        if (item == null) {
            return
        }

        val updateRequest = repository.updateFavoritePurchase(item)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        addDisposable(
            updateRequest.subscribe(
                {},
                { errorEvent().emit(it) }
            )
        )
    }

    /**
     * Sends groupId together with the current items, and signals addedToGroupEvent on success.
     */
    fun addCheckedItemsToGroup(groupId: Long) {
        val addRequest = repository.insertAllFavoritesPurchases(groupId, items)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        addDisposable(
            addRequest.subscribe(
                { addedToGroupEvent.emit(Unit) },
                { errorEvent().emit(it) }
            )
        )
    }
}
