/*
 * Extension returning whatever key() gives for any Keyed receiver.
 */
package closeables

import keys.Keyed

fun
<T> Keyed<T>.keyOf(): String = this.key()
