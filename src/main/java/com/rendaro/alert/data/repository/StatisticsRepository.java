/*
 * Holds statistics records in memory as a lazily created singleton. Its database load runs as a
 * GetStatisticsTask, started by the constructor and again by update. A loaded list comes in
 * through set, which merges the records added locally since that load was queued, recomputes the
 * lowest dismiss time and notifies listeners. add and reset change memory at once and queue
 * InsertStatisticsTask writes, so readers see new records before the database does.
 */
package com.rendaro.alert.data.repository;

import android.content.Context;

import com.rendaro.alert.model.Statistics;
import com.rendaro.alert.storage.database.GetStatisticsTask;
import com.rendaro.alert.storage.database.InsertStatisticsTask;

import java.util.ArrayList;
import java.util.List;

public class StatisticsRepository {

        private static StatisticsRepository sInstance;

        private List<Statistics> mStats;
        private Context mApplicationContext;
        private List<StatisticsListener> mListeners;
        /**
         * Long.MAX_VALUE stands for no records, and getLowestDismissTime returns it while the list
         * is empty.
         */
        private long mLowestDismissTime = Long.MAX_VALUE;
        /**
         * Stats added since the last load was queued: that load reads the database before their
         * inserts run, so set() keeps them.
         */
        private final List<Statistics> mAddedSinceLoad = new ArrayList<>();

        private StatisticsRepository(Context context) {
                this.mApplicationContext = context;
                // Starts empty, so getAll returns a list rather than null before the first load
                // arrives.
                this.mStats = new ArrayList<>();
                this.mListeners = new ArrayList<>();

                GetStatisticsTask getStatisticsTask = new GetStatisticsTask(context);
                getStatisticsTask.execute();
        }

        public static StatisticsRepository getInstance(Context context) {
                if (sInstance == null) {
                        sInstance = new StatisticsRepository(context.getApplicationContext());
                }
                return sInstance;
        }

        public void registerListener(StatisticsListener listener) {
                if (listener != null) {
                        mListeners.add(listener);
                }
        }

        public void unregisterListener(StatisticsListener listener) {
                if (listener != null) {
                        mListeners.remove(listener);
                }
        }

        public List<Statistics> getAll() {
                return mStats;
        }

        /**
         * Replaces the list reference and its minimum, then notifies every registered listener.
         */
        public void set(List<Statistics> stats) {
                // Mutates the caller's list: a load of [A, B] with C added since the load was
                // queued becomes [A, B, C].
                stats.addAll(mAddedSinceLoad);
                mStats = stats;
                findLowestDismissTime();

                // Listeners must not register or unregister from inside onStatisticsReady, because
                // the list is being iterated at that moment.
                for (StatisticsListener listener : mListeners) {
                        if (listener != null) {
                                listener.onStatisticsReady();
                        }
                }
        }

        public void update(Context c) {
                // Clearing first means only records added from now on are merged into the result
                // of this new load.
                mAddedSinceLoad.clear();
                new GetStatisticsTask(c.getApplicationContext()).execute();
        }

        public void add(Statistics stat) {
                mStats.add(stat);
                mAddedSinceLoad.add(stat);
                // Updates the minimum incrementally instead of rescanning the whole list.
                compareLowestDismissTime(stat);
                InsertStatisticsTask insertStatTask = new InsertStatisticsTask(mApplicationContext);
                insertStatTask.execute(stat);
        }

        public void reset(List<Statistics> stats) {
                mStats = stats;
                // Remembered so that a load already queued does not drop them when it calls set;
                // the buffer is not cleared here.
                mAddedSinceLoad.addAll(stats);
                findLowestDismissTime();
                InsertStatisticsTask insertStatTask = new InsertStatisticsTask(mApplicationContext);
                insertStatTask.execute(stats.toArray(new Statistics[stats.size()]));
        }

        public long getLowestDismissTime() {
                return mLowestDismissTime;
        }

        private void findLowestDismissTime() {
                // Rescans from scratch; an empty list leaves Long.MAX_VALUE.
                mLowestDismissTime = Long.MAX_VALUE;
                for (Statistics stat : mStats) {
                        compareLowestDismissTime(stat);
                }
        }

        private void compareLowestDismissTime(Statistics stat) {
                // Strict comparison keeps the current minimum on ties.
                if (stat.getDismissTime() < mLowestDismissTime) {
                        mLowestDismissTime = stat.getDismissTime();
                }
        }

        public interface StatisticsListener {
                void onStatisticsReady();
        }
}
