package app.random

import java.io.Serializable

/**
 * A source of random numbers.
 */
abstract class RandomSource {

    abstract fun nextInt(): Int

    /**
     * @param bitCount number of low bits to initialize.
     */
    abstract fun nextBits(bitCount: Int): Int


    /**
     * The default source; delegates every call to the platform's default random.
     */
    companion object DefaultRandom : RandomSource(), Serializable {

        /**
         * Resolved once, when the companion is initialized. Both overrides forward each call to it
         * unchanged.
         */
        private val defaultSource: RandomSource = n2.b_2.a.b()

        override fun nextInt(): Int = defaultSource.nextInt()

        override fun nextBits(bitCount: Int): Int = defaultSource.nextBits(bitCount)

    }

}
