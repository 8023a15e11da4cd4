package closeables

class CloseableRegistry {
    @Volatile
    private var closed = false
    private val lock = Any()
    private
    val keyedCloseables: MutableMap<String, AutoCloseable> = mutableMapOf()
    private
    val unkeyedCloseables: MutableSet<AutoCloseable> =
        mutableSetOf()
    /**
     * Any exception from close() is rethrown wrapped in RuntimeException, so one failing closeable
     * stops a closeAll loop and the rest stay open.
     */
    private fun closeOrThrow(closeable: AutoCloseable?) {
        if (closeable != null) {
            try {
                closeable.close()
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        }
    }


    fun addUnkeyed(closeable: AutoCloseable) {
        // After closeAll, a late closeable is closed at once instead of stored, so nothing added
        // afterwards is left open.
        if (closed) {
            closeOrThrow(closeable)
            return
        }
        // Checked again under the lock, as closeAll may have run since the check above.
        synchronized(lock) { if (closed) closeOrThrow(closeable) else unkeyedCloseables.add(closeable) }
    }

    fun putKeyed(key: String, closeable: AutoCloseable) {
        if (closed) closeOrThrow(closeable)
        else {
            // A closeable replaced under the same key is closed
            // Checked again under the lock: if closeAll has run since, the closeable is closed here.
            val previous = synchronized(lock) { if (closed) closeable else keyedCloseables.put(key, closeable) }
            closeOrThrow(previous)
        }
    }

    fun closeAll() {
        if (closed) return
        // Set before taking the lock so concurrent adds see it and close their argument
        // themselves.
        closed = true
        synchronized(lock) {
            for (closeable in keyedCloseables.values) {
                closeOrThrow(closeable)
            }

            for (closeable in unkeyedCloseables) {
                closeOrThrow(closeable)
            }
            unkeyedCloseables.clear()
        }
    }

    fun <T : AutoCloseable> getKeyed(key: String): T? {
        val closeable: AutoCloseable?
        synchronized(lock) { closeable = keyedCloseables[key] }
        // Unchecked cast: a wrong T fails where the caller uses the result, not here.
        return closeable as T?
    }

}
