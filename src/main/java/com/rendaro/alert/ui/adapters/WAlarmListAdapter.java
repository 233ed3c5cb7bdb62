/*
 * Backs the watch's alarm list with one row per Alarm plus a trailing row that holds an add
 * button. Alarm rows show the time as HH:mm, the label and a switch whose checked state is the
 * inverse of the alarm's active flag. Toggling a switch updates that Alarm and sends both the
 * whole list and the changed alarm to the phone as JSON through DataSender. The methods add,
 * deleteAlarm and refresh change the list and redraw it. Each switch is tagged with its position
 * so that the toggle handler can find its Alarm.
 */
package com.rendaro.alert.ui.adapters;

import android.content.Context;
import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.gson.Gson;
import com.rendaro.alert.R;
import com.rendaro.alert.background.wear.DataSender;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.ui.views.WSwitchButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class WAlarmListAdapter extends WearableListView.Adapter implements CompoundButton.OnCheckedChangeListener {

    private static final String LOG_TAG = WAlarmListAdapter.class.getSimpleName();

    /**
     * View types: ordinary alarm rows and the single add-button row at the end.
     */
    private static final int ITEM_TYPE_LIST_ELEMENT = 0;
    private static final int ITEM_TYPE_LAST_ELEMENT = 1;
    private static final String DATE_FORMAT = "HH:mm";

    private ArrayList<Alarm> mList;
    private LayoutInflater mInflater;

    private final boolean mIsRounded;

    private GoogleApiClient mGoogleApiClient;

    /**
     * Called when the add button in the last row is tapped.
     */
    private OnAddButtonClickedListener mOnAddButtonClickedListener;

    public WAlarmListAdapter(Context context, ArrayList<Alarm> list,
                             GoogleApiClient googleApiClient, OnAddButtonClickedListener onAddButtonClickedListener,
                             boolean isRounded) {
        mInflater = LayoutInflater.from(context);
        mList = list;
        mGoogleApiClient = googleApiClient;
        mOnAddButtonClickedListener = onAddButtonClickedListener;
        mIsRounded = isRounded;
    }

    @Override
    public WearableListView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        WearableListView.ViewHolder holder;
        // The add row uses one layout whatever the screen shape; only alarm rows differ between
        // round and rectangular.
        if (type == ITEM_TYPE_LAST_ELEMENT) {
            holder = new WearableListView.ViewHolder(mInflater.inflate(R.layout.list_item_last_element, viewGroup, false));
        } else if (mIsRounded) {
            holder = new WearableListView.ViewHolder(mInflater.inflate(R.layout.list_item_alarm_rounded, viewGroup, false));
        } else {
            holder = new WearableListView.ViewHolder(mInflater.inflate(R.layout.list_item_alarm, viewGroup, false));
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to size−1 map to mList, and position size is the add row.
        if (position == getItemCount() - 1) {
            return ITEM_TYPE_LAST_ELEMENT;
        }
        return ITEM_TYPE_LIST_ELEMENT;
    }

    @Override
    public void onBindViewHolder(WearableListView.ViewHolder viewHolder, int position) {
        // The add row has no Alarm behind it, so it only wires the button.
        if (position == getItemCount() - 1) {
            Button addButton = ((Button) viewHolder.itemView.findViewById(R.id.list_add_button));
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddButtonClickedListener.onAddAlarmClicked();
                }
            });
        } else {
            Alarm alarm = mList.get(position);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(alarm.getTime());
            TextView labelTextView = ((TextView) viewHolder.itemView.findViewById(R.id.alarm_label));
            TextView timeTextView = ((TextView) viewHolder.itemView.findViewById(R.id.alarm_time));
            WSwitchButton alarmSwitch = ((WSwitchButton) viewHolder.itemView.findViewById(R.id.alarm_switch));
            alarmSwitch.setHasTransientState(true);

            // The time is formatted in the device's time zone; for example, 19:05 local time is
            // shown as "19:05".
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
            timeTextView.setText(sdf.format(c.getTime()));
            labelTextView.setText(mList.get(position).getLabel());
            // onCheckedChanged reads this tag to find which alarm was toggled.
            alarmSwitch.setTag(position);
            // The listener is removed before setChecked so that binding a recycled row does not
            // count as a user toggle and send data to the phone.
            alarmSwitch.setOnCheckedChangeListener(null);
            // The switch shows the inverse of the alarm's active state
            alarmSwitch.setChecked(!alarm.isActive());
            alarmSwitch.setOnCheckedChangeListener(this);
        }
        viewHolder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows at all, not even the add row; otherwise there are size + 1
        // rows, so three alarms make four.
        return mList != null ? mList.size() + 1 : 0;
    }

    public void refresh(ArrayList<Alarm> newAlarmList) {
        // The given list replaces the reference; later add and delete calls change this new list.
        mList = newAlarmList;
        this.notifyDataSetChanged();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // This is the inverse of the binding rule, so a checked switch means an inactive alarm.
        boolean active = !isChecked;
        // The position comes from the tag set at bind time.
        int position = (int) compoundButton.getTag();
        final Alarm alarm = mList.get(position);
        alarm.setActive(active);

        Gson gson = new Gson();
        final DataMap dataMap = new DataMap();
        // The whole list and the changed alarm are each serialized with Gson into their own key.
        dataMap.putString("WEAR_ALARM_LIST_JSON", gson.toJson(mList));
        dataMap.putString("WEAR_ALARM", gson.toJson(alarm));

        // Each toggle creates and starts its own DataSender on the /sendAlarmsToPhone path, using
        // the GoogleApiClient given to the constructor.
        new DataSender("/sendAlarmsToPhone", dataMap, mGoogleApiClient).start();
    }

    /**
     * Inserts or replaces an alarm: a match by id means an edit, and no match appends the alarm to
     * the end.
     */
    public void add(Alarm alarmToAdd) {
        boolean addAlarm = true;

        for (Alarm alarm : mList) {
            if (alarm.getId() == alarmToAdd.getId()) {
                addAlarm = false;
                break;
            }
        }

        if (addAlarm) {
            // Adding an alarm.
            mList.add(alarmToAdd);
        } else {
            // Editing one. Set it.
            mList.set(mList.indexOf(alarmToAdd), alarmToAdd);
        }

        notifyDataSetChanged();
    }

    /**
     * The position must be below the alarm count; the add row has no item.
     */
    public Alarm getItem(int position) {
        return mList.get(position);
    }

    public void deleteAlarm(Alarm alarm) {
        // Removal uses Alarm.equals, not the id check that add uses.
        mList.remove(alarm);
        notifyDataSetChanged();
    }

    public ArrayList<Alarm> getAlarmList() {
        // Returns the adapter's own list rather than a copy; changes made through it show up only
        // after a refresh or notify.
        return mList;
    }

    public interface OnAddButtonClickedListener {
        public void onAddAlarmClicked();
    }
}
