// Left out of the build (see README): a Java twin of a part of app.billing.PurchaseViewModel (Kotlin), which the app uses.
package com.fendarix.x.shoppinglist.ui.shopping.simple.buy;

import entity.Group;
import entity.Purchase;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import util.PurchaseFormatter;

/**
 * One-argument Kotlin function that formats a group's purchase list and writes the text to
 * SimpleBuyViewModel's title. super(1) gives Lambda its arity.
 */
final class TitleSummaryHandler extends Lambda implements Function1 {

    final int mode;
    final Group group;
    final SimpleBuyViewModel model;

    TitleSummaryHandler(int mode, Group group, SimpleBuyViewModel model) {
        super(1);
        this.mode = mode;
        this.group = group;
        this.model = model;
    }

    public final void summarize(List<Purchase> list) {
        String summary;
        // Only mode 0 uses formatDefault; any other value, for instance 2, takes formatAlternate.
        if (this.mode == 0) {
            // group is dereferenced only now, so a handler built with a null group would throw
            // here. loadSummary rules that out by calling group.getId() first.
            String groupName = this.group.getName();
            summary = PurchaseFormatter.formatDefault(groupName, list);
        } else {
            String groupName2 = this.group.getName();
            summary = PurchaseFormatter.formatAlternate(groupName2, list);
        }

        this.model.getTitle().setValue(summary);
    }

    @Override
    public Object invoke(Object object) {
        this.summarize((List) object);
        return Unit.INSTANCE;
    }

}
