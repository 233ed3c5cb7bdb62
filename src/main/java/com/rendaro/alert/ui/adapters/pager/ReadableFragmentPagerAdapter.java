package com.rendaro.alert.ui.adapters.pager;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Base of the app's fragment pager adapters. The pages are the FragmentPagerAdapter's own, so each
 * page fragment keeps the tag the FragmentManager gives it and can be read back by that tag (the
 * tab fragments report it to their activity).
 */
public abstract class ReadableFragmentPagerAdapter extends FragmentPagerAdapter {

    public ReadableFragmentPagerAdapter(final FragmentManager fm) {
        super(fm);
    }
}
