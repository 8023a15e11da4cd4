package app.state;

import K1.f_2;
import K1.m_2;

import app.model.FavoritePurchase;
import app.model.Group;
import app.model.Purchase;

import java.util.List;

public interface PageRepository {
    f_2<List<SectionItem>> loadAllSections();

    f_2<List<FavoritePurchase>> loadAllEntries();

    f_2<List<FavoritePurchase>> observeAllEntries();

    /**
     * The element type is FavoritePurchase, the same as observeAllEntries, not the SectionItem of
     * loadAllSections.
     */
    f_2<List<FavoritePurchase>> observeAllSections();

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
    f_2<List<Purchase>> loadPagesByBook(Long bookId);

    m_2<List<Purchase>> observePagesByBook(Long bookId);

    f_2<List<Purchase>> loadPagesByFlag(Long bookId, boolean isFlag);

    f_2<List<Purchase>> loadPagesFiltered(Long bookId, boolean filter);

    m_2<List<Purchase>> observeByParentId(Long parentId);

    f_2<List<Purchase>> loadPagesSorted(Long sectionId, boolean sortOrder);

    m_2<List<Purchase>> observePagesSorted(Long sectionId);
}
