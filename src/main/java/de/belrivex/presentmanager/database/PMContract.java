/*
 * Column name constants for each table, shared by the DAOs' column arrays, queries and
 * ContentValues. Each ID is BaseColumns._ID, the _id primary key that every table declares. The
 * CREATE TABLE statements in DatabaseHelper spell these names out literally, so a name changed
 * here must be changed there too.
 */
package de.belrivex.presentmanager.database;

import android.provider.BaseColumns;

public final class PMContract {

    public interface PersonColumns {
        String ID = BaseColumns._ID;
        String EXTERNALID = "externalid";
        String GID = "gid";
        String FBID = "fbid";
        String NAME = "name";
    }

    public interface PresentColumns {
        String ID = BaseColumns._ID;
        String NAME = "name";
        String DESCRIPTION = "description";
        String CURRENCY = "currency";
        String MINPRICE = "minprice";
        String MAXPRICE = "maxprice";
        String VISIBILITY = "visi";
        String EXTERNALID = "externalid";
    }

    public interface EventColumns {
        String ID = BaseColumns._ID;
        String NAME = "name";
        String EXTERNALID = "externalid";
        String DESCRIPTION = "description";
        String LINK = "link";
        /**
         * Codes stepped by EventDAO.refresh: 1 adds a day, 2 a week, 3 a month, 4 three months, 5
         * six months, 6 a year; refresh skips values of 0 or below.
         */
        String RECURRENCE = "recurr";
        String DATEFROM = "datefrom";
        String DATETO = "dateto";
        String LOCATION = "location";
        String USEPERSONPRESENTS = "upp";
    }

    public interface PresentIdeaColumns {
        String ID = BaseColumns._ID;
        String EXTERNALID = "externalid";
        String ADDED = "added";
        String ADDEDBY = "addedbyid";
        String VISIBILITY = "visi";
        String MAXRECEIVE = "maxreceive";
        String RECIPIENT = "recipient";
        String EVENTID = "eventid";
        String PRESENTID = "presentid";
        String DONE = "done";
        String DONEBY = "doneby";
    }

    public interface LinkColumns {
        String ID = BaseColumns._ID;
        String PRESENTID = "presentid";
        String TYPE = "ltype";
        /**
         * The url column, which holds Link.address.
         */
        String NAME = "url";
    }

    public interface EventReceiverColumns {
        String ID = BaseColumns._ID;
        String EVENTID = "eventid";
        String PERSONID = "personid";
    }
}
