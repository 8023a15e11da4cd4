/*
 * Query handle returned by Connection.prepare: values are bound by parameter index, rows are
 * stepped with moveToNext, and columns are read by index. Its close declares no checked exception.
 */
package app.sqlite;

public interface Cursor extends AutoCloseable {
    void bindLong(int index, long value);

    void bindDouble(int index, double value);

    void bindText(int index, String value);

    void bindNull(int index);

    boolean moveToNext();

    boolean isNull(int index);

    boolean isBlobNull(int index);

    long getLong(int index);

    double getDouble(int index);

    String getText(int index);

    int getColumnCount();

    String getColumnName(int index);

    void reset();

    @Override
    void close();
}
