package com.fendarix.x.shoppinglist.ui.main;

import e5.l_2;

import r4.u_2;

/**
 * Stateless Long callback that discards its argument; share INSTANCE.
 */
final class NoOpLongHandler extends l_2 implements d5.l_2 {
    public static final NoOpLongHandler INSTANCE = new NoOpLongHandler();

    NoOpLongHandler() {
        super(1);
    }

    public final void consume(Long id) {
    }

    /**
     * Any argument other than a Long or null fails the cast with ClassCastException.
     */
    @Override
    public Object i(Object o) {
        consume((Long) o);
        return u_2.a;
    }
}
