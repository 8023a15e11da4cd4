// Left out of the build (see README): a Java twin of app.buy.BuyViewModel (Kotlin), which the app uses.
package com.fendarix.x.shoppinglist.ui.shopping.buy;

import android.util.Log;

import androidx.lifecycle.SavedStateHandle;

import base.BaseViewModel;

import data.PurchasesData;
import data.Repository;

import entity.Group;
import entity.Item;
import entity.Purchase;

import java.util.concurrent.TimeUnit;

import livedata.SingleLiveEvent;

import params.ListParams;

import v3.f_2;
import v3.n_2;

/**
 * Exposes the group and list parameters held in the SavedStateHandle and turns repository calls
 * into posts on SingleLiveEvent holders for loaded purchases, inserted purchase ids, toast
 * messages and errors.
 */
public final class BuyViewModel extends BaseViewModel {
    private final Repository repository;
    private final SingleLiveEvent<PurchasesData> purchases;
    private final SingleLiveEvent<Long> insertResult;
    private final Group group;
    private final ListParams listParams;

    public BuyViewModel(SavedStateHandle savedStateHandle, Repository repository) {
        this.repository = repository;
        // Both values are read once at construction and never reassigned, and loadPurchases copes
        // with a null group by passing a null id.
        this.group = (Group) savedStateHandle.d("BuyFragment.Group");
        this.listParams = (ListParams) savedStateHandle.d("BuyFragment.ListParams");
        this.purchases = new SingleLiveEvent<>();
        this.insertResult = new SingleLiveEvent<>();
    }

    public final Group getGroup() {
        return this.group;
    }

    public final ListParams getListParams() {
        return this.listParams;
    }

    public final SingleLiveEvent<Long> getInsertResult() {
        return this.insertResult;
    }

    public final SingleLiveEvent<PurchasesData> getPurchases() {
        return this.purchases;
    }

    public final void insertPurchase(Purchase item) {
        n_2 single = this.repository.insertPurchase(item).c(100L, TimeUnit.MILLISECONDS).j(p4.a_2.c()).g(x3.a_2.a());
        // On success the new purchase id goes to insertResult, and the log line marks it as an
        // insert under s_tag.
        this.addDisposable(single.h(id -> {
            Log.d("s_tag", "insert");
            this.getInsertResult().postValue((Long) id);
        }, error -> this.getErrorMessage().postValue((Throwable) error)));
    }

    public final void loadPurchases(int mode, boolean loadHidden) {
        this.getDisposables().d();
        Repository repository = this.repository;
        Group group = this.group;
        // With no group, getPurchases receives a null id, while mode and loadHidden are passed
        // through unchanged.
        f_2 flowable = repository.getPurchases(group != null ? group.getId() : null, mode, loadHidden).q(p4.a_2.c()).k(x3.a_2.a());
        this.addDisposable(flowable.m(result -> {
            Log.i("getAllPurchases", Thread.currentThread().getName());
            Log.d("s_tag", "show");
            // Each emission is posted as it arrives, after the thread name and a show line under
            // s_tag are logged.
            this.getPurchases().postValue((PurchasesData) result);
        }, error -> this.getErrorMessage().postValue((Throwable) error)));
    }

    public final void clearPurchases(Purchase purchase) {
        // Only the one given purchase is sent to updatePurchase, and success posts nothing.
        v3.b_2 completable = this.repository.updatePurchase(purchase).f(p4.a_2.c()).c(x3.a_2.a());
        this.addDisposable(completable.d(() -> { }, error -> this.getErrorMessage().postValue((Throwable) error)));
    }

    public final void renameItem(Item item, String msg) {
        // Renaming is done by inserting the given Item. The returned id is ignored, and msg is
        // posted as a toast on success.
        n_2 single = this.repository.insertItem(item).j(p4.a_2.c()).g(x3.a_2.a());
        this.addDisposable(single.h(id -> this.getToastMessage().postValue(msg), error -> this.getErrorMessage().postValue((Throwable) error)));
    }

    public final void notifyItemAction(final Purchase el, final String toast) {
        // Deletes the given purchase and posts toast only after the delete completes, while errors
        // go to getErrorMessage.
        v3.b_2 completable = this.repository.deletePurchase(el).f(p4.a_2.c()).c(x3.a_2.a());
        this.addDisposable(completable.d(() -> this.getToastMessage().postValue(toast), error -> this.getErrorMessage().postValue((Throwable) error)));
    }
}
