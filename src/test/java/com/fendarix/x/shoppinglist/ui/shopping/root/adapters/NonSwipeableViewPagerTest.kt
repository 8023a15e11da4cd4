/*
 * Checks by reflection that constructing the pager replaces ViewPager's private scroller with its
 * FixedDurationScroller.
 */
package com.fendarix.x.shoppinglist.ui.shopping.root.adapters

import android.app.Application
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NonSwipeableViewPagerTest {

    @Test
    fun installsTheFixedDurationScroller() {
        val pager = NonSwipeableViewPager(RuntimeEnvironment.getApplication(), null)
        // The field is private in ViewPager, so isAccessible must be set before get.
        val field = ViewPager::class.java.getDeclaredField("mScroller").apply { isAccessible = true }
        assertTrue(field.get(pager) is NonSwipeableViewPager.FixedDurationScroller)
    }
}
