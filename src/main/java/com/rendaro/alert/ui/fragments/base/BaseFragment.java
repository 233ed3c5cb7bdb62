/*
 * Fragment base class that starts an analytics session through the shared FlurryManager in onStart
 * and ends it in onStop, so each visible period of a subclass is one session.
 */
package com.rendaro.alert.ui.fragments.base;

import android.support.v4.app.Fragment;

import com.rendaro.alert.analytics.FlurryManager;

public class BaseFragment extends Fragment {

    public BaseFragment() {
    }

    @Override
    public void onStart() {
        super.onStart();
        FlurryManager.getSharedInstance().startSession(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryManager.getSharedInstance().endSession(getActivity());
    }


}
