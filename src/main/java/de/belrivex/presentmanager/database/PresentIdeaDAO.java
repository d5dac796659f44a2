/*
 * Maps PresentIdea objects, which tie a present to a recipient, an event and a completion state,
 * to rows of the presentidea table. cursorToObject reads columns by their position in allColumns,
 * and store writes a full row with insert-or-replace. deleteFromPresent clears every idea of one
 * present.
 */
package de.belrivex.presentmanager.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.belrivex.presentmanager.database.PMContract.PresentIdeaColumns;
import de.belrivex.presentmanager.pmcommon.pojo.Present;
import de.belrivex.presentmanager.pmcommon.pojo.PresentIdea;

import java.util.Date;

public class PresentIdeaDAO extends GenericDAO<PresentIdea> {

    /**
     * This order differs from the order declared in the table; cursorToObject follows this array,
     * so index 2 is addedbyid and index 3 is added.
     */
    private String[] allColumns = {PresentIdeaColumns.ID, PresentIdeaColumns.EXTERNALID, PresentIdeaColumns.ADDEDBY, PresentIdeaColumns.ADDED, PresentIdeaColumns.MAXRECEIVE,
            PresentIdeaColumns.PRESENTID, PresentIdeaColumns.VISIBILITY, PresentIdeaColumns.EVENTID, PresentIdeaColumns.RECIPIENT, PresentIdeaColumns.DONE, PresentIdeaColumns.DONEBY};

    public PresentIdeaDAO(Context context) {
        super(context);
        tableName = DatabaseHelper.Tables.PRESENTIDEA;
    }

    @Override
    public PresentIdea cursorToObject(Cursor cursor) {
        PresentIdea aPresentIdea = new PresentIdea();
        aPresentIdea.setInternalId(cursor.getLong(0));
        aPresentIdea.setExternalId(cursor.getString(1));
        aPresentIdea.setAddedBy(cursor.getLong(2));
        aPresentIdea.setAdded(new Date(cursor.getLong(3)));
        aPresentIdea.setMaxReceive(cursor.getInt(4));
        aPresentIdea.setPresentId(cursor.getLong(5));
        // visi holds 1 when the idea is visible to the owner and 0 otherwise, as written by store.
        aPresentIdea.setVisibleToOwner(cursor.getInt(6) == 1);
        aPresentIdea.setEvent(cursor.getLong(7));
        aPresentIdea.setRecipient(cursor.getLong(8));
        // done is stored as NULL when there is no date, so isNull, not the value 0, decides
        // whether a date exists.
        aPresentIdea.setDoneByDate(cursor.isNull(9) ? null : new Date(cursor.getLong(9)));
        aPresentIdea.setDoneBy(cursor.getLong(10));
        return aPresentIdea;
    }

    public void store(PresentIdea aPresentIdea) {
        ContentValues values = new ContentValues();
        if (aPresentIdea.getInternalId() != null && aPresentIdea.getInternalId() > 0)
            values.put(PresentIdeaColumns.ID, aPresentIdea.getInternalId());
        // getAdded must not be null, since its time is read directly; the added column is NOT NULL
        // in the schema.
        values.put(PresentIdeaColumns.ADDED, aPresentIdea.getAdded().getTime());
        values.put(PresentIdeaColumns.ADDEDBY, aPresentIdea.getAddedBy());
        values.put(PresentIdeaColumns.MAXRECEIVE, aPresentIdea.getMaxReceive());
        values.put(PresentIdeaColumns.PRESENTID, aPresentIdea.getPresentId());
        values.put(PresentIdeaColumns.VISIBILITY, aPresentIdea.isVisibleToOwner() ? 1 : 0);
        values.put(PresentIdeaColumns.EXTERNALID, aPresentIdea.getExternalId());
        values.put(PresentIdeaColumns.EVENTID, aPresentIdea.getEvent());
        values.put(PresentIdeaColumns.RECIPIENT, aPresentIdea.getRecipient());
        // A missing done date becomes NULL in the column, which the isNull check in cursorToObject
        // reads back as null.
        values.put(PresentIdeaColumns.DONE, aPresentIdea.getDoneByDate() == null ? null : aPresentIdea.getDoneByDate().getTime());
        values.put(PresentIdeaColumns.DONEBY, aPresentIdea.getDoneBy());
        // The id is always replaced by the result of the insert.
        aPresentIdea.setInternalId(database.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE));
    }

    @Override
    public String[] getColumns() {
        return allColumns;
    }

    public void deleteFromPresent(Present m) {
        // Removes every idea that points at the present, so the present no longer appears in
        // PresentDAO's recipient or event lookups.
        database.execSQL("delete from " + tableName + " where " + PresentIdeaColumns.PRESENTID + " = ?", new Object[]{m.getInternalId()});
    }
}
