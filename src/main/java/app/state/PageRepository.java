package app.state;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;

import app.model.FavoritePurchase;
import app.model.Group;
import app.model.Purchase;

import java.util.List;

public interface PageRepository {
    Flowable<List<SelectionState>> loadAllSections();

    Flowable<List<FavoritePurchase>> loadAllEntries();

    Flowable<List<FavoritePurchase>> observeAllEntries();

    /**
     * The element type is FavoritePurchase, the same as observeAllEntries, not the SelectionState of
     * loadAllSections.
     */
    Flowable<List<FavoritePurchase>> observeAllSections();

    long insertEntryGetId(FavoritePurchase entry);

    long insertEntry(Group entry);

    void insertSection(Group section);

    void updatePage(Purchase page);

    long insertPageGetId(Purchase page);

    List<Long> insertAndGetIds(List<Purchase> pages);

    void insertPage(Purchase page);

    void updateSection(Group section);

    void updateEntry(FavoritePurchase entry);

    void deletePage(long pageId);

    void updateSections(List<FavoritePurchase> entries);

    /**
     * The id parameters here are boxed Long, so null compiles. How null is handled rests with the
     * implementation.
     */
    Flowable<List<Purchase>> getPurchasesForSummary(Long bookId);

    Single<List<Purchase>> observePagesByBook(Long bookId);

    Flowable<List<Purchase>> loadPagesByFlag(Long bookId, boolean isFlag);

    Flowable<List<Purchase>> loadPagesFiltered(Long bookId, boolean filter);

    Single<List<Purchase>> observeByParentId(Long parentId);

    Flowable<List<Purchase>> loadPagesSorted(Long sectionId, boolean sortOrder);

    Single<List<Purchase>> observePagesSorted(Long sectionId);
}
