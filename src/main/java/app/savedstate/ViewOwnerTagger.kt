@file:JvmName("ViewOwnerTagger")

package app.savedstate

import android.view.View

/**
 * Set the view tree {@link ComponentProvider} owner.
 */
fun View.set(owner: ComponentProvider) {
    // A second call on the same view replaces the owner stored under this tag.
    setTag(ResourceIds.resourceId, owner)
}
