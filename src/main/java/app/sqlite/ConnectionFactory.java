/*
 * Opens a Connection from a path string; the result is AutoCloseable.
 */
package app.sqlite;

public interface ConnectionFactory {
    Connection open(String path);
}
