/*
 * Reads an integer column as a boolean: any nonzero value is true.
 */
package app.sqlite;

public final class CursorUtils {
    public static boolean isTrue(Cursor cursor, int index) {
        return cursor.getLong(index) != 0;
    }
}
