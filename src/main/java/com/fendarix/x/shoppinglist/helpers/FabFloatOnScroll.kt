/*
 * Hides a floating action button while nested content scrolls down and brings it back when content
 * scrolls up, acting as its CoordinatorLayout behavior. onStartNestedScroll decides whether the
 * button takes part in a scroll at all. Only accepted scrolls reach onNestedScroll, which picks
 * the direction from the sign of the consumed vertical distance and animates translationY.
 */
package com.fendarix.x.shoppinglist.helpers

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton

class FabFloatOnScroll(context: Context, attrs: AttributeSet) : FloatingActionButton.Behavior() {

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: FloatingActionButton,
        directTargetChild: View,
        target: View,
        nestedScrollAxes: Int
    ): Boolean {
        // Equality rather than a bit test means a mask carrying both axes is refused, so only
        // purely vertical scrolls are followed.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL
    }

    // Slides the button out below its bottom margin on scroll down and back in on scroll up
    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout, child: FloatingActionButton, target: View,
        dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int
    ) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed)
        if (dyConsumed > 0) {
            val bottomMargin = (child.layoutParams as? CoordinatorLayout.LayoutParams)?.bottomMargin ?: 0
            // Moves the button by its own height plus its bottom margin, e.g. 56 + 16 = 72 px; a
            // missing CoordinatorLayout margin counts as 0.
            val translationY = child.height + bottomMargin
            child.animate()
                .translationY(translationY.toFloat())
                .setInterpolator(DecelerateInterpolator())
                .setDuration(200)
                .start()
        } else if (dyConsumed < 0) {
            child.animate()
                .translationY(0f)
                .setInterpolator(LinearInterpolator())
                .setDuration(200)
                .start()
        }
    }

}
