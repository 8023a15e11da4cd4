// Left out of the build (see README): a Java twin of com.fendarix.shoppinglist.ui.activity.share.ShareViewModel (Kotlin), which the app uses.
package com.fendarix.x.shoppinglist.ui.activity.share;

import com.fendarix.x.shoppinglist.ui.activity.share.link.SharePurchase;

import d5.l_2;

import e5.k_2;

import entity.Purchase;
import entity.PurchaseGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import livedata.SingleLiveEvent;

import repository.Repository;

import s4.n_2;

import v3.r_2;

import viewmodel.BaseViewModel;

/**
 * Creates a purchase group from a shared list and reports the group's id back with its name.
 * shareGroup inserts a PurchaseGroup named groupName, then for the id that insert yields, converts
 * every SharePurchase into a Purchase tied to that id and inserts them as one batch.
 * GroupIdListMapper replaces that insert's list result with a value built from the group id. The
 * name and id are posted together to groupsLiveData, and a Throwable goes to the inherited error
 * live data. The static mapPurchases and getRepository let the anonymous mapper inside shareGroup
 * reach private members.
 */
public final class ShareViewModel extends BaseViewModel {

    private final Repository repository;
    private final SingleLiveEvent<r4.k_2<String, Long>> groupsLiveData;

    public ShareViewModel(Repository repository) {
        k_2.f(repository, "repository");
        this.repository = repository;
        this.groupsLiveData = new SingleLiveEvent<>();
    }

    /**
     * Gives the anonymous mapper in shareGroup access to the private toColorItems; the list is
     * returned raw.
     */
    public static final List mapPurchases(ShareViewModel model, long id,
                                          List<SharePurchase> sharePurchaseList) {
        return model.toColorItems(id, sharePurchaseList);
    }

    public static final Repository getRepository(ShareViewModel model) {
        return model.repository;
    }

    /**
     * Maps each entry in order, null entries included, to one Purchase in group groupId, so the
     * output has the same length as the input. A null entry yields name "", colour "color0", flag
     * false, 0F and 1.
     */
    private final List<Purchase> toColorItems(long groupId,
                                              List<SharePurchase> sharePurchaseList) {
        ArrayList<Purchase> items = new ArrayList<>(n_2.j(sharePurchaseList, 10));
        Iterator<SharePurchase> iterator = sharePurchaseList.iterator();

        while (iterator.hasNext()) {
            SharePurchase purchase = iterator.next();
            Long boxedGroupId = groupId;
            // The name falls back to "" when either the entry or its getN value is null.
            String name = purchase != null && (name = purchase.getN()) != null ? name : "";
            StringBuilder color = new StringBuilder().append("color");
            // The colour resource name is "color" plus getC, or "color0" when that is missing; for
            // example getC returning "5" gives "color5".
            String colorId = purchase != null && (colorId = purchase.getC()) != null ? colorId : "0";
            String colorRes = color.append(colorId).toString();
            // The boolean is true only when getI returns exactly 1; any other value, or a null
            // entry, gives false.
            Purchase colorItemView = new Purchase(boxedGroupId, name, colorRes,
                    purchase != null && purchase.getI() == 1,
                    purchase != null ? purchase.getP() : 0F,
                    purchase != null ? purchase.getA() : 1,
                    null, 64, null);
            items.add(colorItemView);
        }
        return items;
    }

    /**
     * Adapts a stored mapper for e and casts its raw result back to r_2.
     */
    private static final r_2<? extends Long> applyGroupMapper(l_2 callback,
                                                              Object it) {
        k_2.f(callback, "$tmp0");
        return (r_2) callback.i(it);
    }

    private static final void acceptGroupId(l_2 callback,
                                            Object it) {
        k_2.f(callback, "$tmp0");
        callback.i(it);
    }

    private static final void acceptShareError(l_2 callback,
                                               Object it) {
        k_2.f(callback, "$tmp0");
        callback.i(it);
    }

    public final SingleLiveEvent<r4.k_2<String, Long>> getGroupsLiveData() {
        return groupsLiveData;
    }

    public final void shareGroup(String groupName,
                                 List<SharePurchase> sharePurchaseList) {
        k_2.f(groupName, "groupName");
        k_2.f(sharePurchaseList, "sharePurchaseList");
        v3.n_2 groupSingle = repository.insertGroup(new PurchaseGroup(groupName,
                null,
                2, null))
                .j(p4.a_2.c());
        // Runs once per group id: builds the purchases for that id, inserts them, and maps the
        // insert's list result through GroupIdListMapper, so the chain carries the group id onward
        // instead of that list.
        l_2<Long, r_2<? extends Long>> groupMapper = new l_2<Long, r_2<? extends Long>>() {
            @Override
            public final r_2<? extends Long> i(Long id) {
                k_2.f(id, "groupId");
                // Goes through the static helpers because toColorItems and repository are private
                // to the outer class.
                List purchases = mapPurchases(ShareViewModel.this, id, sharePurchaseList);
                v3.n_2 insertSingle = ShareViewModel.getRepository(ShareViewModel.this).insertPurchases(purchases);
                l_2 listMapper = new GroupIdListMapper(id);
                return insertSingle.e(value -> applyGroupMapper(listMapper, value));
            }
        };
        // The purchase insert is chained after the group insert through e, so purchases are only
        // built once a group id exists to attach them to.
        v3.n_2 resultSingle = groupSingle
                .e(value -> applyGroupMapper(groupMapper, value))
                .g(x3.a_2.a());
        l_2<Long, r4.u_2> groupIdCallback = new l_2<Long, r4.u_2>() {
            @Override
            public final r4.u_2 i(Long it) {
                // Pairs the caller's groupName with the id, so observers get both in one event.
                groupsLiveData.j(new r4.k_2<>(groupName, it));
                return r4.u_2.a;
            }
        };
        a4.c_2 groupIdConsumer = value -> acceptGroupId(groupIdCallback, value);
        l_2<Throwable, r4.u_2> errorCallback = new l_2<Throwable, r4.u_2>() {
            @Override
            public final r4.u_2 i(Throwable it) {
                getErrorLiveData().j(it);
                return r4.u_2.a;
            }
        };
        // The id consumer is passed to h first and the Throwable route second; the handle goes to
        // addDisposable.
        addDisposable(resultSingle.h(groupIdConsumer, value -> acceptShareError(errorCallback, value)));
    }
}
