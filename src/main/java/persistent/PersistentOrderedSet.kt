/*
 * Presents the keys of a PersistentHashMap as a mutable set: membership, size, iteration, add,
 * remove and clear go straight to the backing map. The bulk operations check that the map is still
 * mutable before delegating to the superclass, and build freezes the map.
 */
package persistent

import java.io.Serializable

class PersistentOrderedSet<E> constructor(
    private val backing: persistent.PersistentHashMap<E, *>
) : h2.f_2<E>(), MutableSet<E>, Serializable, u2.b_2 {
    companion object {

        private val EMPTY = PersistentOrderedSet<Nothing>(PersistentHashMap.empty<Nothing, Nothing>())
    }

    constructor() : this(PersistentHashMap())

    override val size: Int
        get() = backing.size

    override fun contains(element: E) = backing.containsKey(element)

    override fun isEmpty() = backing.isEmpty()

    // A negative index means the key was already present.
    override fun add(element: E): Boolean = backing.addKey(element) >= 0

    override fun addAll(elements: Collection<E>): Boolean {
        // checkIsMutable runs before the superclass call, so it is reached even when elements is
        // empty and nothing would be added.
        backing.checkIsMutable()
        return super.addAll(elements)
    }

    // Freezes the backing map; an empty result is replaced by the shared empty set.
    fun build(): Set<E> {
        backing.build()
        return if (size > 0) this else EMPTY
    }

    override fun iterator() = backing.keysIterator()

    override fun clear() = backing.clear()

    override fun remove(element: E) = backing.removeKey(element)

    override fun removeAll(elements: Collection<E>): Boolean {
        backing.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<E>): Boolean {
        backing.checkIsMutable()
        return super.retainAll(elements)
    }

}
