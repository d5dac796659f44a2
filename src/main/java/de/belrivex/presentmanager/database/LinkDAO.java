/*
 * Stores the links attached to presents in the links table, mapping the Link fields directly to
 * columns. store writes with insert-or-replace, and removeFromPresent deletes all links of one
 * present.
 */
package de.belrivex.presentmanager.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.belrivex.presentmanager.database.PMContract.LinkColumns;
import de.belrivex.presentmanager.pmcommon.pojo.Link;

public class LinkDAO extends GenericDAO<Link> {

    /**
     * Positions read by cursorToObject: id, url, type, present id.
     */
    private String[] allColumns = {LinkColumns.ID, LinkColumns.NAME, LinkColumns.TYPE, LinkColumns.PRESENTID};

    public LinkDAO(Context context) {
        super(context);
        tableName = DatabaseHelper.Tables.LINKS;
    }

    @Override
    public Link cursorToObject(Cursor cursor) {
        Link ret = new Link();
        ret.internalId = cursor.getLong(0);
        ret.address = cursor.getString(1);
        ret.linktype = cursor.getInt(2);
        ret.presentId = cursor.getLong(3);
        return ret;
    }

    public void store(Link link) {
        ContentValues values = new ContentValues();
        // A zero or negative id leaves _id out so SQLite assigns one, while a positive id replaces
        // the row with that id.
        if (link.internalId > 0)
            values.put(LinkColumns.ID, link.internalId);
        values.put(LinkColumns.NAME, link.address);
        values.put(LinkColumns.PRESENTID, link.presentId);
        values.put(LinkColumns.TYPE, link.linktype);

        // The new row id is not written back, so the Link keeps its old internalId until it is
        // reloaded.
        database.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public String[] getColumns() {
        return allColumns;
    }

    public void removeFromPresent(Long internalId) {
        database.execSQL("delete from " + tableName + " where " + LinkColumns.PRESENTID + " = ?", new Object[]{internalId});
    }
}
