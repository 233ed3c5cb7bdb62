/*
 * Shows a list of other apps, each row with a title, an HTML description, an icon and a screenshot
 * loaded through Picasso. A tap on a row's image container hands that row's OtherApp to the
 * registered callback.
 */
package com.rendaro.alert.ui.adapters.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendaro.alert.R;
import com.rendaro.alert.model.OtherApp;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MoreAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<OtherApp> mItems;
    private final Context mContext;
    private OnRecyclerItemClicked mClickCallback;

    public MoreAppsAdapter(final Context context, List<OtherApp> items) {
        // The caller's list is kept by reference, so changes to it appear only after a notify
        // call.
        mItems = items;
        mContext = context;
    }

    public void setOnItemClickListener(final OnRecyclerItemClicked clickCallback) {
        mClickCallback = clickCallback;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_apps, parent, false);
        return new MoreAppsViewHolder(view);
    }

    @Override public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        MoreAppsViewHolder moreAppsViewHolder = (MoreAppsViewHolder) holder;
        moreAppsViewHolder.setup(mItems.get(position));
    }

    @Override public int getItemCount() {
        // Both branches give the list size. An empty list shows no rows.
        return mItems.size() > 0 ? mItems.size() : 0;
    }


    private class MoreAppsViewHolder extends RecyclerView.ViewHolder {

        private final TextView title;
        private final TextView description;
        private final ImageView screenshot;
        private final ImageView icon;

        MoreAppsViewHolder(View itemView) {
            super(itemView);
            // Only the image container reacts to taps. The callback must be set before the first
            // tap, and getPosition picks the app at the tapped row.
            itemView.findViewById(R.id.other_apps_image_container).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(final View v) {
                    mClickCallback.onItemClicked(mItems.get(getPosition()));
                }
            });
            title = (TextView) itemView.findViewById(R.id.other_apps_title);
            description = (TextView) itemView.findViewById(R.id.other_apps_description);
            screenshot = (ImageView) itemView.findViewById(R.id.other_apps_screenshot);
            icon = (ImageView) itemView.findViewById(R.id.other_apps_app_icon);
        }

        public void setup(OtherApp otherApp) {
            title.setText(otherApp.getTitle());
            // The description holds HTML markup, which is rendered into styled text.
            description.setText(Html.fromHtml(otherApp.getAppDescription()));
            // Picasso loads both images asynchronously, and each bind issues new requests for this
            // row's views.
            Picasso.with(mContext).load(otherApp.getIconUrl()).into(icon);
            Picasso.with(mContext).load(otherApp.getScreenshotUrl()).into(screenshot);
        }
    }

    public interface OnRecyclerItemClicked {
        void onItemClicked(OtherApp item);
    }

}
