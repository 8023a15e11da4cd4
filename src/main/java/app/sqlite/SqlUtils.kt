/*
 * Small helpers over Connection: running one statement, or raising an SQLException built from a
 * result code.
 */
package app.sqlite

import android.database.SQLException

fun Connection.execute(sql: String) {
    // The use block closes the prepared statement after stepping it once.
    prepare(sql).use { it.moveToNext() }
}

fun throwSqlError(resultCode: Int, message: String?): Nothing {
    val baseMessage = StringBuilder().append("Error code: $resultCode")
    if (message != null) {
        baseMessage.append(", message: $message")
    }
    throw SQLException(baseMessage.toString())
}
