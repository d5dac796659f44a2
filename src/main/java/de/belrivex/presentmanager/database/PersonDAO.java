/*
 * Maps Person objects to the persons table and finds which persons belong to an event.
 * loadEventPersons joins persons with eventrec and builds EventPerson objects that carry the full
 * Person and the eventrec row id. loadPersons reuses that join and then reloads each person by id.
 * store follows the same insert-or-replace pattern as the other DAOs.
 */
package de.belrivex.presentmanager.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.belrivex.presentmanager.database.PMContract.EventReceiverColumns;
import de.belrivex.presentmanager.database.PMContract.PersonColumns;
import de.belrivex.presentmanager.pmcommon.pojo.EventPerson;
import de.belrivex.presentmanager.pmcommon.pojo.Person;

import java.util.LinkedList;
import java.util.List;

public class PersonDAO extends GenericDAO<Person> {

    /**
     * Order used by cursorToObject and by loadEventPersons, which reads the joined eventrec id
     * right after these columns.
     */
    private String[] allColumns = {PersonColumns.ID, PersonColumns.EXTERNALID,
            PersonColumns.NAME, PersonColumns.GID, PersonColumns.FBID};

    public PersonDAO(Context context) {
        super(context);
        tableName = DatabaseHelper.Tables.PERSONS;
    }

    @Override
    public Person cursorToObject(Cursor cursor) {
        Person person = new Person();
        person.setInternalId(cursor.getLong(0));
        person.setExternalId(cursor.getString(1));
        person.setName(cursor.getString(2));
        person.setGoogleId(cursor.getString(3));
        person.setFacebookId(cursor.getString(4));
        return person;
    }

    public void store(Person person) {
        ContentValues values = new ContentValues();
        if (person.getInternalId() != null && person.getInternalId() > 0)
            values.put(PersonColumns.ID, person.getInternalId());
        values.put(PersonColumns.NAME, person.getName());
        values.put(PersonColumns.GID, person.getGoogleId());
        values.put(PersonColumns.FBID, person.getFacebookId());
        values.put(PersonColumns.EXTERNALID, person.getExternalId());
        long resid = database.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // The returned row id is always copied back, even for a person that already had one.
        person.setInternalId(resid);
    }

    @Override
    public String[] getColumns() {
        return allColumns;
    }

    public Person loadById(long id) {
        return findObjectByQuery("_id=?", Long.toString(id));
    }

    public List<EventPerson> loadEventPersons(Long eventid) {
        // Builds "p._id,p.externalid,p.name,p.gid,p.fbid" so the person columns come first, in
        // allColumns order, and cursorToObject can read them by index.
        StringBuilder inQuery = new StringBuilder();
        for (String t : allColumns) {
            if (inQuery.length() > 0)
                inQuery.append(",");
            inQuery.append("p." + t);
        }

        inQuery.append(",i." + EventReceiverColumns.ID);
        // The event filter sits in the join condition, so the inner join keeps only persons that
        // have a receiver row for that event, once for each such row.
        Cursor cursor = database.rawQuery("select " + inQuery.toString()
                        + " from " + DatabaseHelper.Tables.PERSONS + " p " + " inner join " + DatabaseHelper.Tables.EVENTRECEIVERS +
                        " i on p." + PersonColumns.ID + " = i." + EventReceiverColumns.PERSONID + " and i." + EventReceiverColumns.EVENTID + "=?",
                new String[]{eventid.toString()});
        cursor.moveToFirst();
        List<EventPerson> retlist = new LinkedList<EventPerson>();
        while (!cursor.isAfterLast()) {
            Person er = cursorToObject(cursor);
            EventPerson ep = new EventPerson();
            ep.setPersonId(er.getInternalId());
            ep.setPerson(er);
            ep.setEventId(eventid);
            // With five person columns, index 5 is the appended i._id, the eventrec row id.
            ep.setInternalId(cursor.getLong(allColumns.length));
            retlist.add(ep);
            cursor.moveToNext();
        }
        cursor.close();

        return retlist;
    }

    /**
     * Runs the join once and then one loadById per receiver row, so a person linked twice to the
     * event appears twice.
     */
    public List<Person> loadPersons(Long eventId) {
        List<EventPerson> persons = loadEventPersons(eventId);
        List<Person> retlist = new LinkedList<Person>();
        for (EventPerson er : persons)
            retlist.add(loadById(er.getPersonId()));
        return retlist;
    }
}
