package app.util

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding

/**
 * The app's edge-to-edge insets helper. Each view keeps its own padding/margin and gets the system
 * bars' insets added on the side it faces.
 */
object EdgeToEdgeHelper {

    /** Toolbar: top padding; [root], if given, gets the side paddings. */
    fun applyToolbarInsets(toolbar: View, root: View? = null) {
        val top = toolbar.paddingTop
        ViewCompat.setOnApplyWindowInsetsListener(toolbar) { v, insets ->
            v.updatePadding(top = top + insets.getInsets(WindowInsetsCompat.Type.systemBars()).top)
            insets
        }
        root?.let { applyRootInsets(it) }
    }

    /** List: bottom padding, drawn under the navigation bar. */
    fun applyListInsets(list: View) {
        val bottom = list.paddingBottom
        (list as? ViewGroup)?.clipToPadding = false
        ViewCompat.setOnApplyWindowInsetsListener(list) { v, insets ->
            v.updatePadding(bottom = bottom + insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
            insets
        }
    }

    /** Floating button: bottom margin. */
    fun applyFabInsets(fab: View) {
        val bottom = (fab.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        ViewCompat.setOnApplyWindowInsetsListener(fab) { v, insets ->
            v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = bottom + insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            }
            insets
        }
    }

    /** Root or fragment container: side paddings. */
    fun applyRootInsets(root: View) {
        val left = root.paddingLeft
        val right = root.paddingRight
        ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(left = left + bars.left, right = right + bars.right)
            insets
        }
    }
}
