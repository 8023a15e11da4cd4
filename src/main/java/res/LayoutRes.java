package res;

import com.fendarix.x.shoppinglist.R;

/**
 * Resource-name wrapper: the names the code uses for layouts, each pointing at R.layout.
 */
public final class LayoutRes {
    public static final int itemFooter = R.layout.item_footer;

    private LayoutRes() {
    }
}
