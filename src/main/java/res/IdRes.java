package res;

import com.fendarix.x.shoppinglist.R;

/**
 * Resource-name wrapper: the names the code uses for view ids, each pointing at R.id.
 */
public final class IdRes {
    public static final int card = R.id.card;
    public static final int checkBox = R.id.check_box;
    public static final int details = R.id.details;
    public static final int image = R.id.image;
    public static final int itemLayout = R.id.item_layout;
    public static final int title = R.id.title;

    private IdRes() {
    }
}
