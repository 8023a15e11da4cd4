// Left out of the build (see README): a Java twin of app.params.RootViewModel (Kotlin), which the app uses.
package com.fendarix.x.shoppinglist.ui.shopping.root;

import base.BaseViewModel;

import data.Repository;

import entity.Group;

import event.SingleLiveEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import v3.n_2;

/**
 * Builds a text summary of one group's purchases and exposes it through result, reporting load
 * failures through the inherited error holder.
 */
public final class RootViewModel extends BaseViewModel {

    private final Repository repository;
    private final SingleLiveEvent<String> result;

    public RootViewModel(Repository repository) {

        this.repository = repository;
        this.result = new SingleLiveEvent<>();
    }

    public final SingleLiveEvent<String> getResult() {
        return this.result;
    }

    /**
     * group.getId() is called before anything is subscribed, so a null group throws
     * NullPointerException in the caller instead of reaching the error holder. grSort is passed
     * unchanged to getPurchases.
     */
    public void loadSummary(int mode, Group group, int grSort) {
        n_2 single = repository.getPurchases(group.getId(), grSort)
            .j(p4.a_2.c())
            .g(x3.a_2.a());
        this.addDisposable(single.h(
                value -> {
                    // A fresh handler per call captures that call's mode and group, so each result
                    // is formatted with the arguments of the load that produced it.
                    onSummaryReady(new PurchaseSummaryHandler(mode, group, this), value);
                },
                value -> {
                    onLoadError(new Function1() {

                        public final void handle(Throwable e) {
                            RootViewModel.this.getError().setValue(e);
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
     * Both helpers only invoke the given callback with the value.
     */
    private static void onSummaryReady(Function1 callback, Object value) {
        callback.invoke(value);
    }

    private static void onLoadError(Function1 callback, Object value) {
        callback.invoke(value);
    }

}
