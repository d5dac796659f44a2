/*
 * Base class for the table DAOs: each subclass sets tableName in its constructor and supplies the
 * column list and a row mapper, while this class runs the queries and tracks opening and closing.
 * All DAOs share one DatabaseHelper, and a static count of open DAOs decides when that helper is
 * actually closed. Callers must call open before any query, since database is only assigned there.
 */
package de.belrivex.presentmanager.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedList;
import java.util.List;

public abstract class GenericDAO<T> {

    protected DatabaseHelper dbHelper;
    protected Context launcher;
    /**
     * Starts true so that a DAO counts toward openDAOs only after its first open.
     */
    protected boolean closed = true;
    protected SQLiteDatabase database;
    protected String tableName;
    /**
     * How many DAOs are open on the shared helper.
     */
    private static int openDAOs;

    public GenericDAO(Context context) {
        dbHelper = DatabaseHelper.getInstance(context);
        launcher = context;
    }

    public abstract T cursorToObject(Cursor cursor);

    /**
     * Calling close twice on one DAO lowers the count only once, because closed is checked before
     * the decrement.
     */
    public void close() {
        // The helper is shared, so it is closed only when the last open DAO closes.
        if (!closed && --openDAOs == 0)
            dbHelper.close();
        closed = true;
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
        // Reopening a DAO that is already open fetches the database again but does not count it
        // twice. For example, A opens (1), B opens (2), A closes (1, helper stays open), B closes
        // (0, helper closes).
        if (closed)
            openDAOs++;
        closed = false;
    }

    public abstract String[] getColumns();

    public T findObjectByQuery(String whereClause, String... selectionArgs) {
        Cursor cursor = database.query(tableName,
                getColumns(), whereClause, selectionArgs, null, null, null, null);
        // On an empty result moveToFirst leaves the cursor past the end, which isAfterLast
        // detects; otherwise only the first matching row is mapped.
        cursor.moveToFirst();
        if (cursor.isAfterLast()) {
            cursor.close();
            return null;

        }
        T ret = cursorToObject(cursor);
        cursor.close();
        return ret;
    }

    public List<T> findListByQuery(String whereClause, String... selectionArgs) {
        Cursor cursor = database.query(tableName,
                getColumns(), whereClause, selectionArgs, null, null, null, null);
        cursor.moveToFirst();
        List<T> retlist = new LinkedList<T>();
        while (!cursor.isAfterLast()) {
            retlist.add(cursorToObject(cursor));
            cursor.moveToNext();
        }
        cursor.close();

        return retlist;
    }

    /**
     * The cursor comes back positioned on its first row and still open, so the caller must close
     * it.
     */
    public Cursor openCursorByQuery(String whereClause, String... selectionArgs) {
        Cursor cursor = database.query(tableName,
                getColumns(), whereClause, selectionArgs, null, null, null, null);
        cursor.moveToFirst();

        return cursor;
    }

    public boolean isClosed() {
        return closed;
    }
}
