/*
 * Loads every row of the statistics table on a background thread and hands the list to the
 * StatisticsRepository singleton. doInBackground opens the database through DatabaseHelper, turns
 * each cursor row into a Statistics object and closes the database. onPostExecute then runs on the
 * UI thread and replaces the repository contents with set. The task has to be started with
 * execute, and like any AsyncTask it can run only once.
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

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.rendaro.alert.data.repository.StatisticsRepository;
import com.rendaro.alert.model.Statistics;

import java.util.ArrayList;
import java.util.List;

public class GetStatisticsTask extends AsyncTask<Void, Void, List<Statistics>> {

    private Context mContext;

    public GetStatisticsTask(Context context) {
        mContext = context;
    }

    @Override
    protected List<Statistics> doInBackground(Void... params) {

        // The helper gets the application context, so it never holds on to an activity. On first
        // use, opening the database runs DatabaseHelper.onCreate, which creates the empty table.
        SQLiteDatabase db = new DatabaseHelper(mContext.getApplicationContext()).getReadableDatabase();


        String[] DB_COLS = {
                ALARM_ID,
                START_TIME,
                DISMISS_TIME,
                DAY_OF_WEEK,
                WAKE_UP_TIME,
                SNOOZE_COUNT,
                SNOOZE_INTERVAL
        };

        // No selection, grouping or ordering is given, so all rows come back in SQLite's default
        // order. _id is not requested.
        Cursor cursor = db.query(STATS_TABLE, DB_COLS, null, null, null, null, null);
        List<Statistics> statistics = new ArrayList<>();

        // On an empty table moveToFirst fails and isAfterLast is already true, so the loop body
        // never runs and an empty list is returned.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            // Times are read with getLong and counts and ids with getInt. The arguments follow the
            // constructor's order: alarm id, start, dismiss, day of week, wake-up time, snooze
            // count and snooze interval.
            Statistics stats = new Statistics(cursor.getInt(cursor.getColumnIndex(ALARM_ID)), cursor.getLong(cursor.getColumnIndex(START_TIME)), cursor.getLong(cursor.getColumnIndex(DISMISS_TIME)),cursor.getInt(cursor.getColumnIndex(DAY_OF_WEEK)), cursor.getLong(cursor.getColumnIndex(WAKE_UP_TIME)), cursor.getInt(cursor.getColumnIndex(SNOOZE_COUNT)), cursor.getInt(cursor.getColumnIndex(SNOOZE_INTERVAL)));
            statistics.add(stats);
        }

        db.close();
        cursor.close();

        return statistics;
    }

    @Override
    protected void onPostExecute(List<Statistics> statistics) {
        super.onPostExecute(statistics);
        // This runs on the UI thread after doInBackground returns. The repository receives the raw
        // context given to the constructor, not the application context.
        StatisticsRepository.getInstance(mContext).set(statistics);
    }
}
