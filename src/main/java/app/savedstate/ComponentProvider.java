package app.savedstate;

import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.SavedStateRegistry;

/**
 * Implementers must satisfy LifecycleOwner as well as supply getComponent.
 */
public interface ComponentProvider extends LifecycleOwner {
    SavedStateRegistry getComponent();
}
