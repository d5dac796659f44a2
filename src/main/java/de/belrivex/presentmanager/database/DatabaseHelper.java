/*
 * Owns the single SQLite database file used by every DAO in this package and defines its six
 * tables. Callers get it through getInstance, and the DAOs ask it for a writable database. The
 * framework runs onCreate on first open and onUpgrade when the stored version differs from
 * DATABASE_VERSION.
 */
package de.belrivex.presentmanager.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_TABLE = "table_name";
    private static final String DATABASE_NAME = "presentman";
    private static final int DATABASE_VERSION = 9;
    /**
     * Created lazily by getInstance and shared by every DAO; GenericDAO closes it only when its
     * count of open DAOs falls to zero.
     */
    private static DatabaseHelper sInstance;

    /**
     * Table names used by the DAOs; each must match a CREATE TABLE name in onCreate.
     */
    interface Tables {
        String PERSONS = "persons";
        String EVENT = "event";
        String EVENTRECEIVERS = "eventrec";
        String LINKS = "links";
        String PRESENT = "present";
        String PRESENTIDEA = "presentidea";
    }

    private final Context mContext;

    /**
     * Synchronized so two threads calling at once cannot build two helpers. It keeps the
     * application context rather than the caller's, so the helper does not hold an activity alive.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DatabaseHelper(context.getApplicationContext());
        }

        return sInstance;
    }

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    /**
     * Column names here must match the PMContract constants, because the DAOs build their queries
     * and ContentValues from those constants.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE persons (_id INTEGER PRIMARY KEY AUTOINCREMENT,externalid varchar(40),gid varchar(80),fbid varchar(80),name TEXT NOT NULL)");
        db.execSQL("CREATE TABLE event (_id INTEGER PRIMARY KEY AUTOINCREMENT,externalid varchar(40),name TEXT NOT NULL,description TEXT NOT NULL,link TEXT NOT NULL,datefrom LONG NOT NULL,dateto LONG,location TEXT NOT NULL,recurr INTEGER,upp INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE eventrec (_id INTEGER PRIMARY KEY AUTOINCREMENT,eventid long,personid long)");
        db.execSQL("CREATE TABLE links (_id INTEGER PRIMARY KEY AUTOINCREMENT,presentid long,ltype int,url TEXT NOT NULL)");
        db.execSQL("CREATE TABLE present (_id INTEGER PRIMARY KEY AUTOINCREMENT,externalid varchar(40),name TEXT NOT NULL,description TEXT NOT NULL,visi INT,minprice INT,maxprice INT,currency TEXT NOT NULL)");
        db.execSQL("CREATE TABLE presentidea (_id INTEGER PRIMARY KEY AUTOINCREMENT,externalid varchar(40),added LONG NOT NULL,addedbyid TEXT NOT NULL,visi INT,maxreceive INT,recipient LONG,eventid LONG,presentid LONG NOT NULL,done LONG,doneby LONG)");

    }

    /**
     * Any version change drops all six tables and recreates them empty, so raising
     * DATABASE_VERSION discards every stored row.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS persons");
        db.execSQL("DROP TABLE IF EXISTS event");
        db.execSQL("DROP TABLE IF EXISTS eventrec");
        db.execSQL("DROP TABLE IF EXISTS links");
        db.execSQL("DROP TABLE IF EXISTS present");
        db.execSQL("DROP TABLE IF EXISTS presentidea");

        onCreate(db);
    }


}
