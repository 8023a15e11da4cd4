package app.res;

import com.fendarix.x.shoppinglist.R;

/**
 * Resource-name wrapper: the names the code uses for layouts, each pointing at R.layout.
 */
public final class LayoutRes {
    public static final int bottomSheetOptions = R.layout.bottom_sheet_options;
    public static final int dialogInput = R.layout.dialog_input;
    public static final int fragmentMain = R.layout.fragment_main;

    private LayoutRes() {
    }
}
