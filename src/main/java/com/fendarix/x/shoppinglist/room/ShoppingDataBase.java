package com.fendarix.x.shoppinglist.room;

import androidx.room.RoomDatabase;

import app.state.PageRepository;

public abstract class ShoppingDataBase extends RoomDatabase {
    /** The file name the app opens the database under. */
    public static final String NAME = "shopping.db";

    /**
     * Subclasses supply the PageRepository returned here.
     */
    public abstract PageRepository getShoppingDao();
}
