/*
 * Creates and opens the app's on-device SQLite database, whose only table is the statistics table
 * with one row per recorded alarm run. The column-name constants are shared with the tasks in this
 * package, which read and write rows with them.
 */
package com.rendaro.alert.storage.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "redbullalert.db";
    private static final int VERSION = 1;
    /**
     * These strings are the stored column names, so renaming one breaks reads of tables already on
     * the device. onCreate runs only when the database file is first created, so a schema change
     * without a higher VERSION never reaches existing installs.
     */
    public static final String ALARM_ID = "alarm_id";
    static final String START_TIME = "start_time";
    static final String DISMISS_TIME = "dismiss_time";
    static final String DAY_OF_WEEK = "day_of_week";
    static final String WAKE_UP_TIME = "wake_up_time";
    static final String SNOOZE_COUNT = "snooze_count";
    static final String SNOOZE_INTERVAL = "snnoze_interval";
    static final String STATS_TABLE = "statistics";

    private static final String ID = "_id";
    private static final String TYPE_INTEGER = " INTEGER";
    private static final String COMMA = ", ";

    /**
     * In SQLite, "_id INTEGER PRIMARY KEY" stands for the rowid, so each insert that omits _id
     * gets the next id automatically. The other seven columns are plain INTEGER.
     */
    private static final String CREATE_STATS = "CREATE TABLE "
            + STATS_TABLE + " (" +
            ID + " INTEGER PRIMARY KEY" + COMMA +
            ALARM_ID + TYPE_INTEGER + COMMA +
            START_TIME + TYPE_INTEGER + COMMA +
            DISMISS_TIME + TYPE_INTEGER + COMMA +
            DAY_OF_WEEK + TYPE_INTEGER + COMMA +
            WAKE_UP_TIME + TYPE_INTEGER + COMMA +
            SNOOZE_COUNT + TYPE_INTEGER + COMMA +
            SNOOZE_INTERVAL + TYPE_INTEGER + ")";

    DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_STATS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
