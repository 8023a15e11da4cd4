package app.res;

import com.fendarix.x.shoppinglist.R;

/**
 * Resource-name wrapper: the names the code uses for view animations, each pointing at R.anim.
 */
public final class AnimRes {
    public static final int itemAnimation = R.anim.item_animation;

    private AnimRes() {
    }
}
