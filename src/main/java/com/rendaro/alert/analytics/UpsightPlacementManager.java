/*
 * Decides whether to show full-screen Upsight interstitials for four placements: app open, alarm
 * set, leaderboard and stats page, and launches them when it does. Each method asks
 * SharedPreferencesWrapper two questions: whether that placement is enabled, and whether it is
 * that placement's show time. Only when both answers are true does it log and start the FullScreen
 * activity built for the matching UpsightConstants id. The methods share no state beyond those
 * static preference checks and can be called in any order.
 */
package com.rendaro.alert.analytics;

import android.content.Context;
import android.util.Log;

import com.playhaven.android.view.FullScreen;
import com.rendaro.alert.storage.SharedPreferencesWrapper;

public class UpsightPlacementManager {

    private static final String LOG_TAG = UpsightPlacementManager.class.getSimpleName();

    public static void showAppOpenPlacement(Context context) {
        // Both checks must pass; because && stops at the first false, the show-time check runs
        // only for an enabled placement.
        if (SharedPreferencesWrapper.shouldShowAppOpenInterstitial() && SharedPreferencesWrapper.isOpenAppShowTime()) {
            Log.d(LOG_TAG, "Open App Interstitial shown");
            context.startActivity(FullScreen.createIntent(context, UpsightConstants.APP_OPEN));
        }
    }

    public static void showAlarmSetPlacement(Context context) {
        if (SharedPreferencesWrapper.shouldShowAlarmSetInterstitial() && SharedPreferencesWrapper.isAlarmSetShowTime()) {
            Log.d(LOG_TAG, "Alarm Set Interstitial shown");
            context.startActivity(FullScreen.createIntent(context, UpsightConstants.ALARM_SET));
        }
    }

    public static void showLeaderboardPlacement(Context context) {
        if (SharedPreferencesWrapper.shouldShowLeaderboardInterstitial() && SharedPreferencesWrapper.isLeaderboardShowTime()) {
            Log.d(LOG_TAG, "Leaderboard Interstitial shown");
            context.startActivity(FullScreen.createIntent(context, UpsightConstants.LEADERBOARD));
        }
    }

    public static void showStatsPagePlacement(Context context) {
        if (SharedPreferencesWrapper.shouldShowStatsPageInterstitial() && SharedPreferencesWrapper.isStatsPageShowTime()) {
            Log.d(LOG_TAG, "Stats Page Interstitial shown");
            context.startActivity(FullScreen.createIntent(context, UpsightConstants.STATS_PAGE));
        }
    }
}
