// Left out of the build (see README): a Java twin of app.favorites.PurchaseViewModel (Kotlin), which the app uses.
package com.fendarix.x.shoppinglist.ui.favorites;

import a4.c_2;

import android.util.Log;

import androidx.lifecycle.v_2;

import d5.l_2;

import e5.k_2;

import entity.Favorite;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import livedata.SingleLiveEvent;

import r4.u_2;

import repository.Repository;

import v3.b_2;
import v3.f_2;
import v3.n_2;

import viewmodel.BaseViewModel;

/**
 * Keeps one working list of Favorite items for a screen and keeps it in step with the repository.
 * loadPurchases refills purchaseList in place with each list getFavorites emits, adds one blank
 * Favorite at the end and publishes that same list object through purchaseListLiveData. updateList
 * and removeFromGroup later send that shared list to the repository, so they act on whatever was
 * last loaded, including the blank entry and any edits made through getPurchaseList. Insert,
 * delete, update and group calls report through one-shot events or the inherited message and error
 * live data, and every subscription handle is passed to addDisposable.
 */
public final class FavoritesViewModel extends BaseViewModel {

    private final Repository repository;

    /**
     * Fires with no data once removeFromGroup's repository call delivers its list; the returned
     * ids are not passed on.
     */
    private final SingleLiveEvent<u_2> refreshLiveData;
    /**
     * Receives the purchaseList object itself, not a copy, so observers and this class share one
     * mutable list.
     */
    private final v_2<List<Favorite>> purchaseListLiveData;
    private final SingleLiveEvent<Long> insertIdLiveData;

    /**
     * Refilled in place by loadPurchases and read by updateList and removeFromGroup; callers of
     * getPurchaseList can also change it directly.
     */
    private List<Favorite> purchaseList;

    public FavoritesViewModel(Repository repository) {
        k_2.f(repository, "repository");
        this.repository = repository;
        this.purchaseList = new ArrayList();
        this.purchaseListLiveData = new v_2<>();
        this.insertIdLiveData = new SingleLiveEvent<>();
        this.refreshLiveData = new SingleLiveEvent<>();
    }

    /**
     * Adapts a stored function for use as a consumer; the other accept helpers below do the same
     * for their own callbacks.
     */
    private static final void acceptInsertId(l_2 callback,
                                             Object insertId) {
        k_2.f(callback, "$tmp0");
        callback.i(insertId);
    }

    private static final void acceptInsertError(l_2 callback,
                                                Object it) {
        k_2.f(callback, "$tmp0");
        callback.i(it);
    }

    private static final void acceptRemoveResult(l_2 callback,
                                                 Object list) {
        k_2.f(callback, "$tmp0");
        callback.i(list);
    }

    private static final void acceptRemoveError(l_2 callback,
                                                Object error) {
        k_2.f(callback, "$tmp0");
        callback.i(error);
    }

    private static final void acceptLoadResult(l_2 callback,
                                               Object list) {
        k_2.f(callback, "$tmp0");
        callback.i(list);
    }

    private static final void acceptLoadError(l_2 callback,
                                              Object error) {
        k_2.f(callback, "$tmp0");
        callback.i(error);
    }

    /**
     * Action for removePurchase, which posts nothing when the delete finishes; only the error path
     * reports back.
     */
    private static final void noOp() {
    }

    private static final void acceptRemovePurchaseError(l_2 callback, Object it) {
        k_2.f(callback, "$tmp0");
        callback.i(it);
    }

    /**
     * Posts the text given to updateList, captured at call time, as the message once the update
     * action runs.
     */
    private static final void sendMessage(FavoritesViewModel model, String text) {
        k_2.f(model, "this$0");
        k_2.f(text, "$s");
        model.getMessageLiveData().j(text);
    }

    private static final void acceptUpdateError(l_2 callback, Object it) {
        k_2.f(callback, "$tmp0");
        callback.i(it);
    }

    public final v_2<List<Favorite>> getPurchaseListLiveData() {
        return purchaseListLiveData;
    }

    public final void insertPurchase(Favorite purchase) {
        n_2 single = repository.insertFavorite(purchase)
                .c(100L, TimeUnit.MILLISECONDS)
                .j(p4.a_2.c())
                .g(x3.a_2.a());
        l_2<Long, u_2> insertIdCallback = new l_2<Long, u_2>() {
            @Override
            public final u_2 i(Long it) {
                Log.d("s_tag", "insert");
                // The id delivered by insertFavorite is forwarded unchanged to insertIdLiveData.
                insertIdLiveData.j(it);
                return u_2.a;
            }
        };
        c_2 insertIdConsumer = value -> acceptInsertId(insertIdCallback, value);
        l_2<Throwable, u_2> errorCallback = new l_2<Throwable, u_2>() {
            @Override
            public final u_2 i(Throwable e1) {
                getErrorLiveData().j(e1);
                return u_2.a;
            }
        };
        addDisposable(single.h(insertIdConsumer, value -> acceptInsertError(errorCallback, value)));
    }

    /**
     * Sends the whole current purchaseList to insertIntoGroup for groupId, including the blank
     * entry loadPurchases appended if it has run; only refreshLiveData fires on a result.
     */
    public final void removeFromGroup(long groupId) {
        List<Favorite> favorites = purchaseList;
        n_2 single = repository.insertIntoGroup(groupId, favorites)
                .j(p4.a_2.c())
                .g(x3.a_2.a());
        l_2<List<Long>, u_2> resultCallback = new l_2<List<Long>, u_2>() {
            @Override
            public final u_2 i(List<Long> it) {
                refreshLiveData.j(u_2.a);
                return u_2.a;
            }
        };
        c_2 resultConsumer = value -> acceptRemoveResult(resultCallback, value);
        l_2<Throwable, u_2> errorCallback = new l_2<Throwable, u_2>() {
            @Override
            public final u_2 i(Throwable e1) {
                getErrorLiveData().j(e1);
                return u_2.a;
            }
        };
        addDisposable(single.h(resultConsumer, value -> acceptRemoveError(errorCallback, value)));
    }

    public final void loadPurchases(int groupId) {
        // Called on the composite disposable before subscribing, so it reaches handles added by
        // earlier calls, including those from insert, delete and update, but not the one created
        // below.
        getCompositeDisposable().d();
        f_2 flowable = repository.getFavorites(groupId)
                .q(p4.a_2.c())
                .k(x3.a_2.a());
        l_2<List<Favorite>, u_2> loadCallback = new l_2<List<Favorite>, u_2>() {
            @Override
            public final u_2 i(List<Favorite> intList) {
                Log.d("s_tag", "show");
                // Clears and refills the existing list instead of replacing it, so references held
                // through getPurchaseList or the live data keep pointing at current data.
                List<Favorite> list = getPurchaseList();
                list.clear();
                k_2.e(intList, "it");
                list.addAll(intList);
                // blank entry appended after the loaded favorites
                list.add(new Favorite("", "", 0.0F, 0, null, 16, null));
                Log.d("VIEW_TAG", "selectAll");
                // Every emission posts the same, already mutated, list object, so an observer that
                // compares by reference sees an identical object each time.
                FavoritesViewModel.this.getPurchaseListLiveData().j(getPurchaseList());
                return u_2.a;
            }
        };
        c_2 loadConsumer = value -> acceptLoadResult(loadCallback, value);
        l_2<Throwable, u_2> errorCallback = new l_2<Throwable, u_2>() {
            @Override
            public final u_2 i(Throwable e1) {
                getErrorLiveData().j(e1);
                return u_2.a;
            }
        };
        // The load consumer is passed to m first and the Throwable route second; the handle goes
        // to addDisposable.
        addDisposable(flowable.m(loadConsumer, value -> acceptLoadError(errorCallback, value)));
    }

    public final void removePurchase(Favorite purchase) {
        // Deletes the single given Favorite; purchaseList is not changed here.
        b_2 completable = repository.deleteFavorite(purchase)
                .f(p4.a_2.c())
                .c(x3.a_2.a());
        a4.a_2 action = () -> noOp();
        l_2<Throwable, u_2> errorCallback = new l_2<Throwable, u_2>() {
            @Override
            public final u_2 i(Throwable e1) {
                getErrorLiveData().j(e1);
                return u_2.a;
            }
        };
        addDisposable(completable.d(action, value -> acceptRemovePurchaseError(errorCallback, value)));
    }

    public final void updateList(String text) {
        k_2.f(text, "s");
        // Writes back the whole current list, including the trailing blank entry if loadPurchases
        // has run; the caller's text becomes the message only through the action given to d.
        b_2 completable = repository.updateFavorites(purchaseList)
                .f(p4.a_2.c())
                .c(x3.a_2.a());
        a4.a_2 action = () -> sendMessage(this, text);
        l_2<Throwable, u_2> errorCallback = new l_2<Throwable, u_2>() {
            @Override
            public final u_2 i(Throwable e1) {
                getErrorLiveData().j(e1);
                return u_2.a;
            }
        };
        addDisposable(completable.d(action, value -> acceptUpdateError(errorCallback, value)));
    }

    public final SingleLiveEvent<u_2> getRefreshLiveData() {
        return refreshLiveData;
    }

    public final List<Favorite> getPurchaseList() {
        return purchaseList;
    }

    public final SingleLiveEvent<Long> getInsertIdLiveData() {
        return insertIdLiveData;
    }

}
