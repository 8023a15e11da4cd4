package app.enums

/**
 * Returns a new [EnumEntries] instance backed by the given enum array.
 */
public fun <E : Enum<E>> enumEntries(entries: Array<E>): EnumEntries<E> = EnumEntriesList(entries)
