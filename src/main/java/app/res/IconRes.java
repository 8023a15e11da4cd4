package app.res;

import com.fendarix.x.shoppinglist.R;

/**
 * Resource-name wrapper: the names the code uses for icons, each pointing at R.drawable.
 */
public final class IconRes {
    public static final int confirmIcon = R.drawable.confirm_icon;
    public static final int editIcon = R.drawable.edit_icon;
    public static final int gridViewType = R.drawable.grid_view_type;
    public static final int listViewType = R.drawable.list_view_type;
    public static final int sortIcon = R.drawable.sort_icon;

    private IconRes() {
    }
}
