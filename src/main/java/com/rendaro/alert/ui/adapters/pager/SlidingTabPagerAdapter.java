/*
 * Serves the two tabs of a view pager: position 0 shows the alarms fragment and position 1 the
 * statistics fragment. getItem and getPageIconResId use the same position constants, so each tab's
 * content and icon stay paired.
 */
package com.rendaro.alert.ui.adapters.pager;

import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.rendaro.alert.R;
import com.rendaro.alert.ui.fragments.AlarmsFragment;
import com.rendaro.alert.ui.fragments.StatsFragment;

public class SlidingTabPagerAdapter extends ReadableFragmentPagerAdapter {
    public static final int ALARM_SCREEN = 0;
    public static final int STATISTICS_SCREEN = 1;
    /**
     * Must equal the number of screen constants above, because the pager asks for positions 0 to
     * TAB_COUNT - 1 only.
     */
    private static final int TAB_COUNT = 2;

    public SlidingTabPagerAdapter(final FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }

    @Override
    public Fragment getItem(final int position) {
        // Each call builds a new fragment, and any position other than 1 falls back to the alarms
        // screen.
        Fragment fragment;
        switch (position) {
            case STATISTICS_SCREEN:
                fragment = new StatsFragment();
                break;
            case ALARM_SCREEN:
            default:
                fragment = new AlarmsFragment();
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        return super.getPageTitle(position);
    }

    @DrawableRes
    public int getPageIconResId(final int position) {

        // Mirrors getItem, so an unknown position gets the alarms icon, just as it gets the alarms
        // fragment.
        int iconResId;
        switch (position) {
            case STATISTICS_SCREEN:
                iconResId = R.drawable.ic_tab_stats;
                break;
            case ALARM_SCREEN:
            default:
                iconResId = R.drawable.ic_tab_alarms;
                break;
        }

        return iconResId;
    }

}
