package app.res;

import com.fendarix.x.shoppinglist.R;

/**
 * Resource-name wrapper: the names the code uses for property animations, each pointing at R.animator.
 */
public final class AnimatorRes {
    public static final int moveIn = R.animator.move_in;
    public static final int moveOut = R.animator.move_out;

    private AnimatorRes() {
    }
}
