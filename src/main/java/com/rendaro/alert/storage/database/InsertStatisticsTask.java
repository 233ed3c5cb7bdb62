/*
 * Writes each Statistics passed to execute as a new row of the statistics table, on a background
 * thread. All rows go in under one transaction, so either the whole batch is committed or none of
 * it is. A SQLite failure is only reported to Crashlytics, and callers get no result back.
 */
package com.rendaro.alert.storage.database;

import static com.rendaro.alert.storage.database.DatabaseHelper.ALARM_ID;
import static com.rendaro.alert.storage.database.DatabaseHelper.DAY_OF_WEEK;
import static com.rendaro.alert.storage.database.DatabaseHelper.DISMISS_TIME;
import static com.rendaro.alert.storage.database.DatabaseHelper.SNOOZE_COUNT;
import static com.rendaro.alert.storage.database.DatabaseHelper.SNOOZE_INTERVAL;
import static com.rendaro.alert.storage.database.DatabaseHelper.START_TIME;
import static com.rendaro.alert.storage.database.DatabaseHelper.STATS_TABLE;
import static com.rendaro.alert.storage.database.DatabaseHelper.WAKE_UP_TIME;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;

import com.crashlytics.android.Crashlytics;
import com.rendaro.alert.model.Statistics;

public class InsertStatisticsTask extends AsyncTask<Statistics, Void, Void> {

    private Context mContext;

    public InsertStatisticsTask(Context context) {
        mContext = context;
    }

    @Override
    protected Void doInBackground(Statistics... params) {
        SQLiteDatabase db = new DatabaseHelper(mContext.getApplicationContext()).getReadableDatabase();
        // The transaction groups the inserts from the loop below. Any rows written before an
        // exception are rolled back when endTransaction runs without the success mark.
        db.beginTransaction();

        try {
            for (Statistics statistics : params) {
                ContentValues initValues = new ContentValues();
                initValues.put(ALARM_ID, statistics.getAlarmId());
                initValues.put(START_TIME, statistics.getStartTime());
                initValues.put(DISMISS_TIME, statistics.getDismissTime());
                initValues.put(DAY_OF_WEEK, statistics.getDayOfWeek());
                initValues.put(WAKE_UP_TIME, statistics.getWakeUpTime());
                initValues.put(SNOOZE_COUNT, statistics.getSnoozeCount());
                initValues.put(SNOOZE_INTERVAL, statistics.getSnoozeInterval());
                // _id is left out of the values, so SQLite gives each new row its own id.
                db.insert(STATS_TABLE, null, initValues);
            }

            // Only this call makes endTransaction commit. If an exception skips it, the batch is
            // discarded.
            db.setTransactionSuccessful();

        } catch (SQLiteException e) {
            // The error is logged and swallowed, so the caller is never told that the batch was
            // lost.
            Crashlytics.logException(e);

        } finally {
            // endTransaction must come before close. It sits in finally so the transaction is
            // closed on success and on failure alike.
            db.endTransaction();
            db.close();
        }

        return null;
    }
}
