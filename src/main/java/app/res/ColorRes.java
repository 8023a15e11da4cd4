package app.res;

import com.fendarix.x.shoppinglist.R;

/**
 * Resource-name wrapper: the names the code uses for colours, each pointing at R.color.
 */
public final class ColorRes {
    public static final int hintBackground = R.color.hint_background;
    public static final int hintTextColor = R.color.hint_text_color;

    private ColorRes() {
    }
}
