/*
 * Declares the data operations over groups, purchases and favorite purchases. Methods returning
 * Flowable hand back a stream that may emit many lists over time. Methods returning Single deliver
 * exactly one list or an error. The remaining methods return their result, or nothing, directly to
 * the caller.
 */
package app.state;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;

import app.model.FavoritePurchase;
import app.model.Group;
import app.model.Purchase;

import java.util.List;

public interface PageRepository {
    Flowable<List<SelectionState>> observeGroupsWithPurchases();

    Flowable<List<FavoritePurchase>> observeFavoritesOrderedByColorAndName();

    Flowable<List<FavoritePurchase>> observeFavoritesOrderedByName();

    /**
     * The element type is FavoritePurchase, the same as observeFavoritesOrderedByName, not the
     * SelectionState of observeGroupsWithPurchases.
     */
    Flowable<List<FavoritePurchase>> observeFavoritesOrderedByColor();

    long insertFavorite(FavoritePurchase favorite);

    long insertGroup(Group group);

    void updateGroup(Group group);

    void updatePurchase(Purchase purchase);

    long insertPurchase(Purchase purchase);

    List<Long> insertOrReplacePurchases(List<Purchase> purchases);

    void deletePurchase(Purchase purchase);

    void deleteGroup(Group group);

    void updateFavorite(FavoritePurchase favorite);

    void deletePurchasesOfGroup(long groupId);

    void deleteFavorites(List<FavoritePurchase> favorites);

    /**
     * groupId is a boxed Long here and in the query methods below, so the type admits null.
     * deletePurchasesOfGroup, by contrast, takes a primitive long that cannot be null.
     */
    Flowable<List<Purchase>> getPurchasesForSummary(Long groupId);

    Single<List<Purchase>> loadPurchasesOrderedByColorAndName(Long groupId);

    Flowable<List<Purchase>> observePurchasesByCompletionOrderedByName(Long groupId, boolean completed);

    Flowable<List<Purchase>> observePurchasesByCompletionOrderedByColorAndName(Long groupId, boolean completed);

    Single<List<Purchase>> loadPurchasesOrderedByColor(Long groupId);

    Flowable<List<Purchase>> observePurchasesByCompletionOrderedByColor(Long groupId, boolean completed);

    Single<List<Purchase>> loadPurchasesOrderedByName(Long groupId);
}
