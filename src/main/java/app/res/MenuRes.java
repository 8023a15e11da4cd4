package app.res;

import com.fendarix.x.shoppinglist.R;

/**
 * Resource-name wrapper: the names the code uses for menus, each pointing at R.menu.
 */
public final class MenuRes {
    public static final int mainMenu = R.menu.main_menu;

    private MenuRes() {
    }
}
