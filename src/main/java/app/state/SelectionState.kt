/*
 * A mutable selection holder: the group starts as null and the purchase list starts empty.
 */
package app.state

import app.model.Group
import app.model.Purchase

class SelectionState {
    var group: Group? = null
    var purchases: List<Purchase> = mutableListOf()
}
