/*
 * Chooses a feedback message and a Reward after an alarm is dismissed by comparing the given
 * dismiss and wake-up times with the Statistics records in Realm, plus an optional world-best and
 * friends-average time where -1 means none. It first computes a set of yes/no flags, then the
 * first matching condition in a fixed priority chain picks a category name and the reward flags.
 * That name plus "_headline" or "_subline" is resolved at runtime to two string-array resources,
 * and one random index selects matching entries from both. The per-entry loops start at the
 * second-to-last record, leaving the last stored record out of the entry-by-entry comparisons.
 */
package com.rendaro.alert.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.Pair;

import com.rendaro.alert.data.RealmMigrator;
import com.rendaro.alert.model.Reward;
import com.rendaro.alert.model.Statistics;
import com.rendaro.alert.storage.SharedPreferencesWrapper;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FeedbackMessageGenerator {

    private static final String HEADLINE_SUFFIX = "_headline";
    private static final String SUBLINE_SUFFIX = "_subline";

    /**
     * Each category value is the prefix of two string-array resource names looked up by name, so
     * value_headline and value_subline must both exist.
     */
    private static final String FIRST_TIME_USER = "first_time_user";
    private static final String FASTER_THAN_EVERYONE_ELSE_WORLDWIDE = "faster_than_everyone_else_worldwide";
    private static final String FASTER_THAN_EVER_SEVERAL_DAYS_IN_A_ROW = "faster_than_ever_several_days_in_a_row";
    private static final String FASTER_THAN_EVER = "faster_than_ever";
    private static final String EARLIER_THAN_EVER = "earlier_than_ever";
    private static final String FASTER_THAN_THE_LAST_DAY = "faster_than_the_last_day";
    private static final String FASTER_THAN_USUAL = "faster_than_usual";
    private static final String FASTER_THAN_YOUR_FRIENDS_AVERAGE = "faster_than_your_friends_average";
    private static final String EARLIER_THAN_USUAL = "earlier_than_usual";
    private static final String LATER_THAN_EVER = "later_than_ever";
    private static final String SLOWER_THAN_EVER = "slower_than_ever";
    private static final String SLOWER_THAN_USUAL = "slower_than_usual";
    private static final String GETTING_UP_WITHOUT_SNOOZING = "getting_up_without_snoozing";

    /**
     * wakeUpTime is compared only by hour and minute; the Realm instance is opened here and closed
     * before returning.
     */
    public static Pair<String[], Reward> getFeedbackMessage(Context context, long dismissTime, long currentBestTimeWorldWide, long friendsAverageTime, long wakeUpTime, boolean wakeUpWithoutSnoozing) {

        Resources resources = context.getResources();
        Realm realm = RealmMigrator.getValidInstance(context);
        // Despite its name this holds every Statistics record, not only five.
        RealmResults<Statistics> last5StatisticsEntries = realm.where(Statistics.class).findAll();

        // check if the last statistics entry is user's first entry

        boolean firstTimeUser = false;

        // Fewer than two records means no stored record exists besides the last one.
        if (last5StatisticsEntries.size() < 2) {
            firstTimeUser = true;
        }

        // check if past 5 days user has beaten his record everyday


        int rememberedDaysNumber = 5;
        List<Integer> execution5DaysInARow = new ArrayList<>();

        List<Boolean> fasterThanEverComparisons = new ArrayList<>();

        // Walks back from the second-to-last record, noting whether the current dismissal beat
        // each entry, until five distinct days are seen; days are keyed by DAY_OF_YEAR of the
        // start time, so the same date in different years counts once.
        for (int i = last5StatisticsEntries.size() - 2; i >= 0 && rememberedDaysNumber > 0; i--) {

            fasterThanEverComparisons.add(dismissTime < last5StatisticsEntries.get(i).getDismissTime());

            Calendar calendarHelper = Calendar.getInstance();
            calendarHelper.setTimeInMillis(last5StatisticsEntries.get(i).getStartTime());
            int execution = calendarHelper.get(Calendar.DAY_OF_YEAR);

            if (!execution5DaysInARow.contains(execution)) {
                execution5DaysInARow.add(execution);
                rememberedDaysNumber--;
            }
        }

        boolean isFasterThanEverSeveralDaysInARow = false;

        // True only if five distinct days were found and the current time beat every entry
        // visited, including several on one day.
        if (rememberedDaysNumber == 0) {
            isFasterThanEverSeveralDaysInARow = true;

            for (Boolean result : fasterThanEverComparisons) {
                if (!result) {
                    isFasterThanEverSeveralDaysInARow = false;
                    break;
                }
            }
        }

        // check if current result is faster than any other from statistics

        RealmResults<Statistics> fasterThanEverCompare = realm.where(Statistics.class).lessThan("dismissTime", dismissTime).findAll();

        boolean isFasterThanEver = false;

        // No record strictly faster means faster than ever; a record with an equal time does not
        // block it.
        if (fasterThanEverCompare.size() == 0) {
            isFasterThanEver = true;
        }

        // check if current alarm dismissal is earlier than any other from statistics

        Calendar calendarHelper = Calendar.getInstance();
        calendarHelper.setTimeInMillis(wakeUpTime);

        int currentHour = calendarHelper.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendarHelper.get(Calendar.MINUTE);

        double fewestMinutes = Double.MAX_VALUE;
        int tempHour = Integer.MAX_VALUE;
        int tempMinute = Integer.MAX_VALUE;

        for (Statistics statistic : last5StatisticsEntries) {
            calendarHelper = Calendar.getInstance();

            calendarHelper.setTimeInMillis(statistic.getWakeUpTime());

            int helperHour = calendarHelper.get(Calendar.HOUR_OF_DAY);
            int helperMinute = calendarHelper.get(Calendar.MINUTE);

            // Encodes a time of day as hour*100 + minute, so 07:05 becomes 705; minutes stay below
            // 100, so this orders times correctly.
            double minutes = helperHour * 100 + helperMinute;

            if (minutes < fewestMinutes) {
                fewestMinutes = minutes;
                tempHour = helperHour;
                tempMinute = helperMinute;
            }
        }

        boolean isEarlierThanEver = false;

        // Matching the earliest stored time also counts, and with no records tempHour stays
        // Integer.MAX_VALUE so any hour counts as earlier.
        if (currentHour == tempHour && currentMinute == tempMinute) {
            isEarlierThanEver = true;
        } else if (currentHour < tempHour) {
            isEarlierThanEver = true;
        } else if ((tempHour == currentHour) && currentMinute < tempMinute) {
            isEarlierThanEver = true;
        }

        // check if current result was faster than last 5 days

        rememberedDaysNumber = 5;

        boolean isFasterThanUsual = false;

        // Counts the most recent previous entries in a row that were slower; the first entry not
        // slower ends the streak, and five are needed.
        for (int i = last5StatisticsEntries.size() - 2; i >= 0 && rememberedDaysNumber > 0; i--) {
            if (dismissTime < last5StatisticsEntries.get(i).getDismissTime()) {
                rememberedDaysNumber--;
            } else {
                break;
            }
        }

        if (rememberedDaysNumber == 0) {
            isFasterThanUsual = true;
        }

        // compare current wake up time with the last 5 entries

        rememberedDaysNumber = 5;

        List<Boolean> comparedResultsHolder = new ArrayList<>();
        // Records, for up to five previous entries, whether the current wake-up time of day is
        // strictly earlier.
        for (int i = last5StatisticsEntries.size() - 2; i >= 0 && rememberedDaysNumber > 0; i--) {
            long startTimeHelper = last5StatisticsEntries.get(i).getWakeUpTime();

            calendarHelper = Calendar.getInstance();
            calendarHelper.setTimeInMillis(startTimeHelper);

            int helperHour = calendarHelper.get(Calendar.HOUR_OF_DAY);
            int helperMinute = calendarHelper.get(Calendar.MINUTE);

            if (currentHour < helperHour) {
                comparedResultsHolder.add(true);
            } else if (currentHour == helperHour && currentMinute < helperMinute) {
                comparedResultsHolder.add(true);
            } else {
                comparedResultsHolder.add(false);
            }

            rememberedDaysNumber--;
        }

        boolean isEarlierThanUsual = false;

        // Requires five entries to have been compared; then a single earlier result is enough.
        if (rememberedDaysNumber == 0) {
            for (Boolean comparedResult : comparedResultsHolder) {
                if (comparedResult) {
                    isEarlierThanUsual = true;
                    break;
                }
            }
        }

        // check if current alarm dismissal is later than any other from statistics

        tempHour = Integer.MIN_VALUE;
        tempMinute = Integer.MIN_VALUE;
        // With no records the Integer.MIN_VALUE markers remain, so any current hour counts as
        // later than ever; an equal time also counts.
        double mostMinutes = Double.MIN_VALUE;

        for (Statistics statistic : last5StatisticsEntries) {
            calendarHelper = Calendar.getInstance();
            calendarHelper.setTimeInMillis(statistic.getWakeUpTime());

            int helperHour = calendarHelper.get(Calendar.HOUR_OF_DAY);
            int helperMinute = calendarHelper.get(Calendar.MINUTE);

            double minutes = helperHour * 100 + helperMinute;

            if (minutes > mostMinutes) {
                mostMinutes = minutes;
                tempHour = helperHour;
                tempMinute = helperMinute;
            }
        }

        boolean isLaterThanEver = false;

        if (currentHour == tempHour && currentMinute == tempMinute) {
            isLaterThanEver = true;
        } else if (currentHour > tempHour) {
            isLaterThanEver = true;
        } else if ((tempHour == currentHour) && currentMinute > tempMinute) {
            isLaterThanEver = true;
        }


        // check if current result is slower than all other records

        RealmResults<Statistics> slowerThanEverCompare = realm.where(Statistics.class).greaterThan("dismissTime", dismissTime).findAll();

        boolean isSlowerThanEver = false;

        // No record strictly slower means slower than ever.
        if (slowerThanEverCompare.size() == 0) {
            isSlowerThanEver = true;
        }

        // check if current alarm dismissal is slower than last 5 days

        rememberedDaysNumber = 5;

        boolean isSlowerThanUsual = false;

        // Same streak rule as the faster-than-usual check, with the comparison reversed.
        for (int i = last5StatisticsEntries.size() - 2; i >= 0 && rememberedDaysNumber > 0; i--) {
            if (dismissTime > last5StatisticsEntries.get(i).getDismissTime()) {
                rememberedDaysNumber--;
            } else {
                break;
            }
        }

        if (rememberedDaysNumber == 0) {
            isSlowerThanUsual = true;
        }

        // setDrop(true) is never reversed in this method, so the returned Reward always has drop
        // set, alongside any record or improvement flag a branch adds.
        Reward reward = new Reward();
        reward.setDrop(true); // Drop is the default reward

        // SLOWER_THAN_USUAL is also the result when no branch below matches.
        String messageArrayIdentifier = SLOWER_THAN_USUAL;

        // Only the first matching branch applies, so the order is the priority. The first-time
        // message needs both the stored flag and fewer than two records, and clearing the flag
        // makes it appear at most once.
        if (SharedPreferencesWrapper.isFirstTimeUserFeedback() && firstTimeUser) {
            messageArrayIdentifier = FIRST_TIME_USER;
            SharedPreferencesWrapper.setFirstTimeUserFeedback(false);
            reward.setImprovement(true); // First time improvement.
        } else if (currentBestTimeWorldWide != -1 && dismissTime < currentBestTimeWorldWide) {
            messageArrayIdentifier = FASTER_THAN_EVERYONE_ELSE_WORLDWIDE;
            reward.setRecord(true); // User beaten the world wide record.
        } else if (isFasterThanEverSeveralDaysInARow) {
            messageArrayIdentifier = FASTER_THAN_EVER_SEVERAL_DAYS_IN_A_ROW;
            reward.setRecord(true); // User beaten own record 5 days in a row.
        } else if (isFasterThanEver) {
            messageArrayIdentifier = FASTER_THAN_EVER;
            reward.setRecord(true); // User beaten her personal record
        } else if (isEarlierThanEver) {
            messageArrayIdentifier = EARLIER_THAN_EVER;
            reward.setImprovement(true); // Earlier than ever
        } else if (dismissTime < last5StatisticsEntries.get(last5StatisticsEntries.size() - 2).getDismissTime()) {
            messageArrayIdentifier = FASTER_THAN_THE_LAST_DAY;
            if (isFasterThanEver) {
                reward.setRecord(true); // User beaten her record - better than yesterday
            } else {
                reward.setImprovement(true); // Not her record but still improvement
            }
        } else if (isFasterThanUsual) {
            messageArrayIdentifier = FASTER_THAN_USUAL;
            reward.setImprovement(true); // For 5 days
        } else if (friendsAverageTime != -1 && dismissTime < friendsAverageTime) {
            messageArrayIdentifier = FASTER_THAN_YOUR_FRIENDS_AVERAGE;
            reward.setRecord(true); // User beaten her friends' average
        } else if (isEarlierThanUsual) {
            messageArrayIdentifier = EARLIER_THAN_USUAL;
            reward.setImprovement(true); // For 5 days
        } else if (isLaterThanEver) {
            messageArrayIdentifier = LATER_THAN_EVER;
            reward.setDrop(true);
        } else if (isSlowerThanEver) {
            messageArrayIdentifier = SLOWER_THAN_EVER;
            reward.setDrop(true);
        } else if (isSlowerThanUsual) {
            messageArrayIdentifier = SLOWER_THAN_USUAL;
            reward.setDrop(true); // For the last 5 days
        } else if (wakeUpWithoutSnoozing) {
            messageArrayIdentifier = GETTING_UP_WITHOUT_SNOOZING;
            reward.setImprovement(true);
        }

        // getIdentifier resolves the resource by name at runtime, for example
        // faster_than_ever_headline for FASTER_THAN_EVER.
        String[] headlineTexts = resources.getStringArray(resources.getIdentifier(messageArrayIdentifier +
                HEADLINE_SUFFIX, "array", context.getPackageName()));

        String[] sublineTexts = resources.getStringArray(resources.getIdentifier(messageArrayIdentifier +
                SUBLINE_SUFFIX, "array", context.getPackageName()));

        // Generate a random index to choose random headline and subline copy.
        int randomItemIndex = AlarmUtils.generateRandomInt(headlineTexts.length);

        // Closed after all queries; no RealmResults are read past this point.
        realm.close();
        // The same index reads both arrays, so each subline array needs at least as many entries
        // as its headline array.
        return new Pair<>(new String[]{headlineTexts[randomItemIndex], sublineTexts[randomItemIndex]}, reward);
    }
}
