// Left out of the build (see README): a Java twin of app.billing.PurchaseViewModel (Kotlin), which the app uses.
package com.fendarix.x.shoppinglist.ui.shopping.simple.buy;

import android.util.Log;

import base.BaseViewModel;

import data.PurchaseDetail;
import data.Repository;

import entity.Group;
import entity.Product;
import entity.Purchase;

import event.SingleLiveEvent;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import v3.f_2;
import v3.n_2;

/**
 * Backs a buy view. It inserts, deletes and updates purchases, inserts products, loads one
 * purchase's detail and builds a title summary for a group, each through a repository chain
 * registered with addDisposable. Results go to its own holders (insertedId, detail, title) or to
 * the inherited message holder. Each of the six operations sends failures to the inherited error
 * holder.
 */
public final class SimpleBuyViewModel extends BaseViewModel {

    private final Repository repository;
    /**
     * Receives the PurchaseDetail loaded by showDetail.
     */
    private final SingleLiveEvent<PurchaseDetail> detail;
    /**
     * Receives the id from insertPurchase, as the Long the success handler casts it to.
     */
    private final SingleLiveEvent<Long> insertedId;
    /**
     * Receives the formatted group summary that TitleSummaryHandler writes after loadSummary.
     */
    private final SingleLiveEvent<String> title;

    public SimpleBuyViewModel(Repository repository) {
        this.repository = repository;

        this.detail = new SingleLiveEvent<>();
        this.insertedId = new SingleLiveEvent<>();
        this.title = new SingleLiveEvent<>();
    }

    public final SingleLiveEvent<Long> getInsertedId() {
        return this.insertedId;
    }

    public final SingleLiveEvent<PurchaseDetail> getDetail() {
        return this.detail;
    }

    public final SingleLiveEvent<String> getTitle() {
        return this.title;
    }

    /**
     * Publishes the new purchase's id to insertedId; a failure goes to the error holder.
     */
    public void insertItem(Purchase item) {
        // Unlike the other chains in this class, this one gets an extra step, given 100
        // milliseconds, ahead of the two shared steps.
        n_2 single = repository.insertPurchase(item)
            .c(100, TimeUnit.MILLISECONDS)
            .j(p4.a_2.c())
            .g(x3.a_2.a());

        this.addDisposable(single.h(value -> {
                    onInserted(new Function1() {

                        public final void handle(Long id) {
                            // Logged under tag "s_tag" with text "insert"; showDetail logs "show"
                            // under the same tag, so the two paths can be told apart.
                            Log.d("s_tag", "insert");
                            SimpleBuyViewModel.this.getInsertedId().setValue(id);
                        }

                        @Override
                        public Object invoke(Object object) {
                            this.handle((Long) object);
                            return Unit.INSTANCE;
                        }
                    }, value);
                },
                value -> {
                    onInsertError(new Function1() {

                        public final void handle(Throwable e1) {
                            SimpleBuyViewModel.this.getError().setValue(e1);
                        }

                        @Override
                        public Object invoke(Object object) {
                            this.handle((Throwable) object);
                            return Unit.INSTANCE;
                        }
                    }, value);
                }));
    }

    /**
     * The id is passed unchanged, null included, to getPurchaseDetail, and the loaded detail goes
     * to detail.
     */
    public void showDetail(Long id) {
        f_2 single = repository.getPurchaseDetail(id)
            .q(p4.a_2.c())
            .k(x3.a_2.a());
        this.addDisposable(single.m((a4.c_2) value -> {
                    onDetailLoaded(new Function1() {

                        public final void handle(PurchaseDetail found) {
                            Log.d("s_tag", "show");
                            SimpleBuyViewModel.this.getDetail().setValue(found);
                        }

                        @Override
                        public Object invoke(Object object) {
                            this.handle((PurchaseDetail) object);
                            return Unit.INSTANCE;
                        }
                    }, value);
                },
                value -> {
                    onDetailError(new Function1() {

                        public final void handle(Throwable e1) {
                            SimpleBuyViewModel.this.getError().setValue(e1);
                        }

                        @Override
                        public Object invoke(Object object) {
                            this.handle((Throwable) object);
                            return Unit.INSTANCE;
                        }
                    }, value);
                }));
    }

    /**
     * Summarises the group's purchases into title. The sort passed to getPurchases is fixed at 0,
     * unlike RootViewModel.loadSummary, which takes it from the caller.
     */
    public void loadSummary(int mode, Group group) {

        // group.getId() runs immediately, so a null group throws here rather than reaching the
        // error holder.
        n_2 single = repository.getPurchases(group.getId(), 0)
            .j(p4.a_2.c())
            .g(x3.a_2.a());

        this.addDisposable(single.h(value -> {
                    // A new TitleSummaryHandler per call keeps that call's mode and group: mode 0
                    // picks the default format, and any other mode the alternate one.
                    onSummaryLoaded(new TitleSummaryHandler(mode, group, this), value);
                },
                value -> {
                    onSummaryError(new Function1() {

                        public final void handle(Throwable e1) {
                            SimpleBuyViewModel.this.getError().setValue(e1);
                        }

                        @Override
                        public Object invoke(Object object) {
                            this.handle((Throwable) object);
                            return Unit.INSTANCE;
                        }
                    }, value);
                }));
    }

    /**
     * Completion changes no state; only failures are reported.
     */
    public void deleteItem(Purchase item) {
        v3.b_2 completable = repository.deletePurchase(item)
            .f(p4.a_2.c())
            .c(x3.a_2.a());

        this.addDisposable(completable.d((a4.a_2) () -> {
                    ignoreCompletion();
                },
                value -> {
                    onDeleteError(new Function1() {

                        public final void handle(Throwable e1) {
                            SimpleBuyViewModel.this.getError().setValue(e1);
                        }

                        @Override
                        public Object invoke(Object object) {
                            this.handle((Throwable) object);
                            return Unit.INSTANCE;
                        }
                    }, value);
                }));
    }

    /**
     * On success s is posted to the message holder; the returned Long id is cast but not stored,
     * so insertedId is untouched. Example: createItem(p, "Saved") leaves "Saved" in getMessage()
     * and insertedId unchanged.
     */
    public void createItem(Product req, String s) {
        n_2 single = repository.insertProduct(req)
            .j(p4.a_2.c())
            .g(x3.a_2.a());
        this.addDisposable(single.h(value -> {
                    onCreatedId(new Function1() {

                        public final void handle(Long id) {
                            SimpleBuyViewModel.this.getMessage().setValue(s);
                        }

                        @Override
                        public Object invoke(Object object) {
                            this.handle((Long) object);
                            return Unit.INSTANCE;
                        }
                    }, value);
                },
                value -> {
                    onCreateError(new Function1() {

                        public final void handle(Throwable e1) {
                            SimpleBuyViewModel.this.getError().setValue(e1);
                        }

                        @Override
                        public Object invoke(Object object) {
                            this.handle((Throwable) object);
                            return Unit.INSTANCE;
                        }
                    }, value);
                }));
    }

    /**
     * Once the update completes, s is posted through postEditedName; no holder receives the
     * purchase itself.
     */
    public void renameItem(Purchase item, String s) {
        v3.b_2 completable = repository.updatePurchase(item)
            .f(p4.a_2.c())
            .c(x3.a_2.a());
        this.addDisposable(completable.d(() -> {
                    postEditedName(SimpleBuyViewModel.this, s);
                },
                value -> {
                    onEditError(new Function1() {

                        public final void handle(Throwable e1) {
                            SimpleBuyViewModel.this.getError().setValue(e1);
                        }

                        @Override
                        public Object invoke(Object object) {
                            this.handle((Throwable) object);
                            return Unit.INSTANCE;
                        }
                    }, value);
                }));
    }


    /**
     * Empty completion handler for deleteItem.
     */
    private static void ignoreCompletion() {
    }

    /**
     * Each on... helper here only calls callback.invoke(value), so the effect lives in the
     * anonymous Function1 or TitleSummaryHandler passed in. invoke casts the value, and a value of
     * the wrong type throws ClassCastException there.
     */
    private static void onDeleteError(Function1 callback, Object value) {
        callback.invoke(value);
    }

    private static void onSummaryError(Function1 callback, Object value) {
        callback.invoke(value);
    }

    private static void onSummaryLoaded(Function1 callback, Object value) {
        callback.invoke(value);
    }

    private static void onDetailError(Function1 callback, Object value) {
        callback.invoke(value);
    }

    private static void onDetailLoaded(Function1 callback, Object value) {
        callback.invoke(value);
    }

    private static void onInsertError(Function1 callback, Object value) {
        callback.invoke(value);
    }

    private static void onInserted(Function1 callback, Object value) {
        callback.invoke(value);
    }

    private static void onCreateError(Function1 callback, Object value) {
        callback.invoke(value);
    }

    private static void onCreatedId(Function1 callback, Object value) {
        callback.invoke(value);
    }

    /**
     * Shared by renameItem's completion path; s is posted to the inherited message holder
     * unchecked.
     */
    private static void postEditedName(SimpleBuyViewModel viewModel, String s) {
        viewModel.getMessage().setValue(s);
    }

    private static void onEditError(Function1 callback, Object value) {
        callback.invoke(value);
    }

}
