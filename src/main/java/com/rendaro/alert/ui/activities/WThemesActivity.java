/*
 * Shows the themes held in WNonPersistentAppStorage as a watch list, scrolls to the theme whose id
 * arrived in SELECTED_THEME_ID_EXTRA, and returns the id of the tapped theme. The list and click
 * handling are set up only after the stub has inflated its round or rectangular layout. The
 * adapter keeps its own copy of the list, so positions from a tap map back to the same Theme
 * objects.
 */
package com.rendaro.alert.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;
import android.support.wearable.view.WearableListView;
import android.util.Log;

import com.rendaro.alert.R;
import com.rendaro.alert.model.Theme;
import com.rendaro.alert.storage.WNonPersistentAppStorage;
import com.rendaro.alert.ui.adapters.WThemesListAdapter;

import java.util.List;

public class WThemesActivity extends Activity {

    private static final String LOG_TAG = WThemesActivity.class.getSimpleName();

    private WThemesListAdapter mAdapter;

    private int mSelectedThemeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themes);
        // When the extra is missing, 14 is used as the preselected id.
        mSelectedThemeId = getIntent().getIntExtra("SELECTED_THEME_ID_EXTRA", 14);

        // Views are set up once the round or rectangular layout has been inflated
        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_themes_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {
                // The round layout is told apart from the rectangular one by whether this view is
                // present.
                boolean isDisplayRounded = findViewById(R.id.frame_layout_round) != null;
                initializeViews(stub, isDisplayRounded);
            }
        });
    }

    private void initializeViews(WatchViewStub stub, boolean isDisplayRounded) {
        // The same list is searched below, so its order must match the adapter's copy made in the
        // constructor.
        List<Theme> themesList = WNonPersistentAppStorage.getThemesList();

        WearableListView wearableListView = (WearableListView) stub.findViewById(R.id.theme_list);

        mAdapter = new WThemesListAdapter(this, themesList, isDisplayRounded);
        wearableListView.setAdapter(mAdapter);

        // A linear search stops at the first theme with the wanted id; if none matches, the list
        // keeps its starting position.
        for (int i = 0; i < themesList.size(); i++) {
            Theme theme = themesList.get(i);
            if (theme.getId() == mSelectedThemeId) {
                wearableListView.scrollToPosition(i);
                break;
            }
        }

        wearableListView.setClickListener(new WearableListView.ClickListener() {
            @Override
            public void onClick(WearableListView.ViewHolder holder) {
                Log.d(LOG_TAG, "onClick : " + mAdapter.getItem(holder.getPosition()));
                Intent themeIntent = new Intent();
                // The id goes back under the same key it arrived on, so the caller can pass it
                // straight in on the next launch.
                themeIntent.putExtra("SELECTED_THEME_ID_EXTRA", mAdapter.getItem(holder.getPosition()).getId());
                setResult(RESULT_OK, themeIntent);
                finish();
            }

            @Override
            public void onTopEmptyRegionClick() {

            }
        });
    }
}
