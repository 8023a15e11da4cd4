/*
 * Gives RandomBase the Random from its holder's get on every access.
 */
package app.random

import java.util.Random

internal class PerThreadRandom : RandomBase() {
    private val holder = RandomHolder()
    override val random: Random
        get() = holder.get()
}
