/*
 * Feeds a RecyclerView from one mixed list that holds optional header markers at the front (the
 * welcome card and the next-alarm label, stored as Integer codes), followed by Alarm objects in
 * Alarm.compareTo order. addItem, updateItem and removeItem work past the header offset and report
 * each change with fine-grained notify calls, while setData rebuilds the whole list. setNextAlarm
 * stores the highlighted alarm and the label text in fields that onBindViewHolder reads later, and
 * the show/hide methods keep the header flags in step with the markers. Row taps and user-made
 * switch toggles leave through two listener interfaces.
 */
package com.rendaro.alert.ui.adapters.recycler;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.rendaro.alert.R;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.model.Theme;
import com.rendaro.alert.ui.views.typeface.TypefaceTextView;
import com.rendaro.alert.utils.DateUtil;
import com.rendaro.alert.utils.NetworkUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class AlarmAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These view-type codes are also the autoboxed Integer markers stored in mItems, so
     * indexOf(WELCOME_CARD) finds the card row.
     */
    private static final int WELCOME_CARD = 0;
    public static final int NEXT_ALARM_LABEL = 1;
    private static final int ALARM = 2;
    /**
     * One span instance is shared by every holder that bolds the upcoming prefix.
     */
    private static final StyleSpan BOLD_SPAN = new StyleSpan(Typeface.BOLD);
    /**
     * Static, yet rewritten by each constructor with the uppercased resource text.
     * configureAlarmByType both adds and strips it.
     */
    private static String sUpcomingPrefix = null;

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private final Resources mResources;
    /**
     * Header markers come first, then Alarms only. The casts in addItem, updateItem and the alarm
     * holder rely on every index from getPositionOffset() onward holding an Alarm.
     */
    private List<Object> mItems;
    private Alarm mNextAlarm;
    /**
     * Plain text built by setNextAlarm, or the empty-label string when there is no next alarm. The
     * label holder shows it.
     */
    private String mNextAlarmTime;
    private OnAlarmItemClickListener mOnAlarmItemClickListener;
    private OnAlarmStateChangedListener mOnAlarmStateChangedListener;
    /**
     * Read once here, so a later change of the system clock setting shows only in a new adapter.
     */
    private final boolean mIs24HourFormat;
    /**
     * These flags record whether each header is wanted. setData re-adds the markers from them, and
     * the binders use them for visibility.
     */
    private boolean mShowWelcomeCard;
    private boolean mShowNextAlarmLabel;

    /**
     * Starts with no headers, because both flags begin false and only alarms are copied in.
     */
    public AlarmAdapter(Context context, List<Alarm> alarms) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mResources = context.getResources();
        mIs24HourFormat = DateFormat.is24HourFormat(context);
        mItems = new ArrayList<>();
        // Sorts the caller's list in place before copying it.
        Collections.sort(alarms);
        mItems.addAll(alarms);
        sUpcomingPrefix = context.getString(R.string.upcoming_alarm_label).toUpperCase();
    }

    /**
     * Counts the alarms the new one compares greater than and inserts after them, which keeps the
     * sorted order. Example: with both headers (offset 2) and alarms 7:00, 8:00 and 9:00 at rows 2
     * to 4, an 8:30 alarm beats two of them and goes to row 4, ahead of 9:00.
     */
    public void addItem(final Alarm alarm) {
        int position = getPositionOffset();
        for (int i = getPositionOffset(); i < mItems.size(); i++) {
            if (alarm.compareTo((Alarm) mItems.get(i)) > 0)
                position++;
        }
        mItems.add(position, alarm);
        notifyItemInserted(position);
    }

    /**
     * When an alarm is given, its index from indexOf replaces the position argument.
     */
    public void removeItem(final int position, @Nullable final Alarm alarm) {
        int newPos = position;
        if (alarm != null)
            newPos = mItems.indexOf(alarm);
        mItems.remove(newPos);
        notifyItemRemoved(newPos);
    }

    /**
     * Works out where the changed alarm belongs, using the same counting as addItem against the
     * list that still holds it. It then either moves the row or only redraws it in place.
     */
    public void updateItem(final Alarm alarm) {
        int position = mItems.indexOf(alarm);
        if(position < mItems.size()) {
            int newPos = getPositionOffset();
            // A tie with a different alarm counts only while the alarm's current index lies past
            // the count so far, so an alarm sitting after its equals stays after them.
            for (int i = getPositionOffset(); i < mItems.size(); i++) {
                if (alarm.compareTo((Alarm) mItems.get(i)) > 0)
                    newPos++;
                else if (alarm.compareTo((Alarm) mItems.get(i)) == 0 && position > newPos && !alarm.equals(mItems.get(i)))
                    newPos++;
            }

            // There is a change in position, we should move to the new position
            // Or the alarm is in our range of alarms, we should update it
            if (newPos != position && newPos <= mItems.size()) {
                // Removal and insertion are reported separately, so RecyclerView animates the row
                // out and back in at the new place.
                // An alarm the list lacks (-1) is only inserted.
                if (position >= 0) {
                    mItems.remove(position);
                    notifyItemRemoved(position);
                }

                // The target index was counted before the removal above, and insertion happens at
                // that same index.
                mItems.add(newPos, alarm);
                notifyItemInserted(newPos);
            } else
                notifyItemChanged(position);
        } else
            Crashlytics.logException(new IndexOutOfBoundsException("Invalid index " + position + ", size is " + mItems.size()));
    }

    /**
     * Full rebuild: it sorts the given list in place, restores the header markers the flags ask
     * for, and then signals one whole-list change instead of per-row changes.
     */
    public void setData(List<Alarm> alarmList) {
        Collections.sort(alarmList);
        mItems.clear();
        if (mShowWelcomeCard)
            mItems.add(0, WELCOME_CARD);
        // The label goes right after the card when the card is present, otherwise at the top.
        if (mShowNextAlarmLabel)
            mItems.add(mItems.indexOf(WELCOME_CARD) != -1 ? 1 : 0, NEXT_ALARM_LABEL);
        mItems.addAll(alarmList);
        notifyDataSetChanged();
    }

    /**
     * The number of header rows in front of the first alarm, 0 to 2. Example: with card and label
     * both present it returns 2, so alarms start at row 2.
     */
    public int getPositionOffset() {
        int off = 0;
        if (mItems.indexOf(WELCOME_CARD) != -1)
            off++;
        if (mItems.indexOf(NEXT_ALARM_LABEL) != -1)
            off++;
        return off;
    }

    /**
     * Returns null past the end, and this can be a header marker rather than an Alarm. A negative
     * position still goes to List.get.
     */
    public Object getItem(final int position) {
        return (mItems.size() > 0 && position < mItems.size()) ? mItems.get(position) : null;
    }

    public void setOnAlarmItemClickListener(OnAlarmItemClickListener alarmItemClickListener) {
        mOnAlarmItemClickListener = alarmItemClickListener;
    }

    public void setOnAlarmStateChangedListener(OnAlarmStateChangedListener alarmStateChangedListener) {
        mOnAlarmStateChangedListener = alarmStateChangedListener;
    }

    /**
     * Replaces the highlighted alarm and rebuilds the label text, then redraws the old highlighted
     * row, the new one and the label row.
     */
    public void setNextAlarm(Alarm nextAlarm) {
        // Looked up before the field is overwritten, so the previously highlighted row can be
        // redrawn without its highlight.
        int idx = mItems.indexOf(mNextAlarm);
        mNextAlarm = nextAlarm;
        mNextAlarmTime = null;
        if (nextAlarm != null) {
            long timeInMillis = nextAlarm.getTime();
            // A snoozed alarm shows base time plus snoozed delta, which already holds the snooze
            // intervals. Example: delta 600000 ms shows 10 minutes after the set time.
            if (nextAlarm.getSnoozeCount() != 0)
                timeInMillis = timeInMillis + nextAlarm.getSnoozedDelta();
            // From Android N on, the mode-taking overload is used, and older releases get the
            // one-argument form. Both turn the helper's HTML into plain text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                mNextAlarmTime = Html.fromHtml(DateUtil.timeInMillisToHumanReadable(mContext, timeInMillis), Html.FROM_HTML_MODE_LEGACY).toString();
            else
                //noinspection deprecation
                mNextAlarmTime = Html.fromHtml(DateUtil.timeInMillisToHumanReadable(mContext, timeInMillis)).toString();
        } else
            mNextAlarmTime = mResources.getString(R.string.next_alarm_label_empty);
        if (idx != -1)
            notifyItemChanged(idx);
        // The new next alarm's row is redrawn with its highlight.
        int nextIdx = mItems.indexOf(nextAlarm);
        if (nextIdx != -1)
            notifyItemChanged(nextIdx);
        // Redraws the label row so it shows the new mNextAlarmTime.
        if (isNextAlarmLabelVisible())
            notifyItemChanged(mItems.indexOf(NEXT_ALARM_LABEL));
    }

    public boolean isWelcomeCardVisible() {
        return mItems.indexOf(WELCOME_CARD) != -1;
    }

    public boolean isNextAlarmLabelVisible() {
        return mItems.indexOf(NEXT_ALARM_LABEL) != -1;
    }

    /**
     * Clearing the flag also stops setData from putting the card back.
     */
    public void hideWelcomeCard() {
        mShowWelcomeCard = false;
        int idx = mItems.indexOf(Integer.valueOf(WELCOME_CARD));
        if(idx != -1) {
            mItems.remove(idx);
            notifyItemRemoved(idx);
        }
    }

    /**
     * Inserts at row 0 without checking for an existing card, which shifts the label and every
     * alarm down one row.
     */
    public void showWelcomeCard() {
        mShowWelcomeCard = true;
        mItems.add(0, WELCOME_CARD);
        int idx = mItems.indexOf(WELCOME_CARD);
        notifyItemInserted(idx);
    }

    public void hideNextAlarmLabel() {
        mShowNextAlarmLabel = false;
        int idx = mItems.indexOf(Integer.valueOf(NEXT_ALARM_LABEL));
        if(idx != -1) {
            mItems.remove(idx);
            notifyItemRemoved(idx);
        }
    }

    public void showNextAlarmLabel() {
        // Inserts only when the label is absent, placing it directly after the card when the card
        // is shown.
        if (mItems.indexOf(NEXT_ALARM_LABEL) == -1) {
            mShowNextAlarmLabel = true;
            mItems.add(mItems.indexOf(WELCOME_CARD) != -1 ? 1 : 0, NEXT_ALARM_LABEL);
            int idx = mItems.indexOf(NEXT_ALARM_LABEL);
            notifyItemInserted(idx);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Any unknown type falls back to the alarm layout.
        switch (viewType) {
            case WELCOME_CARD:
                viewHolder = new WelcomeCardViewHolder(mLayoutInflater.inflate(R.layout.item_welcome_card, viewGroup, false));
                break;
            case NEXT_ALARM_LABEL:
                viewHolder = new NextAlarmLabelViewHolder(mLayoutInflater.inflate(R.layout.item_next_alarm_label, viewGroup, false));
                break;
            case ALARM:
            default:
                viewHolder = new AlarmViewHolder(mLayoutInflater.inflate(R.layout.item_alarm, viewGroup, false));
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on the holder's type, which getItemViewType derived from the header markers.
        switch (holder.getItemViewType()) {
            case WELCOME_CARD:
                ((WelcomeCardViewHolder) holder).setup(mShowWelcomeCard);
                break;
            case NEXT_ALARM_LABEL:
                ((NextAlarmLabelViewHolder) holder).setup(mShowNextAlarmLabel, mNextAlarmTime);
                break;
            case ALARM: {
                // Alarm rows are read straight from the mixed list, because the position already
                // includes the header rows.
                Alarm alarm = (Alarm) mItems.get(position);
                ((AlarmViewHolder) holder).setup(alarm, mNextAlarm != null && alarm.getId() == mNextAlarm.getId());
                break;
            }
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // The card sits at 0 when shown and the label where it was put; everything else is an
        // alarm, also when either header is missing.
        return (position == 0 && mItems.indexOf(WELCOME_CARD) != -1) ? WELCOME_CARD :
                (position == mItems.indexOf(NEXT_ALARM_LABEL)) ? NEXT_ALARM_LABEL : ALARM;
    }

    /**
     * Bound only to show or hide the card from the current flag.
     */
    private static class WelcomeCardViewHolder extends RecyclerView.ViewHolder {

        WelcomeCardViewHolder(View itemView) {
            super(itemView);
        }

        public void setup(boolean showWelcomeCard) {
            itemView.setVisibility(showWelcomeCard ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The inflated layout root must be a TextView, because setup casts itemView to set the
     * next-alarm text.
     */
    private static class NextAlarmLabelViewHolder extends RecyclerView.ViewHolder {

        NextAlarmLabelViewHolder(View itemView) {
            super(itemView);
        }

        public void setup(boolean showNextAlarmLabel, String nextAlarmTime) {
            itemView.setVisibility(showNextAlarmLabel ? View.VISIBLE : View.GONE);
            ((TextView) itemView).setText(nextAlarmTime);
        }
    }

    /**
     * Non-static so it can reach the adapter's items, listeners, formats and the shared prefix.
     */
    private class AlarmViewHolder extends RecyclerView.ViewHolder {
        private final TypefaceTextView alarmTime;
        private final TypefaceTextView timeFormatLabel;
        private final ImageView alarmSnoozeIndicator;
        private final SwitchCompat alarmSwitch;
        private final TypefaceTextView alarmDays;
        private final TypefaceTextView alarmGoal;
        private final ImageView backgroundImage;
        private final View containerOverlay;
        private TextView alarmTitleLabel;
        private final int mDisabledLabelColor;
        private final int mEnabledLabelColor;
        private final int mDisabledTextPrimaryColor;
        private final int mEnabledTextPrimaryColor;
        private final int mDisabledBackgroundColor;
        private final int mEnabledBackgroundColor;
        private boolean mIsNext;
        /**
         * Set by a touch on the switch and checked by the checked-change listener, so only
         * user-made toggles are reported and setChecked calls from setup are not.
         */
        private boolean mIsTouched = false;

        AlarmViewHolder(final View itemView) {
            super(itemView);

            CardView container = (CardView) itemView.findViewById(R.id.recycler_item_container);
            alarmTitleLabel = (TextView) itemView.findViewById(R.id.recycler_item_alarm_title_label);
            alarmTime = (TypefaceTextView) itemView.findViewById(R.id.recycler_item_alarm_time);
            timeFormatLabel = (TypefaceTextView) itemView.findViewById(R.id.recycler_item_time_format_label);
            alarmDays = (TypefaceTextView) itemView.findViewById(R.id.recycler_item_alarm_days);
            alarmGoal = (TypefaceTextView) itemView.findViewById(R.id.recycler_item_alarm_goal);
            alarmSnoozeIndicator = (ImageView) itemView.findViewById(R.id.recycler_item_snooze_indicator);
            alarmSwitch = (SwitchCompat) itemView.findViewById(R.id.recycler_item_switch);
            backgroundImage = (ImageView) itemView.findViewById(R.id.recycler_item_background);
            containerOverlay = itemView.findViewById(R.id.recycler_item_overlay);

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The position counts header rows too, so it is a row index and not an index
                    // among alarms. The listener must be set before the first tap.
                    mOnAlarmItemClickListener.onAlarmItemClicked(getLayoutPosition());
                }
            });

            alarmSwitch.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mIsTouched = true;
                    // Returning false leaves the touch unconsumed, so the switch still toggles
                    // itself.
                    return false;
                }
            });

            alarmSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (mIsTouched) {
                        mIsTouched = false;
                        // The alarm is taken from the holder's current adapter position at the
                        // moment of the toggle.
                        mOnAlarmStateChangedListener.onAlarmStateChanged((Alarm) mItems.get(getAdapterPosition()), isChecked);
                    }
                }
            });

            // Colours are resolved once per holder and reused on every bind.
            mEnabledLabelColor = ContextCompat.getColor(itemView.getContext(), R.color.alarm_list_label);
            mDisabledLabelColor = ContextCompat.getColor(itemView.getContext(), R.color.disabled_alarm_list_label);
            mEnabledTextPrimaryColor = ContextCompat.getColor(itemView.getContext(), R.color.alarm_list_days_enabled);
            mDisabledTextPrimaryColor = ContextCompat.getColor(itemView.getContext(), R.color.disabled_alarm_list_days_enabled);
            mEnabledBackgroundColor = ContextCompat.getColor(itemView.getContext(), android.R.color.transparent);
            mDisabledBackgroundColor = ContextCompat.getColor(itemView.getContext(), R.color.alarm_list_disabled_background);
        }

        /**
         * The title text must be set first, because configureAlarmByType reads it back to add or
         * strip the upcoming prefix.
         */
        public void setup(Alarm alarm, boolean isNext) {
            mIsNext = isNext;

            if (!TextUtils.isEmpty(alarm.getLabel()))
                alarmTitleLabel.setText(alarm.getLabel().toUpperCase());
            else
                alarmTitleLabel.setText(null);

            if(mIs24HourFormat) {
                alarmTime.setText(DateUtil.timeMillisToString24hFormat(alarm.getTime()));
                timeFormatLabel.setVisibility(View.GONE);
            } else {
                // In 12-hour mode the AM/PM word comes from a Calendar in the default time zone
                // and is shown in its own label.
                alarmTime.setText(DateUtil.timeMillisToString12hFormatWithoutText(alarm.getTime()));
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(alarm.getTime());
                timeFormatLabel.setText(calendar.get(Calendar.AM_PM) == Calendar.AM ?
                        mContext.getResources().getString(R.string.alarm_am) :
                        mContext.getResources().getString(R.string.alarm_pm));
            }

            // The indicator is shown for any alarm with at least one snooze.
            alarmSnoozeIndicator.setVisibility(alarm.getSnoozeCount() > 0 ? View.VISIBLE : View.GONE);

            // A touch that toggled nothing is forgotten, so the checked-change listener does not
            // report this call.
            mIsTouched = false;
            alarmSwitch.setChecked(alarm.isActive());

            configureAlarmByType(alarm);

            alarmDays.setText(alarm.getDaysLabel(mResources));

            alarmGoal.setText(DateUtil.timeFormatGoal(alarmGoal.getContext(), alarm.getGoal()));

            setAlarmBackground(mContext, alarm, backgroundImage);
        }

        /**
         * Picks the look of the row. The next alarm gets the prefixed title with enabled colours
         * even when inactive, active alarms get enabled colours, and inactive ones get the
         * disabled overlay and colours.
         */
        private void configureAlarmByType(Alarm alarm) {
            String separator = TextUtils.isEmpty(alarm.getLabel()) ? "" : ": ";

            if (mIsNext) {
                // Example: with the label "GYM", the text becomes prefix + ": GYM" and the bold
                // span covers the prefix plus ": ". With no label, the separator is empty and only
                // the prefix is bold.
                SpannableStringBuilder sb = new SpannableStringBuilder(sUpcomingPrefix + separator + alarmTitleLabel.getText());
                sb.setSpan(BOLD_SPAN, 0, (sUpcomingPrefix + separator).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                alarmTitleLabel.setText(sb);

                containerOverlay.setBackgroundColor(mEnabledBackgroundColor);
                setViewColors(mEnabledLabelColor, mEnabledTextPrimaryColor);
            } else if (alarm.isActive()) {
                // String.replaceFirst treats the prefix plus separator as a regular expression,
                // and removes it if a recycled title still holds it.
                alarmTitleLabel.setText(alarmTitleLabel.getText().toString().replaceFirst(sUpcomingPrefix + separator, ""));

                containerOverlay.setBackgroundColor(mEnabledBackgroundColor);
                setViewColors(mEnabledLabelColor, mEnabledTextPrimaryColor);
            } else {
                alarmTitleLabel.setText(alarmTitleLabel.getText().toString().replaceFirst(sUpcomingPrefix + separator, ""));

                containerOverlay.setBackgroundColor(mDisabledBackgroundColor);
                setViewColors(mDisabledLabelColor, mDisabledTextPrimaryColor);
            }
        }

        /**
         * The title gets the label colour, and time, days, goal and AM/PM share the primary text
         * colour.
         */
        private void setViewColors(int labelColor, int textPrimaryColor) {
            alarmTitleLabel.setTextColor(labelColor);
            alarmTime.setTextColor(textPrimaryColor);
            alarmDays.setTextColor(textPrimaryColor);
            alarmGoal.setTextColor(textPrimaryColor);
            timeFormatLabel.setTextColor(textPrimaryColor);
        }

        /**
         * When online, it loads the alarm's remote thumbnail or else a bundled drawable. When
         * offline, it loads the first file in the alarm's thumb folder under external storage, or
         * the bundled drawable if that folder is empty.
         */
        void setAlarmBackground(final Context context, final Alarm alarm, final ImageView target) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                if (alarm.getRandomThumbUrl() != null)
                    Picasso.with(context).load(alarm.getRandomThumbUrl()).into(target);
                else {
                    // Example: theme id 3 gives "img_thumb_precompiled_3". A random theme uses its
                    // random theme id instead of RANDOM_THEME_ID.
                    String precompiledThumbName = "img_thumb_precompiled_" + (alarm.getTheme().getId() ==
                            Theme.RANDOM_THEME_ID ? alarm.getTheme().getRandThemeId() :
                            alarm.getTheme().getId());
                    int drawableResID = context.getResources().getIdentifier
                            (precompiledThumbName, "drawable",
                                    mContext.getPackageName());
                    // getIdentifier returns 0 when no drawable has that name, and then nothing is
                    // loaded.
                    if (drawableResID != 0)
                        Picasso.with(context).load(drawableResID).into(target);
                }
            } else {
                try {
                    // The folder name joins the theme id and the alarm id, so each alarm has its
                    // own thumb folder.
                    File thumbsFolder = new File(context.getExternalFilesDir
                            ("Theme" + alarm.getTheme().getId() + "_" + alarm.getId() + File.separator +
                                    "Thumb").getAbsolutePath());
                    // If the folder is missing, no image is loaded.
                    if (thumbsFolder.exists()) {
                        if (thumbsFolder.listFiles().length > 0) {
                            // File.listFiles gives no ordering guarantee, so "first" is whichever
                            // entry the system lists first.
                            Picasso.with(context).load(thumbsFolder.listFiles()[0]).into(target);
                        } else {
                            String precompiledThumbName = "img_thumb_precompiled_" +
                                    (alarm.getTheme().getId() == Theme.RANDOM_THEME_ID ?
                                            alarm.getTheme().getRandThemeId() :
                                            alarm.getTheme().getId());
                            int drawableResID = context.getResources().getIdentifier
                                    (precompiledThumbName, "drawable",
                                            mContext.getPackageName());
                            if (drawableResID != 0)
                                Picasso.with(context).load(drawableResID).into(target);
                        }
                    }
                } catch (NullPointerException | ArrayIndexOutOfBoundsException e) {
                    // A null result from getExternalFilesDir or listFiles ends here as a caught
                    // NullPointerException, with nothing loaded.
                    e.printStackTrace();
                }
            }
        }
    }

    public interface OnAlarmItemClickListener {
        /**
         * The position is the RecyclerView row, with header rows included.
         */
        void onAlarmItemClicked(int position);
    }

    public interface OnAlarmStateChangedListener {
        /**
         * Called only for switch changes the user touched, with the new checked state.
         */
        void onAlarmStateChanged(Alarm alarm, boolean newState);
    }
}
