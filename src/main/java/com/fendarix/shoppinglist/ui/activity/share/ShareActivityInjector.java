/*
 * ShareActivityBase casts its generated component to this type to inject itself.
 */
package com.fendarix.shoppinglist.ui.activity.share;

public interface ShareActivityInjector {
    void inject(ShareActivity activity);
}
