/*
 * Supplies the time picker's rows: a fixed list of epoch-millisecond values, one every 15 minutes
 * of the day on which the adapter is built. Each value is shown through
 * WDateUtils.timeMillisToString. The list is built once in the constructor, and getItem returns
 * the raw milliseconds so the activity can pass them back.
 */
package com.rendaro.alert.ui.adapters;

import android.content.Context;
import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendaro.alert.R;
import com.rendaro.alert.utils.WDateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WEditAlarmListAdapter extends WearableListView.Adapter {

    private List<Long> mList;

    private final LayoutInflater mInflater;

    private final boolean mIsDisplayRounded;

    public WEditAlarmListAdapter(Context context, boolean isDisplayRounded) {
        mInflater = LayoutInflater.from(context);
        // Built once, so the day used is the one current at construction, even if the screen stays
        // open past midnight.
        mList = populateList();
        mIsDisplayRounded = isDisplayRounded;
    }

    @Override
    public WearableListView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        WearableListView.ViewHolder holder;
        if (mIsDisplayRounded) {
            holder = new WearableListView.ViewHolder(mInflater.inflate(R.layout.list_item_set_alarm_time_rounded, viewGroup, false));
        } else {
            holder = new WearableListView.ViewHolder(mInflater.inflate(R.layout.list_item_set_alarm_time, viewGroup, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(WearableListView.ViewHolder viewHolder, int position) {
        ((TextView) viewHolder.itemView.findViewById(R.id.set_alarm_time)).setText(
                WDateUtils.timeMillisToString(mList.get(position)));
        viewHolder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    // Every quarter hour of the current day, starting at midnight
    private List<Long> populateList() {
        List<Long> list = new ArrayList<Long>();

        Calendar c = Calendar.getInstance();
        // The day of the month is recorded so that the loop can stop once adding minutes rolls
        // over into the next date.
        final int day = c.get(Calendar.DATE);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        // Reading the time makes the Calendar recompute its fields after the four set calls.
        long slotTime = c.getTimeInMillis();
        while (c.get(Calendar.DATE) == day) {
            list.add(slotTime);
            // The lenient Calendar normalizes overflowing minutes: 45 + 15 = 60 becomes :00 of the
            // next hour, and at 23:45 it moves to the next day, which ends the loop after 24 × 4 =
            // 96 slots on an ordinary day.
            c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 15);
            slotTime = c.getTimeInMillis();
        }

        return list;
    }

    public long getItem(int position) {
        return mList.get(position);
    }
}
