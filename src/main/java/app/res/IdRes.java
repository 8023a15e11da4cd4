package app.res;

import com.fendarix.x.shoppinglist.R;

/**
 * Resource-name wrapper: the names the code uses for view and menu item ids, each pointing at R.id.
 */
public final class IdRes {
    public static final int actionBackup = R.id.action_backup;
    public static final int actionSettings = R.id.action_settings;
    public static final int actionViewType = R.id.action_view_type;
    public static final int container = R.id.container;
    public static final int firstOption = R.id.theme_option;
    public static final int inputText = R.id.input_text;
    public static final int secondOption = R.id.sort_option;

    private IdRes() {
    }
}
