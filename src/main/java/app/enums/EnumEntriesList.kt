/*
 * Exposes a fixed array of enum constants as a read-only list, with lookups that check a
 * constant's ordinal slot instead of scanning.
 */
package app.enums

import java.io.Serializable

internal class EnumEntriesList<T : Enum<T>>(
    private val entries: Array<T>,
) : AbstractList<T>(), EnumEntries<T>, Serializable {
    override val size: Int get() = entries.size

    override fun get(index: Int): T {
        if (index < 0 || index >= entries.size) {
            throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        }
        return entries[index]
    }

    /**
     * True only if the slot at the element's ordinal holds that same constant.
     */
    override fun contains(element: T): Boolean = entries.getOrNull(element.ordinal) === element
    override fun indexOf(element: T): Int = element.ordinal.takeIf { entries.getOrNull(it) === element } ?: -1
    override fun lastIndexOf(element: T): Int = indexOf(element)
}
