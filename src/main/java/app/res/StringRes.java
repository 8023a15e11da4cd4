package app.res;

import com.fendarix.x.shoppinglist.R;

/**
 * Resource-name wrapper: the names the code uses for strings, each pointing at R.string.
 */
public final class StringRes {
    public static final int cancelButton = R.string.cancel_button;
    public static final int confirmButton = R.string.confirm_button;
    public static final int confirmMessage = R.string.confirm_message;
    public static final int confirmTitle = R.string.confirm_title;
    public static final int hintText = R.string.hint_text;
    public static final int inputTitle = R.string.input_title;
    public static final int invalidNumber = R.string.invalid_number;
    public static final int mainTitle = R.string.main_title;
    public static final int removeGroupMessage = R.string.remove_group_message;
    public static final int renameMessage = R.string.rename_message;
    public static final int renameTitle = R.string.rename_title;
    public static final int sortOptionFirst = R.string.sort_option_first;
    public static final int sortOptionSecond = R.string.sort_option_second;
    public static final int sortTitle = R.string.sort_title;

    private StringRes() {
    }
}
