package managers

import android.app.Activity
import com.fendarix.shoppinglist.ui.activity.share.ShareActivity
import com.fendarix.shoppinglist.ui.activity.share.ShareActivityInjector
import com.fendarix.x.shoppinglist.ui.activity.main.MainActivity
import com.fendarix.x.shoppinglist.ui.activity.main.MainActivityInjector

/**
 * The per-activity part of the app's own wiring. The activities have no injected fields (their view
 * models come from viewmodels.ViewModelFactories), so injecting them does nothing.
 */
class ActivityComponents(private val activity: Activity) {

    private val stateHandleHolder = StateHandleHolder()

    fun getStateHandleHolder(): StateHandleHolder = stateHandleHolder

    fun generatedComponent(): Any = ActivityInjector

    private object ActivityInjector : MainActivityInjector, ShareActivityInjector {
        override fun inject(activity: MainActivity) {}

        override fun inject(activity: ShareActivity) {}
    }
}
