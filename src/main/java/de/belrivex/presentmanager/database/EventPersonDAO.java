/*
 * Stores the links between events and persons in the eventrec table, one row for each person
 * attached to an event. store writes through insert-or-replace and copies the resulting row id
 * back, and deleteFromEvent clears all receivers of an event at once. PersonDAO.loadEventPersons
 * reads these rows joined with persons.
 */
package de.belrivex.presentmanager.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.belrivex.presentmanager.database.PMContract.EventReceiverColumns;
import de.belrivex.presentmanager.pmcommon.pojo.Event;
import de.belrivex.presentmanager.pmcommon.pojo.EventPerson;

public class EventPersonDAO extends GenericDAO<EventPerson> {

    /**
     * Positions read by cursorToObject: id, then person, then event.
     */
    private String[] allColumns = {EventReceiverColumns.ID, EventReceiverColumns.PERSONID,
            EventReceiverColumns.EVENTID};

    public EventPersonDAO(Context context) {
        super(context);
        tableName = DatabaseHelper.Tables.EVENTRECEIVERS;
    }

    @Override
    public EventPerson cursorToObject(Cursor cursor) {
        EventPerson eventPerson = new EventPerson();
        eventPerson.setInternalId(cursor.getLong(0));
        eventPerson.setPersonId(cursor.getLong(1));
        eventPerson.setEventId(cursor.getLong(2));
        return eventPerson;
    }


    public void store(EventPerson eventPerson) {
        ContentValues values = new ContentValues();
        if (eventPerson.getInternalId() != null && eventPerson.getInternalId() > 0)
            values.put(EventReceiverColumns.ID, eventPerson.getInternalId());
        values.put(EventReceiverColumns.EVENTID, eventPerson.getEventId());
        values.put(EventReceiverColumns.PERSONID, eventPerson.getPersonId());
        long resid = database.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // Unlike EventDAO.store, the returned id is written back even when the object already had
        // one; insertWithOnConflict returns -1 when the insert fails, and that value would be
        // stored.
        eventPerson.setInternalId(resid);
    }

    @Override
    public String[] getColumns() {
        return allColumns;
    }

    public EventPerson loadById(long eventpersonId) {
        return findObjectByQuery("_id=?", Long.toString(eventpersonId));
    }

    public void deleteFromEvent(Event event) {
        // Removes every receiver row of the given event in a single statement.
        database.execSQL("delete from " + tableName + " where " + EventReceiverColumns.EVENTID + " = ?", new Object[]{event.getInternalId()});
    }
}
