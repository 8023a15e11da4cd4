/*
 * Loads a group's purchases on the IO scheduler and turns them into share text in one of two
 * formats. The result is published on the main thread through shareContent for RootFragment to
 * share. Failures go to errorEvent, and each subscription is handed to addDisposable.
 */
package app.params

import app.base.BaseViewModel
import app.event.ObservableEvent
import app.model.Group
import app.model.Purchase
import app.purchases.PurchaseRepository
import io.reactivex.rxjava3.schedulers.Schedulers
import app.util.ShareHelper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class RootViewModel(
    private val repository: PurchaseRepository
) : BaseViewModel() {

    val shareContent: ObservableEvent<String> = ObservableEvent()

    fun loadShareText(
        type: Int,
        group: Group,
        sort: Int
    ) {
        // The sort is passed through so the shared text follows the order shown on screen.
        repository.getPurchasesByGroup(
            group.id,
            sort
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { buildShareText(type, group, it) },
                { errorEvent().value = it }
            )
            .also { addDisposable(it) }
    }

    private fun buildShareText(
        type: Int,
        group: Group,
        purchases: List<Purchase>
    ) {
        // Type 0 gives formatted text, and every other value gives the link form.
        val text = when(type) {
            0 -> ShareHelper.formatShareText(group.name, purchases)
            else -> ShareHelper.formatShareLink(group.name, purchases)
        }
        shareContent.value = text
    }

}
