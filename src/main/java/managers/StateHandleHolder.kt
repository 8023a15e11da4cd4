package managers

import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Keeps the activity's CreationExtras from onCreate until onDestroy.
 */
class StateHandleHolder {
    private var extras: CreationExtras? = null

    fun isInvalid(): Boolean = extras == null

    fun setExtras(extras: CreationExtras) {
        this.extras = extras
    }

    fun clear() {
        extras = null
    }
}
