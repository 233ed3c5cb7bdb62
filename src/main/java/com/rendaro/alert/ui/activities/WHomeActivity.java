/*
 * Main watch screen that lists alarms received from the handheld and lets the user add, edit and
 * delete them, reporting each change through DataSender. After the Google API client connects, a
 * worker thread looks for connected nodes. It then either shows the not-connected label or asks
 * the handheld for alarms and themes. The replies arrive as local ACTION_SEND broadcasts that
 * refresh the adapter and the stored theme list. Editing happens in WEditAlarmActivity, started
 * for REQ_ALARM, and its result updates the adapter before the change is sent on.
 * handleAddButtonVisibility then chooses between the empty-state add button, the list and the
 * not-connected label.
 */
package com.rendaro.alert.ui.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.wearable.view.WatchViewStub;
import android.support.wearable.view.WearableListView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rendaro.alert.R;
import com.rendaro.alert.background.wear.DataSender;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.model.Theme;
import com.rendaro.alert.storage.WNonPersistentAppStorage;
import com.rendaro.alert.ui.adapters.WAlarmListAdapter;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

public class WHomeActivity extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * One request code serves both new and existing alarms; the result code tells a save from a
     * delete.
     */
    private static final int REQ_ALARM = 100;
    private static final String LOG_TAG = WHomeActivity.class.getSimpleName();

    private WAlarmListAdapter mAdapter;
    private TextView mNotConnectedLabel;
    private GoogleApiClient mGoogleApiClient;
    private WearableListView mAlarmsListView;
    /**
     * Replaced whole by each alarm-list broadcast rather than merged.
     */
    private ArrayList<Alarm> mAlarmList = new ArrayList<>();
    private LocalWearMessageReceiver mLocalWearMessageReceiver;
    private ImageButton mEmptyAddButton;
    /**
     * When true, the next onConnected asks the handheld for alarms and themes. onActivityResult
     * clears it after a local change, and onConnected sets it back after skipping one request.
     */
    private boolean mQueryAlarmListFromHandheld = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is started before the layout is set.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_home);
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();

        WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_home_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {
                // The rounded flag is true only when the inflated layout contains home_round.
                initializeViews(stub, findViewById(R.id.home_round) != null);
            }
        });

        mLocalWearMessageReceiver = new LocalWearMessageReceiver();
        // Paired with the unregister in onDestroy; every reply from the handheld comes in through
        // this receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mLocalWearMessageReceiver, new IntentFilter(Intent.ACTION_SEND));

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Skips connect when the client is already connected.
        if (!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalWearMessageReceiver);
    }

    /**
     * Relies on views assigned in initializeViews, so it only has an effect once the stub has
     * inflated.
     */
    private void showPlaceholder(boolean isShowPlaceholder) {
        if (isShowPlaceholder) {
            mNotConnectedLabel.setVisibility(View.VISIBLE);
            mAlarmsListView.setVisibility(View.GONE);
        } else {
            mNotConnectedLabel.setVisibility(View.GONE);
            mAlarmsListView.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_ALARM) {
            if (resultCode == RESULT_OK) {
                // Marks that the list now holds a local change, so the reconnect that follows does
                // not ask the handheld for its copy.
                if (data.hasExtra("ALARM_EXTRA")) {
                    mQueryAlarmListFromHandheld = false;
                }
                Alarm alarm = data.getParcelableExtra("ALARM_EXTRA");
                // The adapter is updated first so that the list JSON sent below already contains
                // this alarm.
                mAdapter.add(alarm);

                DataMap dataMap = new DataMap();
                Gson gson = new Gson();
                // Both the full list and the single alarm go to the phone, serialized with Gson.
                dataMap.putString("WEAR_ALARM_LIST_JSON", gson.toJson(mAdapter.getAlarmList()));
                dataMap.putString("WEAR_ALARM", gson.toJson(alarm));
                new DataSender("/sendAlarmsToPhone", dataMap, mGoogleApiClient).start();
                handleAddButtonVisibility();
            } else if (resultCode == WEditAlarmActivity.RESULT_DELETE_ALARM) {
                if (data.hasExtra("ALARM_EXTRA")) {
                    mQueryAlarmListFromHandheld = false;
                }
                Alarm alarm = data.getParcelableExtra("ALARM_EXTRA");
                mAdapter.deleteAlarm(alarm);
                DataMap dataMap = new DataMap();
                dataMap.putString("deleted_alarm", new Gson().toJson(alarm));
                new DataSender("/wearDelete", dataMap, mGoogleApiClient).start();
                handleAddButtonVisibility();
            }
        }
    }

    private void initializeViews(WatchViewStub watchViewStub, boolean isDisplayRounded) {
        mNotConnectedLabel = (TextView) findViewById(R.id.not_connected_label);
        mEmptyAddButton = (ImageButton) findViewById(R.id.list_empty_button);
        mEmptyAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openEditAlarmActivity(null);
            }
        });
        // The adapter starts empty and is filled by refresh when the alarm-list broadcast arrives;
        // its add row and the empty-state button both open the editor with no alarm.
        mAdapter = new WAlarmListAdapter(this, new ArrayList<Alarm>(), mGoogleApiClient, new WAlarmListAdapter.OnAddButtonClickedListener() {
            @Override
            public void onAddAlarmClicked() {
                openEditAlarmActivity(null);
            }
        }, isDisplayRounded);
        mAlarmsListView = (WearableListView) watchViewStub.findViewById(R.id.alarm_list_view);
        mAlarmsListView.setClickListener(new WearableListView.ClickListener() {
            @Override
            public void onClick(WearableListView.ViewHolder viewHolder) {
                // Taps on the last position never open the editor; every other row opens its
                // alarm.
                if (viewHolder.getPosition() != mAdapter.getItemCount() - 1) {
                    openEditAlarmActivity(mAdapter.getItem(viewHolder.getPosition()));
                }
            }

            @Override
            public void onTopEmptyRegionClick() {

            }
        });
        mAlarmsListView.setAdapter(mAdapter);
    }

    private void openEditAlarmActivity(Alarm alarm) {
        // alarm will be null if you are creating a new alarm
        Intent startEditAlarmIntent = new Intent(WHomeActivity.this, WEditAlarmActivity.class);
        // With no ALARM_EXTRA the editor receives no alarm.
        if (alarm == null) {
            startActivityForResult(startEditAlarmIntent, REQ_ALARM);
        } else {
            startEditAlarmIntent.putExtra("ALARM_EXTRA", alarm);
            startActivityForResult(startEditAlarmIntent, REQ_ALARM);
        }
    }

    private void handleAddButtonVisibility() {
        // An empty theme list is shown as not connected. Otherwise a count below 2 means only the
        // last row exists, so the empty add button replaces the list. For example, a count of 1
        // shows the button and a count of 3 shows the list.
        if (WNonPersistentAppStorage.getThemesList().size() > 0) {
            if (mAdapter.getItemCount() < 2) {
                mEmptyAddButton.setVisibility(View.VISIBLE);
                mAlarmsListView.setVisibility(View.GONE);
                mNotConnectedLabel.setVisibility(View.GONE);
            } else {
                mEmptyAddButton.setVisibility(View.GONE);
                mAlarmsListView.setVisibility(View.VISIBLE);
                mNotConnectedLabel.setVisibility(View.GONE);
            }
        } else {
            mEmptyAddButton.setVisibility(View.GONE);
            mAlarmsListView.setVisibility(View.GONE);

            mNotConnectedLabel.setText(R.string.not_connected);
            mNotConnectedLabel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.d(LOG_TAG, "onConnected");

        // await blocks until the node query finishes, so it runs off the main thread and sends any
        // view change back through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).await();
                // With no connected node there is no handheld to ask, so the label replaces the
                // list and nothing is requested.
                if (nodes.getNodes().size() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showPlaceholder(true);
                        }
                    });
                } else if (mQueryAlarmListFromHandheld) {
                    DataMap dataMap = new DataMap();
                    // Both requests share one empty map; the paths alone say what is wanted.
                    new DataSender("/getAlarmsToWear", dataMap, mGoogleApiClient).start();
                    new DataSender("/getThemesListToWear", dataMap, mGoogleApiClient).start();
                } else {
                    // Only the one reconnect after a change made here is skipped.
                    mQueryAlarmListFromHandheld = true;
                }
            }
        }).start();
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.e(LOG_TAG, "onConnectionSuspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(LOG_TAG, "onConnectionFailed" + connectionResult);
    }

    private class LocalWearMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast is told apart by its boolean extras. The TypeToken keeps the element
            // type that a plain List class would lose when Gson parses the JSON.
            if (intent.getBooleanExtra("com.rendaro.alert.intent_extra_alarm_list", false)) {
                String json = intent.getStringExtra("alarmList");
                Gson gson = new Gson();
                mAlarmList = gson.fromJson(json, new TypeToken<List<Alarm>>() {
                }.getType());
                mAdapter.refresh(mAlarmList);
                handleAddButtonVisibility();
            } else if (intent.getBooleanExtra("com.rendaro.alert.intent_extra_themes_list", false)) {
                String json = intent.getStringExtra("themesList");
                Gson gson = new Gson();
                List<Theme> themesList = gson.fromJson(json, new TypeToken<List<Theme>>() {
                }.getType());
                // Stored for handleAddButtonVisibility, which reads the theme count to pick what
                // to show.
                WNonPersistentAppStorage.setThemesList(themesList);
                handleAddButtonVisibility();
            }

            // Checked apart from the list branches, so a broadcast can carry data and a connection
            // state together; false shows the label.
            if (intent.hasExtra("connect_happened")) {
                showPlaceholder(!intent.getBooleanExtra("connect_happened", false));
            }
        }
    }
}
