/*
 * A Kotlin one-argument function that accepts a Long and does nothing, shared as INSTANCE so
 * MainViewModel.insertGroup can discard the inserted id.
 */
package com.fendarix.x.shoppinglist.ui.main;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

final class NoOpLongHandler extends Lambda implements kotlin.jvm.functions.Function1 {
    public static final NoOpLongHandler INSTANCE = new NoOpLongHandler();

    NoOpLongHandler() {
        super(1);
    }

    public final void consume(Long id) {
    }

    @Override
    public Object invoke(Object id) {
        // The cast throws ClassCastException if anything other than a Long or null is passed.
        consume((Long) id);
        return Unit.INSTANCE;
    }
}
