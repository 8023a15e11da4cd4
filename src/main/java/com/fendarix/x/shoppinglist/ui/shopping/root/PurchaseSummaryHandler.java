// Left out of the build (see README): a Java twin of a part of app.params.RootViewModel (Kotlin), which the app uses.
package com.fendarix.x.shoppinglist.ui.shopping.root;

import entity.Group;
import entity.Purchase;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import util.PurchaseFormatter;

/**
 * Kotlin-style one-argument function that turns a list of purchases into a summary string for
 * RootViewModel.loadSummary and publishes it to the model's result. super(1) gives Lambda its
 * arity.
 */
final class PurchaseSummaryHandler extends Lambda implements Function1 {

    final int mode;
    final Group group;
    final RootViewModel model;

    PurchaseSummaryHandler(int mode, Group group, RootViewModel model) {
        super(1);
        this.mode = mode;
        this.group = group;
        this.model = model;
    }

    public final void summarize(List<Purchase> list) {
        String summary;
        // Only mode 0 selects formatDefault; any other value, such as 1 or -1, falls through to
        // formatAlternate.
        if (this.mode == 0) {
            // group must be non-null here. Its name is read when the list arrives, not when the
            // handler is built.
            String groupName = this.group.getName();
            summary = PurchaseFormatter.formatDefault(groupName, list);
        } else {
            String groupName = this.group.getName();
            summary = PurchaseFormatter.formatAlternate(groupName, list);
        }

        this.model.getResult().setValue(summary);
    }

    @Override
    public Object invoke(Object object) {
        this.summarize((List) object);
        return Unit.INSTANCE;
    }

}
