// Left out of the build (see README): a Java twin of app.completed.CompletedViewModel (Kotlin), which the app uses.
package com.fendarix.x.shoppinglist.ui.shopping.completed;

import a4.c_2;

import androidx.lifecycle.SavedStateHandle;

import base.BaseViewModel;

import data.CompletedPurchases;
import data.Repository;

import entity.Group;
import entity.Product;
import entity.Purchase;

import event.SingleLiveEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import params.ListParams;

import v3.f_2;
import v3.n_2;

/**
 * Serves a list of completed purchases for one group. It loads them into items, and runs a
 * purchase delete, a product insert and a purchase update through the repository. Every failure of
 * these four operations goes to the inherited error holder, and success texts go to the inherited
 * message holder. Each chain is registered with addDisposable.
 */
public final class CompletedViewModel extends BaseViewModel {

    private final Repository repository;
    /**
     * Read once from the saved state under the key "CompletedFragment.Group" and cast. It may be
     * null, in which case loadPurchases asks the repository with a null group id.
     */
    private final Group group;
    /**
     * Read from the saved state under "CompletedFragment.ListParams" and only handed out through
     * getListParams; this class never reads its contents.
     */
    private final ListParams listParams;
    /**
     * Written only from the success path of loadPurchases, with each loaded CompletedPurchases
     * value.
     */
    private final SingleLiveEvent<CompletedPurchases> items;

    public CompletedViewModel(SavedStateHandle savedStateHandle,
                              Repository repository) {
        this.repository = repository;
        // The casts run when the view model is built, so a non-null value of another type under
        // either key makes the constructor throw ClassCastException.
        this.group = (Group) savedStateHandle.d("CompletedFragment.Group");
        this.listParams = (ListParams) savedStateHandle.d("CompletedFragment.ListParams");
        this.items = new SingleLiveEvent<>();
    }

    /**
     * Sort key and direction go unchanged to getCompleted; the result lands in items and a failure
     * in the error holder.
     */
    public void loadPurchases(int grSort, boolean grSortDesc) {
        getDisposables().d();
        // The null check lets a missing group reach the repository as a null id instead of
        // throwing NullPointerException here.
        v3.f_2 single = repository.getCompleted(group != null ? group.getId() : null, grSort, grSortDesc)
                .q(p4.a_2.c())
                .k(x3.a_2.a());

        // The success value arrives as Object; the anonymous Function1 casts it to
        // CompletedPurchases inside invoke and returns Unit.INSTANCE to satisfy Kotlin's function
        // type.
        this.addDisposable(single.m((c_2) value -> {
                    onPurchasesLoaded(new Function1() {

                        public final void handle(CompletedPurchases purchase) {
                            CompletedViewModel.this.getItems().setValue(purchase);
                        }

                        @Override
                        public Object invoke(Object object) {
                            this.handle((CompletedPurchases) object);
                            return Unit.INSTANCE;
                        }
                    }, value);
                },
                value -> {
                    // The Throwable is stored unchanged in the error holder, and items keeps
                    // whatever value it had before.
                    onLoadError(new Function1() {

                        public final void handle(Throwable e1) {
                            CompletedViewModel.this.getError().setValue(e1);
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
     * Completion produces no event here; only a failure is reported, through the error holder.
     */
    public void removeItem(Purchase item) {
        v3.b_2 completable = repository.deletePurchase(item)
                .f(p4.a_2.c())
                .c(x3.a_2.a());

        this.addDisposable(completable.d((a4.a_2) () -> {
            // items is not touched on completion, so the list held there stays as it was until
            // loadPurchases runs again.
            ignoreCompletion();
        }, value -> {
            onRemoveError(new Function1() {

                public final void handle(Throwable e1) {
                    CompletedViewModel.this.getError().setValue(e1);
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
     * On success the caller's text s is posted as a message; the Long id returned by insertProduct
     * is cast and then ignored. Example: addItem(p, "Added") ends with "Added" in getMessage(),
     * whatever id came back.
     */
    public void addItem(Product req, String s) {
        n_2 single = repository.insertProduct(req).j(p4.a_2.c())
                .g(x3.a_2.a());
        this.addDisposable(single.h(value -> {
                    onAddSuccess(new Function1() {

                        public final void handle(Long id) {
                            CompletedViewModel.this.getMessage().setValue(s);
                        }

                        @Override
                        public Object invoke(Object object) {
                            this.handle((Long) object);
                            return Unit.INSTANCE;
                        }
                    }, value);
                },
                value -> {
                    onAddError(new Function1() {

                        public final void handle(Throwable e1) {
                            CompletedViewModel.this.getError().setValue(e1);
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
     * Once the update completes, s is posted as a message through postEditedName; no holder
     * receives the updated purchase itself.
     */
    public void editItem(Purchase item, String s) {
        v3.b_2 completable = repository.updatePurchase(item)
                .f(p4.a_2.c())
                .c(x3.a_2.a());

        this.addDisposable(completable.d(() -> {
                    postEditedName(CompletedViewModel.this, s);
                },
                value -> {
                    onEditError(new Function1() {

                        public final void handle(Throwable e1) {
                            CompletedViewModel.this.getError().setValue(e1);
                        }

                        @Override
                        public Object invoke(Object object) {
                            this.handle((Throwable) object);
                            return Unit.INSTANCE;
                        }
                    }, value);
                }));
    }

    public final SingleLiveEvent<CompletedPurchases> getItems() {
        return this.items;
    }

    public final ListParams getListParams() {
        return this.listParams;
    }


    /**
     * Empty completion handler used by removeItem.
     */
    private static void ignoreCompletion() {
    }

    /**
     * Each static on... helper only calls callback.invoke(value), so the real effect lives in the
     * anonymous Function1 passed in.
     */
    private static void onAddError(Function1 callback, Object value) {
        callback.invoke(value);
    }

    private static void onAddSuccess(Function1 callback, Object value) {
        callback.invoke(value);
    }

    private static void onLoadError(Function1 callback, Object value) {
        callback.invoke(value);
    }

    private static void onPurchasesLoaded(Function1 callback, Object value) {
        callback.invoke(value);
    }

    private static void onRemoveError(Function1 callback, Object value) {
        callback.invoke(value);
    }

    private static void onEditError(Function1 callback, Object value) {
        callback.invoke(value);
    }

    /**
     * Shared by editItem's completion path; s is passed on unchecked.
     */
    private static void postEditedName(CompletedViewModel viewModel, String s) {
        viewModel.getMessage().setValue(s);
    }

}
