package app.savedstate

import android.os.Bundle
import androidx.lifecycle.Lifecycle

/**
 * Controls a {@link SavedStateRegistry}: attaches it to the owner's lifecycle, restores it
 * and saves it.
 * <p>
 * Use {@link #getSavedStateRegistry()}  to provide the registry to the owner.
 */
class SavedStateRegistryController private constructor(private val owner: ComponentProvider){

    private var attached = false

    private val registry: SavedStateRegistry = SavedStateRegistry()

    fun getSavedStateRegistry(): SavedStateRegistry = registry

    /**
     * Performs attach of {@link SavedStateRegistry} to lifecycle.
     * The owner's lifecycle must still be in {@link Lifecycle.State#INITIALIZED}.
     */
    fun performAttach() {
        val lifecycle = owner.getLifecycle()
        if (lifecycle.currentState !== Lifecycle.State.INITIALIZED
        ) {
            // Only INITIALIZED passes; attaching after the owner's lifecycle has moved on throws.
            throw IllegalStateException("Restarter must be created only during "
                    + "owner's initialization stage")
        }
        lifecycle.a(Recreator(owner))
        registry.attach(lifecycle)
        // Set last, so a throw above leaves it false and a later performRestore repeats the check.
        attached = true
    }

    /**
     * Restores the registry from {@code savedState}, attaching it first if that has not
     * happened yet.
     * <p>
     * The owner's lifecycle must not have reached {@link Lifecycle.State#STARTED}.
     *
     * @param savedState bundle with data saved by {@link #saveState(Bundle)}
     */
    fun performRestore(savedState: Bundle?) {
        // The flag keeps lifecycle.a and registry.attach from running a second time.
        if (!attached) {
            performAttach()
        }
        val lifecycle = owner.getLifecycle()
        // Any state below STARTED passes; STARTED and RESUMED throw.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            throw IllegalStateException("performRestore cannot be called when owner is "
                    + lifecycle.currentState)
        }
        // A null savedState is handed to the registry as is.
        registry.restore(savedState)
    }

    /**
     * Saves the state of the registry into {@code outBundle}.
     */
    fun saveState(outBundle: Bundle){
        registry.save(outBundle)
    }

    companion object Companion{
        @JvmStatic
        fun create(owner: ComponentProvider): SavedStateRegistryController{
            return SavedStateRegistryController(owner);
        }
    }
}
