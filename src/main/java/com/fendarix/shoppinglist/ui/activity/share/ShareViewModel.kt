/*
 * Stores a shared list by first inserting a new group and then its purchases under the returned
 * id, on an io thread. The group's name and id are published through groupResult on the main
 * thread, and any failure goes to errorEvent.
 */
package com.fendarix.shoppinglist.ui.activity.share

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource

import app.model.Group
import app.model.Purchase
import app.purchases.PurchaseRepository

import com.fendarix.x.shoppinglist.ui.activity.share.link.SharePurchase

import app.base.BaseViewModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import app.event.ObservableEvent
import io.reactivex.rxjava3.schedulers.Schedulers

class ShareViewModel(
    private val repository: PurchaseRepository
) : BaseViewModel() {

    val groupResult: ObservableEvent<Pair<String, Long?>> = ObservableEvent()

    private fun publishGroup(name: String, id: Long?) {
        groupResult.setValue(name to id)
    }

    private fun postError(throwable: Throwable) {
        errorEvent().setValue(throwable)
    }

    private fun saveGroupPurchases(
        shareData: List<SharePurchase?>,
        groupId: Long
    ): SingleSource<Long> {
        // Missing items or fields of the shared data fall back to defaults
        val purchases = shareData.map {
            // For example, a null item becomes an empty name, "color0", not completed, price 0 and
            // amount 1; c = "3" gives "color3", and only i == 1 marks an item completed.
            Purchase(
                groupId = groupId,
                name = it?.n ?: "",
                color = "color${it?.c ?: "0"}",
                isCompleted = it?.i == 1,
                price = it?.p ?: 0f,
                amount = it?.a ?: 1
            )
        }
        // The insert's own result is dropped so the chain emits the group id.
        return repository.insertAllPurchases(purchases).flatMap {
            Single.fromCallable {
                groupId
            }
        }
    }

    fun saveShareGroup(groupName: String, sharePurchaseList: List<SharePurchase>) {
        // The group must be inserted first, because every purchase needs its generated id.
        val disposable = repository
            .insertGroup(Group(groupName))
            .subscribeOn(Schedulers.io())
            .flatMap { groupId -> saveGroupPurchases(sharePurchaseList, groupId) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ publishGroup(groupName, it) }, ::postError)

        addDisposable(disposable)
    }
}
