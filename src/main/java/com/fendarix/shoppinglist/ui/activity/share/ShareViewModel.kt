package com.fendarix.shoppinglist.ui.activity.share

import K1.m_2
import K1.q_2

import app.model.Group
import app.model.Purchase
import app.purchases.PurchaseRepository

import com.fendarix.x.shoppinglist.ui.activity.share.link.SharePurchase

import i1.BaseViewModel

import M1.a_2

import S0.ObservableEvent

class ShareViewModel(
    private val repository: PurchaseRepository
) : BaseViewModel() {

    val groupResult: ObservableEvent<Pair<String, Long?>> = ObservableEvent()

    private fun publishGroup(name: String, id: Long?) {
        groupResult.setValue(name to id)
    }

    private fun postError(throwable: Throwable) {
        error.setValue(throwable)
    }

    private fun saveGroupPurchases(
        shareData: List<SharePurchase?>,
        groupId: Long
    ): q_2<Long> {
        // Missing items or fields of the shared data fall back to defaults
        val purchases = shareData.map {
            Purchase(
                groupId = groupId,
                productName = it?.n ?: "",
                colorId = "color${it?.c ?: "0"}",
                isCompleted = it?.i == 1,
                price = it?.p ?: 0f,
                amount = it?.a ?: 1
            )
        }
        return repository.insertPurchases(purchases).e {
            m_2.f {
                groupId
            }
        }
    }

    fun saveShareGroup(groupName: String, sharePurchaseList: List<SharePurchase>) {
        // The group is inserted first because its generated id is set on every purchase.
        val disposable = repository
            .insertGroup(Group(groupName))
            .j(e2.a_2.b())
            .e { groupId -> saveGroupPurchases(sharePurchaseList, groupId) }
            .g(a_2.a())
            .h({ publishGroup(groupName, it) }, ::postError)

        addDisposable(disposable)
    }
}
