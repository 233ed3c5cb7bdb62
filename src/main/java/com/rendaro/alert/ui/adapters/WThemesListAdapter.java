/*
 * Shows the labels of a list of themes in a WearableListView, using a round or rectangular row
 * layout, and lets the activity map a tapped position back to its Theme through getItem.
 */
package com.rendaro.alert.ui.adapters;

import android.content.Context;
import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendaro.alert.R;
import com.rendaro.alert.model.Theme;

import java.util.ArrayList;
import java.util.List;

public class WThemesListAdapter extends WearableListView.Adapter {

    private LayoutInflater mLayoutInflater;
    private List<Theme> mItems;

    private boolean mIsRoundedLayout;

    public WThemesListAdapter(Context context, List<Theme> items,
                              boolean isRoundedLayout) {
        mLayoutInflater = LayoutInflater.from(context);
        // The items are copied into a new list, so later changes to the caller's list do not shift
        // the adapter's positions.
        mItems = new ArrayList<Theme>();
        mItems.addAll(items);

        mIsRoundedLayout = isRoundedLayout;
    }

    public Theme getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public WearableListView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        WearableListView.ViewHolder holder;
        // The shape is fixed at construction, so every holder uses the same layout and the view
        // type is not consulted.
        if (mIsRoundedLayout) {
            holder = new WearableListView.ViewHolder(
                    mLayoutInflater.inflate(R.layout.list_item_theme_rounded, viewGroup, false));
        } else {
            holder = new WearableListView.ViewHolder(
                    mLayoutInflater.inflate(R.layout.list_item_theme, viewGroup, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(WearableListView.ViewHolder viewHolder, int position) {
        TextView textView = (TextView) viewHolder.itemView.findViewById(R.id.theme_name);
        // Only the label is bound; the selection is resolved by position through getItem.
        textView.setText(mItems.get(position).getLabel());
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
