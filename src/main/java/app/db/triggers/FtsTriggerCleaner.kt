/*
 * Reads all trigger names from sqlite_master on the given connection, then drops those carrying
 * Room's FTS sync prefix.
 */
package app.db.triggers

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

// Drops every trigger whose name starts with the FTS content sync prefix.
internal fun dropFtsSyncTriggers(connection: SQLiteConnection) {
    // All names are collected before any drop, so the query statement is closed before the schema
    // changes.
    val existingTriggers = buildList {
        connection.prepare("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { statement ->
            while (statement.step()) {
                add(statement.getText(0))
            }
        }
    }
    for (trigger in existingTriggers) {
        if (trigger.startsWith("room_fts_content_sync_")) {
            connection.execSQL("DROP TRIGGER IF EXISTS $trigger")
        }
    }
}
