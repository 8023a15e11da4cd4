package com.fendarix.x.shoppinglist

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fendarix.x.shoppinglist.ui.activity.main.MainActivity
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDisplay

// Helpers for the screen tests: the app starts as the launcher starts it, and the main looper
// runs until what the database threads post has arrived.

fun launchApp(): MainActivity {
    val context = RuntimeEnvironment.getApplication()
    val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
    return open(MainActivity::class.java, launch).get()
}

private val opened = mutableListOf<ActivityController<*>>()

/** Starts [type] with [intent] up to resumed; [closeActivities] destroys it after the test. */
fun <T : Activity> open(type: Class<T>, intent: Intent? = null): ActivityController<T> =
    Robolectric.buildActivity(type, intent).setup().also { opened += it }

/**
 * Destroys what the test opened, with its dialogs and popups. A window left showing would be laid
 * out while Robolectric sets up the next test, before that test's application exists.
 */
fun closeActivities() {
    opened.forEach { it.close() }
    opened.clear()
}

fun waitFor(condition: () -> Boolean) {
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(10)
    }
    fail("timed out")
}

/** The visible texts under [view], in order. */
fun texts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The soft keyboard opens or closes: Robolectric's visible window frame is the display, which shrinks or grows. */
fun keyboard(activity: Activity, shown: Boolean) {
    val display = ShadowDisplay.getDefaultDisplay()
    shadowOf(display).setHeight(display.height + if (shown) -300 else 300)
    activity.window.decorView.requestLayout()
    shadowOf(Looper.getMainLooper()).idle()
}
