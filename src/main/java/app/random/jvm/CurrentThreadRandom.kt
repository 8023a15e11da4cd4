/*
 * Backs RandomBase with ThreadLocalRandom.current(), fetched on each access, so each thread uses
 * its own generator.
 */
package app.random.jvm

import app.random.RandomBase

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

internal class CurrentThreadRandom : RandomBase() {
    override val random: Random
        get() = ThreadLocalRandom.current()
}
