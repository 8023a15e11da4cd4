package com.fendarix.x.shoppinglist.room;

import database.DatabaseBase;

import app.state.PageRepository;

public abstract class ShoppingDataBase extends DatabaseBase {
    /**
     * Subclasses supply the PageRepository returned here.
     */
    public abstract PageRepository getShoppingDao();
}
