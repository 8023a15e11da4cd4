/*
 * Turns query strings into Cursor objects; close throws no checked exception.
 */
package app.sqlite;

public interface Connection extends AutoCloseable {
    Cursor prepare(String query);

    @Override
    void close();
}
