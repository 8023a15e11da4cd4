package app.savedstate;

import androidx.lifecycle.o_2;

/**
 * Implementers must satisfy o_2 as well as supply getComponent.
 */
public interface ComponentProvider extends o_2 {
    Component getComponent();
}
