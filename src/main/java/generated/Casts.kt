package generated

/**
 * The unchecked cast the activity bases use.
 */
object Casts {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> unsafeCast(obj: Any): T = obj as T
}
