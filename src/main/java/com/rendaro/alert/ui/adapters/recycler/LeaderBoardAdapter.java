/*
 * Shows a ranked list of friends as leaderboard rows in a RecyclerView, with each row built from
 * one Friend at its position. setData replaces the adapter's own list: mock lists keep the given
 * order, while real lists are sorted by dismiss time. Both sort methods reorder the same list in
 * place and refresh every row. The view holder fills a row either from the friend's real
 * statistics and image URL, or, for mock friends, from bundled drawables and random times.
 */
package com.rendaro.alert.ui.adapters.recycler;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.rendaro.alert.R;
import com.rendaro.alert.model.restful.Friend;
import com.rendaro.alert.utils.CalendarUtil;
import com.rendaro.alert.utils.CommonUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LeaderBoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter owns this list; setData copies the caller's elements into it, and sorting
     * reorders it in place, so the caller's list is never reordered.
     */
    final private List<Friend> mItems;

    public LeaderBoardAdapter() {
        mItems = new ArrayList<>();
    }

    /**
     * Set new data and notify.
     *
     * @param list List
     */
    public void setData(final List<Friend> list, boolean isMock) {
        // Clearing before adding makes this a full replacement, not an append. Either branch ends
        // in exactly one notifyDataSetChanged, since the sort notifies itself.
        mItems.clear();
        mItems.addAll(list);
        if (isMock) {
            notifyDataSetChanged();
        } else {
            sortListByDismissTime();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final View view = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.recycler_item_friend, viewGroup, false);
        return new FriendsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final FriendsViewHolder friendsViewHolder = (FriendsViewHolder) viewHolder;
        friendsViewHolder.setup(position);
    }

    @Override
    public int getItemCount() {
        return (mItems.size() > 0) ? mItems.size() : 0;
    }

    public void sortListByDismissTime() {
        // A full refresh is needed rather than item moves, because a reorder can change every
        // row's rank badge, which is derived from position.
        Collections.sort(mItems, Friend.compareByDismiss());
        notifyDataSetChanged();
    }

    public void sortListByWakeUpTime() {
        Collections.sort(mItems, Friend.compareByWakeUpTime());
        notifyDataSetChanged();
    }


    private class FriendsViewHolder extends RecyclerView.ViewHolder {

        final RoundedImageView profileImage;
        final TextView nameTextView;
        final TextView wakeUpTimeTextView;
        final TextView dismissTimeTextView;
        final TextView numberTextView;
        final TextView dismissTimeUnit;

        public FriendsViewHolder(View itemView) {
            super(itemView);
            profileImage = (RoundedImageView) itemView.findViewById(R.id.friend_image);
            nameTextView = (TextView) itemView.findViewById(R.id.friend_name);
            dismissTimeTextView = (TextView) itemView.findViewById(R.id.friend_dismiss_time);
            dismissTimeUnit = (TextView) itemView.findViewById(R.id.friend_dismiss_unit);
            wakeUpTimeTextView = (TextView) itemView.findViewById(R.id.friend_wake_up_time);
            numberTextView = (TextView) itemView.findViewById(R.id.friend_numbering);

        }

        /**
         * Reads the friend straight from mItems at this position, so a row always reflects the
         * list's current order at bind time.
         */
        public void setup(int position) {
            Context context = itemView.getContext();
            Resources res = context.getResources();
            final Friend friend = mItems.get(position);
            final String profileImageUrl = friend.getImageUrl();
            nameTextView.setText(friend.getName());
            long averageWakeUpTime = friend.getWakeUpTime();
            long averageDismissTime = friend.getDismissTime();

            // Pads ranks below ten to two digits: position 0 gives "01", position 8 gives "09",
            // and position 9 gives "10".
            numberTextView.setText((position < 9) ? ("0" + String.valueOf(position + 1))
                    : String.valueOf(position + 1));

            if (!friend.isMock()) {
                // The current user's row gets the distinct border colour and magenta badge; every
                // other real friend gets white and blue. Both branches set all three so that
                // recycled rows don't keep the other style.
                if (friend.isMe()) {
                    profileImage.setBorderWidth(R.dimen.profile_image_border_current);
                    profileImage.setBorderColor(res.getColor(R.color.redbull_red));
                    numberTextView.setBackgroundResource(R.drawable.circle_magenta);
                } else {
                    profileImage.setBorderWidth(R.dimen.profile_image_border_default);
                    profileImage.setBorderColor(res.getColor(android.R.color.white));
                    numberTextView.setBackgroundResource(R.drawable.circle_blue);
                }

                if (!TextUtils.isEmpty(profileImageUrl)) {
                    Picasso.with(context).load(profileImageUrl).resize(100, 100).centerCrop().into(profileImage);
                } else {
                    // A recycled row drops the previous friend's picture, also one still loading.
                    Picasso.with(context).cancelRequest(profileImage);
                    profileImage.setImageDrawable(null);
                }

                // The formatter returns the value at index 0 and its unit at index 1. It is called
                // even for a zero time, but the unit is then hidden below.
                String[] averageDismissString = CalendarUtil.timeFormatForStatistics(averageDismissTime, true);

                //dismiss time
                dismissTimeTextView.setText((averageDismissTime != 0) ? averageDismissString[0] : "       -        ");
                //dismiss text
                dismissTimeUnit.setText(averageDismissString[1]);
                //wake up time
                wakeUpTimeTextView.setText((averageWakeUpTime != 0) ? CalendarUtil.timeMillisToString24hFormat(averageWakeUpTime) : "   -    ");

                // A zero dismiss time counts as no data: the value shows a dash placeholder and
                // the unit line is removed from layout.
                dismissTimeUnit.setVisibility((averageDismissTime != 0) ? View.VISIBLE : View.GONE);
            } else {
                // Mock rows load a bundled drawable named after the position, so position 3 looks
                // up "img_profile_3".
                profileImage.setImageResource(context.getResources().getIdentifier("img_profile_" + position, "drawable", context.getPackageName()));
                // The mock wake-up and dismiss values are random and generated afresh each time
                // the row is bound.
                wakeUpTimeTextView.setText(CalendarUtil.timeMillisToString24hFormat(CalendarUtil.getRandomAlarmTime()));
                dismissTimeTextView.setText(CalendarUtil.millisToSec2DigitPrecision(CommonUtils.randInt())
                        + " " + context.getResources().getString(R.string.feedback_unit_sec));
                profileImage.setBorderWidth(R.dimen.profile_image_border_default);
                profileImage.setBorderColor(res.getColor(android.R.color.white));
                numberTextView.setBackgroundResource(R.drawable.circle_blue);
            }
        }


    }


}
