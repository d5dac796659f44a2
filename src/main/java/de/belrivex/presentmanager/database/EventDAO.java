/*
 * Maps Event objects to rows of the event table and back. cursorToObject reads columns by their
 * position in allColumns, and store writes a row with insert-or-replace. The inherited query
 * helpers run the selections, and refresh rolls past recurring events forward and saves them again
 * through store. The inherited open must run first, since every call here uses the database field
 * it sets.
 */
package de.belrivex.presentmanager.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.belrivex.presentmanager.database.PMContract.EventColumns;
import de.belrivex.presentmanager.pmcommon.pojo.Event;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EventDAO extends GenericDAO<Event> {

    /**
     * Order matters: cursorToObject reads each column by its index in this array, so inserting or
     * reordering entries shifts every read.
     */
    private String[] allColumns = {EventColumns.ID, EventColumns.NAME, EventColumns.DESCRIPTION,
            EventColumns.LOCATION, EventColumns.LINK, EventColumns.RECURRENCE, EventColumns.USEPERSONPRESENTS,
            EventColumns.EXTERNALID, EventColumns.DATEFROM, EventColumns.DATETO};

    public EventDAO(Context context) {
        super(context);
        tableName = DatabaseHelper.Tables.EVENT;
    }

    @Override
    public Event cursorToObject(Cursor cursor) {
        Event event = new Event();
        event.setInternalId(cursor.getLong(0));
        event.setName(cursor.getString(1));
        event.setDescription(cursor.getString(2));
        event.setLocation(cursor.getString(3));
        event.setLink(cursor.getString(4));
        event.setRecurrence(cursor.getInt(5));
        // upp holds 1 for true and 0 for false, as written by store.
        event.setUsePersonPresents(cursor.getInt(6) == 1);
        event.setExternalId(cursor.getLong(7));
        event.setDate(new Date(cursor.getLong(8)));
        // store writes 0 when there is no end date, so any value not above 0 becomes null, which
        // makes the round trip symmetric.
        event.setDateTo(cursor.getLong(9) > 0 ? new Date(cursor.getLong(9)) : null);
        return event;
    }

    public void store(Event event) {
        ContentValues values = new ContentValues();
        // Only a positive id is written, so a new event gets a fresh autoincrement id, while an
        // existing one replaces its row through CONFLICT_REPLACE.
        if (event.getInternalId() != null && event.getInternalId() > 0)
            values.put(EventColumns.ID, event.getInternalId());
        values.put(EventColumns.NAME, event.getName());
        values.put(EventColumns.DESCRIPTION, event.getDescription());
        values.put(EventColumns.LOCATION, event.getLocation());
        values.put(EventColumns.LINK, event.getLink());
        values.put(EventColumns.RECURRENCE, event.getRecurrence());
        values.put(EventColumns.USEPERSONPRESENTS, event.getUsePersonPresents() ? 1 : 0);
        values.put(EventColumns.EXTERNALID, event.getExternalId());
        values.put(EventColumns.DATEFROM, event.getDate().getTime());
        values.put(EventColumns.DATETO, event.getDateTo() == null ? 0 : event.getDateTo().getTime());
        // With CONFLICT_REPLACE, a row that already has this _id is deleted and written again
        // rather than updated in place; the call returns the row id.
        long resid = database.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // Only an event without an id takes the returned one; an event that already has an id
        // keeps it.
        if (event.getInternalId() == null || event.getInternalId() == 0)
            event.setInternalId(resid);
    }

    @Override
    public String[] getColumns() {
        return allColumns;
    }

    public List<Event> findUpcoming() {
        Calendar now = Calendar.getInstance();
        // The order and limit clauses are appended to the where text, giving at most five events
        // that start now or later, earliest first.
        return findListByQuery(EventColumns.DATEFROM + ">=" + now.getTime().getTime() + " order by " + EventColumns.DATEFROM +
                " limit 0,5");
    }

    public Event loadById(long id) {
        return findObjectByQuery("_id=?", Long.toString(id));
    }

    /**
     * bereinige zeiten
     */
    public void refresh() {
        Calendar now = Calendar.getInstance();
        // Events without an end date store 0 in dateto, so a recurring one of them always passes
        // the "< now" test.
        List<Event> recurring = findListByQuery(EventColumns.DATETO + " < " + now.getTime().getTime() + " and " + EventColumns.RECURRENCE + " >0");
        for (Event event : recurring) {
            Calendar start = Calendar.getInstance();
            Calendar to = Calendar.getInstance();
            start.setTime(event.getDate());
            // Without an end date the end tracks the start, so after the loop dateto is saved as
            // the new start instead of 0.
            to.setTime(event.getDateTo() != null ? event.getDateTo() : event.getDate());
            // Moves start and end in steps of the recurrence code until start is no longer before
            // now, so the end keeps its offset from the start. For example, a weekly event (code
            // 2) that started 20 days ago moves by 7, 14 and then 21 days, landing one day ahead.
            while (start.before(now)) {
                switch (event.getRecurrence()) {
                    case 1:
                        start.add(Calendar.DATE, 1);
                        to.add(Calendar.DATE, 1);
                        break;
                    case 2:
                        start.add(Calendar.DATE, 7);
                        to.add(Calendar.DATE, 7);
                        break;
                    case 3:
                        start.add(Calendar.MONTH, 1);
                        to.add(Calendar.MONTH, 1);
                        break;
                    case 4:
                        start.add(Calendar.MONTH, 3);
                        to.add(Calendar.MONTH, 3);
                        break;
                    case 5:
                        start.add(Calendar.MONTH, 6);
                        to.add(Calendar.MONTH, 6);
                        break;
                    case 6:
                        start.add(Calendar.YEAR, 1);
                        to.add(Calendar.YEAR, 1);
                        break;
                }
            }
            event.setDate(start.getTime());
            event.setDateTo(to.getTime());
            store(event);
        }
    }

    public void delete(Event e) {
        // Deletes only the event row; its receiver rows in eventrec are left to
        // EventPersonDAO.deleteFromEvent.
        database.execSQL("delete from " + tableName + " where " + EventColumns.ID + " = ?", new Object[]{e.getInternalId()});
    }
}
