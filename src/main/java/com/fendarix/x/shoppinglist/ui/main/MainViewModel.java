package com.fendarix.x.shoppinglist.ui.main;

import base.BaseViewModel;

import data.GroupItem;
import data.Repository;

import entity.Group;

import java.util.List;

import livedata.SingleLiveEvent;

import storage.SpStorage;

import v3.f_2;
import v3.n_2;

public final class MainViewModel extends BaseViewModel {
    private final SingleLiveEvent<List<GroupItem>> shoppingLists;
    private boolean showBanner;
    private boolean premium;
    private final Repository repository;
    private final SpStorage prefStorage;

    public MainViewModel(Repository repository, SpStorage spStorage) {
        this.repository = repository;
        this.prefStorage = spStorage;
        // Only a default: loadPreferences, called next, replaces it with the stored setting.
        this.showBanner = true;
        this.shoppingLists = new SingleLiveEvent<>();
        this.loadPreferences();
    }

    private void loadPreferences() {
        SpStorage.Settings settings = this.prefStorage.getSettings();
        this.showBanner = settings.isShowBanner();
        this.premium = settings.isPremium();
    }

    public final boolean getPremium() {
        return this.premium;
    }

    public final SingleLiveEvent<List<GroupItem>> getShoppingLists() {
        return this.shoppingLists;
    }

    public final void deleteGroup(Group group) {
        n_2 single = this.repository.insertGroup(group).j(p4.a_2.c()).g(x3.a_2.a());
        // The inserted id goes to a handler that ignores it, so only failures are reported.
        d5.l_2 onInserted = NoOpLongHandler.INSTANCE;
        this.addDisposable(single.h(id -> onInserted.i(id), error -> this.getErrorMessage().postValue((Throwable) error)));
    }

    public final boolean getShowBanner() {
        return this.showBanner;
    }

    /**
     * The setters change only memory. This is the one place the banner flag is written back to
     * prefStorage.
     */
    public final void saveBannerSetting() {
        this.prefStorage.setShowBanner(this.showBanner);
    }

    public final void loadShoppingLists() {
        f_2 flowable = this.repository.getGroups().q(p4.a_2.c()).k(x3.a_2.a());
        this.addDisposable(flowable.m(
                lists -> this.getShoppingLists().postValue((List<GroupItem>) lists),
                error -> this.getErrorMessage().postValue((Throwable) error)));
    }

    public final void setShowBanner(boolean showBanner) {
        this.showBanner = showBanner;
    }

    /**
     * Not persisted here. The value lasts until the next construction reloads it from prefStorage.
     */
    public final void setPremium(boolean premium) {
        this.premium = premium;
    }

    public final void clearGroup(Group group) {
        v3.b_2 completable = this.repository.updateGroup(group).f(p4.a_2.c()).c(x3.a_2.a());
        // Success needs no action; only a failure is reported.
        this.addDisposable(completable.d(() -> { }, error -> this.getErrorMessage().postValue((Throwable) error)));
    }

    public final void confirmGroupAction(final Group group, final String toast) {
        // Steps run in order: the group is deleted first, its purchases only after that completes,
        // and the toast only after both. A failure at either step posts to errorMessage and ends
        // the chain.
        v3.b_2 completable = this.repository.deleteGroup(group).f(p4.a_2.c()).c(x3.a_2.a());
        this.addDisposable(completable.d(() -> {
            // Must be non-null. It is unboxed to long for showGroupToast, and a null would throw
            // NullPointerException.
            Long groupId = group.getId();
            this.showGroupToast(groupId, toast);
        }, error -> this.getErrorMessage().postValue((Throwable) error)));
    }

    private void showGroupToast(long groupId, String toast) {
        v3.b_2 completable = this.repository.deleteGroupPurchases(groupId).f(p4.a_2.c()).c(x3.a_2.a());
        this.addDisposable(completable.d(() -> this.getToastMessage().postValue(toast), error -> this.getErrorMessage().postValue((Throwable) error)));
    }
}
