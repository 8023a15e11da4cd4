/*
 * Loads the price and premium flags from PreferencesStore when constructed, keeps them in memory,
 * and runs group and purchase operations on PurchaseRepository. Each repository call subscribes on
 * the io scheduler, delivers on the Android main thread, and registers its subscription through
 * addDisposable, with failures posted to errorEvent. Shopping lists arrive through the
 * shoppingLists event, while deleting a group chains a second delete and then a message. Only
 * savePriceEnabled writes a flag back to storage.
 */
package com.fendarix.x.shoppinglist.ui.main;

import app.base.BaseViewModel;

import app.purchases.GroupAndPairCounters;
import app.purchases.PurchaseRepository;

import app.model.Group;

import java.util.List;

import app.event.ObservableEvent;

import app.core.PreferencesStore;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class MainViewModel extends BaseViewModel {
    private final ObservableEvent<List<GroupAndPairCounters>> shoppingLists;
    private boolean priceEnabled;
    private boolean premium;
    private final PurchaseRepository repository;
    private final PreferencesStore prefStorage;

    public MainViewModel(PurchaseRepository repository, PreferencesStore prefStorage) {
        this.repository = repository;
        this.prefStorage = prefStorage;
        // This default is overwritten by loadPreferences two lines below, so the stored value is
        // what the view model starts with.
        this.priceEnabled = true;
        this.shoppingLists = new ObservableEvent<>();
        // Runs last because it reads prefStorage, which has to be assigned before this call.
        this.loadPreferences();
    }

    private void loadPreferences() {
        PreferencesStore.MainPreferences settings = this.prefStorage.loadMainPreferences();
        this.priceEnabled = settings.isPriceEnable();
        // premium is taken from the stored tip flag, not from a separate premium setting.
        this.premium = settings.getShouldShownTip();
    }

    public final boolean getPremium() {
        return this.premium;
    }

    public final ObservableEvent<List<GroupAndPairCounters>> getShoppingLists() {
        return this.shoppingLists;
    }

    public final void insertGroup(Group group) {
        Single<Long> single = this.repository.insertGroup(group).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // The new id is handed to NoOpLongHandler and dropped, so only a failure is reported,
        // through errorEvent.
        this.addDisposable(single.subscribe(id -> NoOpLongHandler.INSTANCE.invoke(id), error -> this.errorEvent().postValue(error)));
    }

    public final boolean getPriceEnabled() {
        return this.priceEnabled;
    }

    /**
     * The setters change only memory. This is the one place the price flag is written back to
     * prefStorage.
     */
    public final void savePriceEnabled() {
        this.prefStorage.setPriceEnable(this.priceEnabled);
    }

    public final void loadShoppingLists() {
        Flowable<List<GroupAndPairCounters>> flowable = this.repository.getGroupsAndPairCountersFlow().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // A Flowable can emit many times, and every emitted list is posted to shoppingLists. Each
        // call adds another subscription, so calling this twice leaves two subscribers posting.
        this.addDisposable(flowable.subscribe(
                lists -> this.getShoppingLists().postValue(lists),
                error -> this.errorEvent().postValue(error)));
    }

    public final void setPriceEnabled(boolean priceEnabled) {
        this.priceEnabled = priceEnabled;
    }

    public final void setPremium(boolean premium) {
        this.premium = premium;
    }

    public final void updateGroup(Group group) {
        Completable completable = this.repository.updateGroup(group).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // Completion is ignored, so only an error produces an event.
        this.addDisposable(completable.subscribe(() -> { }, error -> this.errorEvent().postValue(error)));
    }

    public final void deleteGroup(final Group group, final String message) {
        // Steps run in order: the group is deleted first, its purchases only after that completes,
        // and the toast only after both. A failure at either step posts to the error event and ends
        // the chain.
        Completable completable = this.repository.deleteGroup(group).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        this.addDisposable(completable.subscribe(() -> {
            // Must be non-null. It is unboxed to long for deleteGroupPurchases, and a null would throw
            // NullPointerException.
            Long groupId = group.getId();
            // The id is read from the Group passed in, because the delete Completable carries no
            // value.
            this.deleteGroupPurchases(groupId, message);
        }, error -> this.errorEvent().postValue(error)));
    }

    private void deleteGroupPurchases(long groupId, String message) {
        Completable completable = this.repository.deletePurchasesOfGroup(groupId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // message is posted only after both deletes succeed. If this purchase delete fails, the
        // group is already deleted and only the error is posted.
        this.addDisposable(completable.subscribe(() -> this.messageEvent().postValue(message), error -> this.errorEvent().postValue(error)));
    }
}
