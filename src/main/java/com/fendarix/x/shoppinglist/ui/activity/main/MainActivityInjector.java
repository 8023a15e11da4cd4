/*
 * MainActivityBase casts its generated component to this type to inject itself.
 */
package com.fendarix.x.shoppinglist.ui.activity.main;

public interface MainActivityInjector {
    void inject(MainActivity activity);
}
