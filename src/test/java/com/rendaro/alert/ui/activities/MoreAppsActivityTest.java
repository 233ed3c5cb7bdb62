/*
 * Robolectric test of the more-apps screen opened from the home screen's menu. It waits for the
 * feed's rows, then taps one and checks the store intent that results. Next it drops the network
 * to check the placeholder, and restores it to check that tapping the placeholder reloads the
 * list. titles reads the title of each row the RecyclerView has attached, so it sees only rows
 * that are laid out.
 */
package com.rendaro.alert.ui.activities;

import static com.rendaro.alert.AlarmTestSupport.idleUntil;
import static com.rendaro.alert.ui.activities.HomeActivityTest.click;
import static com.rendaro.alert.ui.activities.HomeActivityTest.start;
import static com.rendaro.alert.ui.activities.SettingsActivityTest.openFromMenu;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rendaro.alert.AlarmTestSupport;
import com.rendaro.alert.AppTestRunner;
import com.rendaro.alert.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * P9: more apps opened from the home screen's menu.
 */
@RunWith(AppTestRunner.class)
public class MoreAppsActivityTest {

    @Test
    public void p9ListFromTheFeedOpensAStorePageOfflinePlaceholderRetries() {
        Application app = AlarmTestSupport.startProcess();
        HomeActivity home = start();
        final MoreAppsActivity moreApps = openFromMenu(app, home, R.id.action_more_apps, MoreAppsActivity.class);
        // The feed arrives later, so the test idles until at least one row is attached.
        idleUntil(() -> titles(moreApps).size() > 0);
        // The feed without this app.
        assertEquals(Arrays.asList("Weather Glance", "Step Counter"), titles(moreApps));

        RecyclerView list = (RecyclerView) moreApps.findViewById(R.id.more_apps_recycler_view);
        click(list.getChildAt(0).findViewById(R.id.other_apps_image_container));
        // Robolectric records the started intent instead of launching it, so the test reads it
        // back to check its action and data.
        Intent store = shadowOf(moreApps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.rendaro.weather", store.getDataString());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored after the offline part.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // A second screen opened while offline must show the no-internet placeholder right away.
        final MoreAppsActivity offline = openFromMenu(app, home, R.id.action_more_apps, MoreAppsActivity.class);
        View placeholder = offline.findViewById(R.id.more_apps_no_internet_placeholder);
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        assertEquals(app.getString(R.string.no_internet_placeholder_text),
                ((TextView) offline.findViewById(R.id.more_apps_no_internet_message)).getText().toString());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // With the network back, tapping the placeholder must reload the list, and the placeholder
        // must be gone once rows appear.
        click(placeholder);
        idleUntil(() -> titles(offline).size() > 0);
        assertEquals(View.GONE, placeholder.getVisibility());
    }

    /**
     * Counts only the rows the RecyclerView has attached as children, not every item in the
     * adapter.
     */
    private static List<String> titles(MoreAppsActivity moreApps) {
        RecyclerView list = (RecyclerView) moreApps.findViewById(R.id.more_apps_recycler_view);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.other_apps_title)).getText().toString());
        }
        return titles;
    }
}
