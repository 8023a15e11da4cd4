package res;

import com.fendarix.x.shoppinglist.R;

/**
 * Resource-name wrapper: the names the code uses for colours, each pointing at R.color.
 */
public final class ColorRes {
    public static final int card = R.color.card;
    public static final int selectedCard = R.color.selected_card;
    public static final int selectedItem = R.color.selected_item;

    private ColorRes() {
    }
}
