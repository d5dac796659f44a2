/*
 * Maps Present objects to the present table and finds presents through the presentidea table,
 * which links a present to a recipient or an event. Both finders join present with presentidea but
 * map only the present columns, so a present referenced by several matching ideas is returned once
 * per idea. store and delete work on single rows by _id.
 */
package de.belrivex.presentmanager.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.belrivex.presentmanager.database.PMContract.PresentColumns;
import de.belrivex.presentmanager.database.PMContract.PresentIdeaColumns;
import de.belrivex.presentmanager.pmcommon.pojo.Present;

import java.util.LinkedList;
import java.util.List;

public class PresentDAO extends GenericDAO<Present> {

    /**
     * cursorToObject reads these by position, 0 to 7.
     */
    private String[] allColumns = {PresentColumns.ID, PresentColumns.EXTERNALID, PresentColumns.NAME, PresentColumns.DESCRIPTION,
            PresentColumns.CURRENCY, PresentColumns.MINPRICE,
            PresentColumns.MAXPRICE, PresentColumns.VISIBILITY};

    public PresentDAO(Context context) {
        super(context);
        tableName = DatabaseHelper.Tables.PRESENT;
    }

    @Override
    public Present cursorToObject(Cursor cursor) {
        Present aPresent = new Present();
        aPresent.setInternalId(cursor.getLong(0));
        aPresent.setExternalId(cursor.getString(1));
        aPresent.setName(cursor.getString(2));
        aPresent.setDescription(cursor.getString(3));
        aPresent.setPriceCurrency(cursor.getString(4));
        // An exception while reading a price or visibility column is caught and ignored, leaving
        // that field as the new Present had it; the other columns are still read.
        try {
            aPresent.setMinPrice(cursor.getInt(5));
        } catch (Exception e) {
        }
        try {
            aPresent.setMaxPrice(cursor.getInt(6));
        } catch (Exception e) {
        }
        try {
            aPresent.setVisibility(cursor.getInt(7));
        } catch (Exception e) {
        }
        return aPresent;
    }

    public void store(Present aPresent) {
        ContentValues values = new ContentValues();
        // Only a positive id is written, so an unsaved present gets a new autoincrement id and a
        // saved one replaces its row.
        if (aPresent.getInternalId() > 0)
            values.put(PresentColumns.ID, aPresent.getInternalId());
        values.put(PresentColumns.NAME, aPresent.getName());
        values.put(PresentColumns.DESCRIPTION, aPresent.getDescription());
        values.put(PresentColumns.CURRENCY, aPresent.getPriceCurrency());
        values.put(PresentColumns.MINPRICE, aPresent.getMinPrice());
        values.put(PresentColumns.MAXPRICE, aPresent.getMaxPrice());
        values.put(PresentColumns.VISIBILITY, aPresent.getVisibility());
        values.put(PresentColumns.EXTERNALID, aPresent.getExternalId());
        // The id is always overwritten with the result of the insert.
        aPresent.setInternalId(database.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE));
    }

    public List<Present> findPresentsForPerson(Long id) {
        StringBuilder inQuery = new StringBuilder();
        // Builds "p._id,p.externalid,…" so the joined result has the present columns at the
        // indexes cursorToObject expects.
        for (String t : allColumns) {
            if (inQuery.length() > 0)
                inQuery.append(",");
            inQuery.append("p." + t);
        }
        // The recipient filter is part of the join condition. For example, two ideas for present 4
        // with recipient 7 return present 4 twice for id 7.
        Cursor cursor = database.rawQuery("select " + inQuery.toString()
                        + " from " + DatabaseHelper.Tables.PRESENT + " p " + " inner join " + DatabaseHelper.Tables.PRESENTIDEA +
                        " i on p." + PresentColumns.ID + " = i." + PresentIdeaColumns.PRESENTID + " and i." + PresentIdeaColumns.RECIPIENT + "=?",
                new String[]{id.toString()});
        cursor.moveToFirst();
        List<Present> retlist = new LinkedList<Present>();
        while (!cursor.isAfterLast()) {
            retlist.add(cursorToObject(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return retlist;
    }

    public List<Present> findPresentsForEvent(Long id) {
        StringBuilder inQuery = new StringBuilder();
        for (String t : allColumns) {
            if (inQuery.length() > 0)
                inQuery.append(",");
            inQuery.append("p." + t);
        }
        // The same join as findPresentsForPerson, keyed on the idea's eventid instead of its
        // recipient.
        Cursor cursor = database.rawQuery("select " + inQuery.toString()
                        + " from " + DatabaseHelper.Tables.PRESENT + " p " + " inner join " + DatabaseHelper.Tables.PRESENTIDEA +
                        " i on p." + PresentColumns.ID + " = i." + PresentIdeaColumns.PRESENTID + " and i." + PresentIdeaColumns.EVENTID + "=?",
                new String[]{id.toString()});
        cursor.moveToFirst();
        List<Present> retlist = new LinkedList<Present>();
        while (!cursor.isAfterLast()) {
            retlist.add(cursorToObject(cursor));
            cursor.moveToNext();
        }
        cursor.close();

        return retlist;
    }

    @Override
    public String[] getColumns() {
        return allColumns;
    }

    public Present loadById(Long id) {
        return findObjectByQuery("_id=?", Long.toString(id));
    }

    public void delete(Present present) {
        // Removes only the present row; its ideas and links remain until
        // PresentIdeaDAO.deleteFromPresent and LinkDAO.removeFromPresent are called.
        database.execSQL("delete from " + tableName + " where " + PresentColumns.ID + " = ?", new Object[]{present.getInternalId()});
    }
}
