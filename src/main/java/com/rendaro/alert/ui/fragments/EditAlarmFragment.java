/*
 * Drives the screen that edits an alarm passed in the arguments, or builds a new one when there is
 * none, and on save() persists and schedules it. onAttach captures the host callback,
 * onActivityCreated reads the clock format and audio service and then calls initializeViews, which
 * fills the widgets from the alarm or from defaults. Theme choice goes out to ThemesActivity and
 * returns through onActivityResult. mAlarm, mAlarmTimeCalendar, mDaysToRepeat and mSelectedTheme
 * carry the pending edits until the host calls save(), which must come after initializeViews has
 * set mAlarm.
 */
package com.rendaro.alert.ui.fragments;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.appyvet.rangebar.RangeBar;
import com.rendaro.alert.R;
import com.rendaro.alert.analytics.FlurryManager;
import com.rendaro.alert.background.alarm.SystemAlarmRepository;
import com.rendaro.alert.background.alarm.player.AlarmRingerService;
import com.rendaro.alert.background.downloader.ThemeDownloaderService;
import com.rendaro.alert.callbacks.FragmentCommunicator;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.model.Theme;
import com.rendaro.alert.model.ThemeSound;
import com.rendaro.alert.rest.VolleyRequestManager;
import com.rendaro.alert.rest.dmp.DMPRequest;
import com.rendaro.alert.storage.RedBullAlertApplication;
import com.rendaro.alert.ui.activities.ThemesActivity;
import com.rendaro.alert.ui.views.DaysOfWeek;
import com.rendaro.alert.ui.views.dialogs.timepicker.RadialPickerLayout;
import com.rendaro.alert.ui.views.dialogs.timepicker.TimePickerDialog;
import com.rendaro.alert.ui.views.typeface.TypefaceTextView;
import com.rendaro.alert.utils.AlarmIdGenerator;
import com.rendaro.alert.utils.AlarmUtils;
import com.rendaro.alert.utils.CommonUtils;
import com.rendaro.alert.utils.DateUtil;
import com.rendaro.alert.utils.TypeFaceManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A fragment for adding and editing an Alarm
 */
public class EditAlarmFragment extends Fragment
{
    /**
     * Right pin index given to the snooze bar for a new alarm, so a new alarm starts with this
     * snooze limit.
     */
    private static final int DEFAULT_SNOOZE_COUNT = 3;
    /**
     * Request code sent with the theme picker intent and matched in onActivityResult to accept
     * only that result.
     */
    private static final int REQ_CODE_THEME_SELECTION = 1234;
    /**
     * Host activity, cast in onAttach; save() reports completion through its onAlarmSaved.
     */
    private FragmentCommunicator mCallback;
    private AudioManager mAudioManager;
    private TextView mAlarmTime;
    private TextView mAlarmFormat;
    private TextView mThemeLabel;
    private ImageView mThemeBackground;
    private TextView mSnoozeIndicator;
    private RangeBar mSnoozeCountRangeBar;
    private TextView mVolumeIndicator;
    private RangeBar mVolumeRangeBar;
    private EditText mLabelEditText;
    /**
     * Starts as DateUtil's default alarm time. Edit mode or the time picker overwrite only its
     * hour and minute, and save() moves it one day back before computing the trigger time.
     */
    private Calendar mAlarmTimeCalendar;
    private RangeBar mGoalRangeBar;
    private TextView mGoalIndicator;
    /**
     * True only when the arguments carried an alarm. It makes save() update rather than add and
     * choose the edit analytics event.
     */
    private boolean mIsEditAction;
    /**
     * Set only in onActivityResult. When present it wins over the alarm's own theme, both in the
     * picker intent and in save().
     */
    private Theme mSelectedTheme;
    /**
     * Copy of the alarm taken before any edit, so the edit analytics event can receive the before
     * and after states.
     */
    private Alarm mOldAlarm;
    private Alarm mAlarm;
    private boolean mIs24HourFormat;
    /**
     * Raised in onActivityResult when the returned sound set differs from the alarm's and never
     * lowered afterwards. It makes save() start the theme downloader.
     */
    private boolean mShouldReDownloadMedia = false;
    // keeps selected days to repeat for the alarm
    // <-each day exists only once
    private Map<Integer, Boolean> mDaysToRepeat = new LinkedHashMap<>();
    /**
     * Updated from the returned theme as id != -1 and passed to the creation analytics event.
     */
    private boolean mDefaultThemeSelected = true;
    /**
     * Zero until the time picker confirms a time; after that the picker reopens at this time
     * instead of the alarm's stored one.
     */
    private long mLastSetAlarmTime = 0;
    /**
     * Kept in a field so one target object receives both the first thumbnail load and any fallback
     * loads.
     */
    private final Target mBitmapTarget = new Target()
    {
        @Override public void onBitmapLoaded (Bitmap bitmap, Picasso.LoadedFrom from)
        {
            mThemeBackground.setImageBitmap(bitmap);
        }

        // Fallback order: the first file in the theme's downloaded thumb folder, and if there is
        // none, a fixed precompiled drawable. Both are loaded into this same target.
        @Override public void onBitmapFailed (Drawable errorDrawable)
        {
            // getActivity() is null once the fragment is detached, and then nothing is loaded.
            Activity activity = getActivity();
            if (activity != null)
            {
                Theme theme = mAlarm.getTheme();
                if (theme != null)
                {
                    boolean loadedDownloadedThumb = false;
                    // For a theme with id 7 this asks for "Theme7/Thumb" under the app's external
                    // files directory. The call returns null when external storage is unavailable.
                    File themeFolder = activity.getExternalFilesDir("Theme" + theme.getId() + File.separator + "Thumb");
                    if (themeFolder != null && themeFolder.exists())
                    {
                        // listFiles returns null when the folder can't be read. Only the first
                        // entry is used, and the file system sets the order.
                        File[] files = themeFolder.listFiles();
                        if (files != null && files.length > 0)
                        {
                            Picasso.with(activity).load(files[0]).into(mBitmapTarget);
                            loadedDownloadedThumb = true;
                        }
                    }

                    if (!loadedDownloadedThumb)
                    {
                        // fall back to a precompiled thumb
                        int resId = getResources().getIdentifier("img_thumb_precompiled_14", "drawable", activity.getPackageName());
                        // getIdentifier returns 0 when no drawable has that name, and then the
                        // image is left as it is.
                        if (resId != 0)
                        {
                            Picasso.with(activity).load(resId).into(mBitmapTarget);
                        }
                    }

                }
            }

        }

        @Override public void onPrepareLoad (Drawable placeHolderDrawable)
        {
        }
    };

    /**
     * A null alarm leaves the fragment without arguments, which initializeViews treats as create
     * mode.
     */
    public static EditAlarmFragment newInstance (Alarm alarm)
    {
        EditAlarmFragment fragment = new EditAlarmFragment();
        if (alarm != null)
        {
            Bundle args = new Bundle();
            args.putParcelable("com.rendaro.alert.intent_extra_alarm", alarm);
            fragment.setArguments(args);
        }

        return fragment;
    }

    public EditAlarmFragment ()
    {
    }

    /**
     * The host must implement FragmentCommunicator. Otherwise this rethrows with a message naming
     * the context.
     */
    @Override public void onAttach (Context context)
    {
        super.onAttach(context);
        try
        {
            mCallback = (FragmentCommunicator)context;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(context.toString() + " must implement FragmentCommunicator");
        }
    }

    @Override public View onCreateView (
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_edit_alarm, container, false);
    }

    /**
     * The 24-hour flag and the AudioManager must be set before initializeViews, because it formats
     * the time with the flag and sizes the volume bar from the alarm stream maximum.
     */
    @Override public void onActivityCreated (Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        mIs24HourFormat = DateFormat.is24HourFormat(getActivity());

        View rootView = getView();
        if (rootView != null)
        {
            mAudioManager = (AudioManager)getActivity().getSystemService(Context.AUDIO_SERVICE);

            initializeViews(rootView);
        }
    }

    /**
     * Uses the non-short-circuit &, so both conditions are evaluated. Only a successful result for
     * REQ_CODE_THEME_SELECTION is handled.
     */
    @Override public void onActivityResult (int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK & requestCode == REQ_CODE_THEME_SELECTION)
        {
            Bundle extras = data.getExtras();
            if (extras != null)
            {
                List<ThemeSound> selectedSoundUrls;
                selectedSoundUrls = data.getParcelableArrayListExtra("com.rendaro.alarm.intent_extra_selected_theme_sounds");
                // Two-way containsAll tests for the same members, ignoring order and repeats:
                // [A,B] against [B,A] counts as unchanged, but [A] against [A,B] flags a
                // re-download.
                if (!mAlarm.getSelectedAudioUrls().containsAll(selectedSoundUrls)
                        || !selectedSoundUrls.containsAll(mAlarm.getSelectedAudioUrls()))
                {
                    // check if there is difference between the selected theme sounds
                    mShouldReDownloadMedia = true;
                }

                mAlarm.setSelectedAudioUrls(selectedSoundUrls);

                Theme selectedTheme = data.getParcelableExtra("com.rendaro.alarm.intent_extra_selected_theme_index");
                // Set to false only when the returned theme's id is -1.
                mDefaultThemeSelected = selectedTheme.getId() != -1;
                // Refreshes the theme label and thumbnail now. The alarm itself takes the theme
                // only in save().
                updateThemeData(selectedTheme);
                mSelectedTheme = selectedTheme;
            }
        }
    }

    /**
     * Binds views and listeners, then decides between create and edit mode from the arguments.
     * Each listener writes into the fields that save() later reads.
     */
    private void initializeViews (final View root)
    {
        mAlarmTime = (TextView)root.findViewById(R.id.edit_alarm_time);
        mAlarmFormat = (TextView)root.findViewById(R.id.edit_alarm_time_format_label);

        mLabelEditText = (EditText)root.findViewById(R.id.edit_alarm_input_label);
        mLabelEditText.getBackground()
                .setColorFilter(ContextCompat.getColor(getContext(), android.R.color.white), PorterDuff.Mode.SRC_ATOP);

        mLabelEditText.setTypeface(TypeFaceManager.get(getActivity(), getString(R.string.roboto_thin)));

        DaysOfWeek daysToRepeatContainer = (DaysOfWeek)root.findViewById(R.id.edit_alarm_days_of_week);
        // Checked days are stored as key to true, and unchecked days are removed. The listener
        // reads the field on each call, so it writes into the map copied from the alarm further
        // down.
        daysToRepeatContainer.setListener(new DaysOfWeek.DaysOfWeekListener()
        {
            @Override public void onDayStateChanged (int dayOfWeek, boolean checked)
            {
                if (!checked)
                {
                    mDaysToRepeat.remove(dayOfWeek);
                }
                else
                {
                    mDaysToRepeat.put(dayOfWeek, true);
                }
            }
        });

        mThemeLabel = (TypefaceTextView)root.findViewById(R.id.edit_alarm_theme_label);
        mThemeBackground = (ImageView)root.findViewById(R.id.edit_alarm_theme_background);

        mSnoozeIndicator = (TextView)root.findViewById(R.id.edit_alarm_snooze_indicator);
        mSnoozeCountRangeBar = (RangeBar)root.findViewById(R.id.edit_alarm_snooze_count_range_bar);
        // Ticks are highlighted while pressed, and the indicator shows the right pin index on
        // release. Returning false leaves the event to the RangeBar so dragging still works.
        mSnoozeCountRangeBar.setOnTouchListener(new View.OnTouchListener()
        {
            @Override public boolean onTouch (View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    mSnoozeCountRangeBar.setTickColor(
                            ContextCompat.getColor(getContext(), R.color.rage_bar_tic_selected));
                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    mSnoozeCountRangeBar.setTickColor(
                            ContextCompat.getColor(getContext(), R.color.rage_bar_tic));

                    mSnoozeIndicator.setText(String.valueOf(mSnoozeCountRangeBar.getRightIndex()));
                }

                return false;
            }
        });
        mVolumeIndicator = (TextView)root.findViewById(R.id.edit_alarm_set_volume_indicator);
        mVolumeRangeBar = (RangeBar)root.findViewById(R.id.edit_alarm_set_volume_range_bar);
        // The bar's last tick is the alarm stream's maximum volume, and the right pin index
        // becomes the alarm's sound volume in save().
        mVolumeRangeBar.setTickEnd(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM));
        mVolumeRangeBar.setOnTouchListener(new View.OnTouchListener()
        {
            @Override public boolean onTouch (View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    mVolumeRangeBar.setTickColor(
                            ContextCompat.getColor(getContext(), R.color.rage_bar_tic_selected));
                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    mVolumeRangeBar.setTickColor(
                            ContextCompat.getColor(getContext(), R.color.rage_bar_tic));
                    mVolumeIndicator.setText(String.valueOf(mVolumeRangeBar.getRightIndex()));
                }

                return false;
            }
        });

        mGoalIndicator = (TextView)root.findViewById(R.id.edit_alarm_goal_indicator);

        mGoalRangeBar = (RangeBar)root.findViewById(R.id.edit_alarm_goal_count_range_bar);
        // Pins show the tick index as minutes and seconds through getFormattedGoalText.
        mGoalRangeBar.setPinTextListener(new RangeBar.OnRangeBarTextListener()
        {
            @Override public String getPinValue (RangeBar rangeBar, int tickIndex)
            {
                return getFormattedGoalText(tickIndex);
            }
        });

        mGoalRangeBar.setOnTouchListener(new View.OnTouchListener()
        {
            @Override public boolean onTouch (View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    // Each goal tick is one second: index times 1000 gives milliseconds for
                    // DateUtil's goal formatter.
                    mGoalIndicator.setText(
                            DateUtil.timeFormatGoal(getContext(), mGoalRangeBar.getRightIndex() * 1000));
                }

                return false;
            }
        });

        // We may have the Alarm with us, but it is not necessary!
        Bundle args = getArguments();
        if (args != null && args.containsKey("com.rendaro.alert.intent_extra_alarm"))
        {
            mAlarm = args.getParcelable("com.rendaro.alert.intent_extra_alarm");
        }

        // Both modes start from the default time. Edit mode then copies only the alarm's hour and
        // minute into it.
        mAlarmTimeCalendar = DateUtil.getDefaultAlarmTime();

        // if there is no alarm in arguments -> create a new Alarm
        if (mAlarm == null)
        {
            // set default snooze count
            mSnoozeCountRangeBar.setRangePinsByIndices(0, DEFAULT_SNOOZE_COUNT);
            mVolumeRangeBar.setRangePinsByIndices(0, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM));
            // A goal pin at 0 means no goal, which is why the indicator shows the no-goal text
            // instead of a formatted time.
            mGoalRangeBar.setRangePinsByIndices(0, 0);

            mSnoozeIndicator.setText(String.valueOf(mSnoozeCountRangeBar.getRightIndex()));
            mVolumeIndicator.setText(String.valueOf(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM)));
            mGoalIndicator.setText(getString(R.string.alarm_no_goal));

            // A new alarm gets the default time, a random id and the first theme from the data
            // manager, so that list must not be empty here.
            mAlarm = new Alarm(mAlarmTimeCalendar.getTimeInMillis());
            mAlarm.setId(AlarmIdGenerator.generateRandomId());
            setAlarmTimeOnUi(mAlarmTimeCalendar.getTimeInMillis());
            // default selected Theme is the first one
            final List<Theme> themes = RedBullAlertApplication.sDataManager.getThemes();
            mAlarm.setTheme(themes.get(0));

        }
        else{
            // Copied before any field changes, so the analytics event sees the values as loaded.
            mOldAlarm = new Alarm(mAlarm);

            // We have an Alarm in the arguments -> edit mode
            mIsEditAction = true;
            // show the alarm's time
            setAlarmTimeOnUi(mAlarm.getTime());
            // set snooze count limit according to the one of the alarm
            mSnoozeCountRangeBar.setRangePinsByIndices(0, mAlarm.getSnoozeCountLimit());
            // The stored volume is used only when it lies between 0 and the bar's current right
            // index. Otherwise the pin goes to the stream maximum.
            if (mAlarm.getSoundVolume() <= mVolumeRangeBar.getRightIndex() && mAlarm.getSoundVolume() >= 0)
            {
                mVolumeRangeBar.setRangePinsByIndices(0, mAlarm.getSoundVolume());
            }
            else
            {
                mVolumeRangeBar.setRangePinsByIndices(0, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM));
            }

            // Only HOUR_OF_DAY and MINUTE are copied across, so mAlarmTimeCalendar keeps the
            // default date and seconds.
            Calendar tempCalendar = Calendar.getInstance();
            tempCalendar.setTimeInMillis(mAlarm.getTime());
            tempCalendar.set(Calendar.SECOND, 0);
            tempCalendar.set(Calendar.MILLISECOND, 0);
            mAlarmTimeCalendar.set(
                    Calendar.HOUR_OF_DAY, tempCalendar.get(Calendar.HOUR_OF_DAY));
            mAlarmTimeCalendar.set(
                    Calendar.MINUTE, tempCalendar.get(Calendar.MINUTE));

            mSnoozeIndicator.setText(String.valueOf(mAlarm.getSnoozeCountLimit()));
            mVolumeIndicator.setText(String.valueOf(mVolumeRangeBar.getRightIndex()));
            mGoalIndicator.setText(DateUtil.timeFormatGoal(getContext(), mAlarm.getGoal()));
            // The goal is stored in milliseconds and the bar counts seconds: 90000 ms gives tick
            // 90, shown as "1:30".
            mGoalRangeBar.setRangePinsByIndices(0, mAlarm.getGoal() / 1000);

            mLabelEditText.setText(mAlarm.getLabel());

            // set days chooser container
            daysToRepeatContainer.setAlarm(mAlarm);

            mLabelEditText.setActivated(true);
        }

        updateThemeData(mAlarm.getTheme());

        // start from the alarm's days to repeat
        mDaysToRepeat = new LinkedHashMap<>(mAlarm.getDaysToRepeat());

        mAlarmTime.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick (View v)
            {
                int hour;
                int min;

                // Picker start time: the default calendar when neither a stored nor a picked time
                // exists, else the last picked time, else the alarm's time.
                if (mAlarm.getTime() == 0 && mLastSetAlarmTime == 0)
                {
                    // no time set yet -> use the default alarm time
                    hour = mAlarmTimeCalendar.get(Calendar.HOUR_OF_DAY);
                    min = mAlarmTimeCalendar.get(Calendar.MINUTE);
                }
                else
                {
                    if (mLastSetAlarmTime != 0)
                    {
                        // The substrings assume the formatter returns "HH:mm"; "07:45" yields hour
                        // 7 and minute 45.
                        hour = Integer.parseInt(DateUtil.timeMillisToString24hFormat(mLastSetAlarmTime).substring(0, 2));
                        min = Integer.parseInt(DateUtil.timeMillisToString24hFormat(mLastSetAlarmTime).substring(3, 5));
                    }
                    else
                    {
                        // get the time info from the alarm
                        hour = Integer.parseInt(DateUtil.timeMillisToString24hFormat(mAlarm.getTime()).substring(0, 2));
                        min = Integer
                                .parseInt(DateUtil.timeMillisToString24hFormat(mAlarm.getTime()).substring(3, 5));
                    }
                }

                TimePickerDialog dialog = new TimePickerDialog(
                        getActivity(), new TimePickerDialog.OnTimeSetListener()
                {
                    @Override public void onTimeSet (RadialPickerLayout view, int hourOfDay, int minute)
                    {
                        // Only hour and minute change, and the same millis are remembered for the
                        // next opening of the picker.
                        mAlarmTimeCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        mAlarmTimeCalendar.set(Calendar.MINUTE, minute);
                        mLastSetAlarmTime = mAlarmTimeCalendar.getTimeInMillis();
                        setAlarmTimeOnUi(mAlarmTimeCalendar.getTimeInMillis());
                    }
                }, hour, min, mIs24HourFormat);
                dialog.show();
            }
        });

        mLabelEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override public boolean onEditorAction (TextView v, int actionId, KeyEvent event)
            {
                // On Done the focus and soft keyboard are dropped. Returning false keeps the
                // default editor handling.
                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    mLabelEditText.clearFocus();
                    CommonUtils.hideSoftKeyboard(v);
                }
                return false;
            }
        });

        root.findViewById(R.id.edit_alarm_theme_card).setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick (View view)
            {
                // Move the focus away from the label EditText
                root.findViewById(R.id.edit_alarm_text_frame).requestFocus();

                // The picker gets the pending theme if one was chosen, otherwise the alarm's
                // theme, along with the alarm id and current sounds.
                Intent themeIntent = new Intent(getActivity(), ThemesActivity.class);
                themeIntent.putExtra(
                        "com.rendaro.alarm.intent_extra_selected_theme_index",
                        mSelectedTheme != null ? mSelectedTheme : mAlarm.getTheme());
                themeIntent.putExtra(
                        "com.rendaro.alarm.intent_extra_selected_alarm_id", mAlarm.getId());
                // send also selected sounds so the first selected is already in check
                themeIntent.putParcelableArrayListExtra(
                        "com.rendaro.alarm.intent_extra_selected_theme_sounds", (ArrayList<ThemeSound>)
                                mAlarm.getSelectedAudioUrls());

                startActivityForResult(themeIntent, REQ_CODE_THEME_SELECTION);
            }
        });
    }

    /**
     * Called by the host. It copies the widget values into mAlarm, stores and schedules it, stops
     * a ringing alarm, notifies the host, then sends analytics and, if flagged, starts the media
     * download.
     */
    public void save ()
    {
        NotificationManager notificationManager = (NotificationManager)getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears any notification posted under this alarm's id before the alarm is rescheduled.
        notificationManager.cancel(mAlarm.getId());

        // Days to repeat
        mAlarm.setDaysToRepeat(mDaysToRepeat);
        // Active
        mAlarm.setActive(true);
        // Time
        mAlarmTimeCalendar.add(Calendar.DAY_OF_YEAR, -1);
        mAlarm.setTime(mAlarmTimeCalendar.getTimeInMillis());

        mAlarm.setTime(DateUtil.getTriggerTimeBasedOnCurrentTime(mAlarm));
        if (mLabelEditText.getText() != null)
        {
            mAlarm.setLabel(mLabelEditText.getText().toString()); // Label
        }
        // A saved alarm starts with no snoozes used and no snooze interval or delta.
        mAlarm.setSnoozeCount(0);
        mAlarm.setSnoozeInterval(0);
        mAlarm.setSnoozeCountLimit(mSnoozeCountRangeBar.getRightIndex());
        // set the alarm volume
        mAlarm.setSoundVolume(mVolumeRangeBar.getRightIndex());
        // Seconds to milliseconds: tick 45 becomes a goal of 45000.
        mAlarm.setGoal(mGoalRangeBar.getRightIndex() * 1000);
        // reset snoozed delta to 0
        mAlarm.setSnoozedDelta(0L);

        // selected theme
        if (mSelectedTheme != null)
        {
            mAlarm.setTheme(mSelectedTheme);
        }

        // In edit mode the system alarm scheduled earlier is cancelled before the stored copy is
        // updated. In both modes the alarm is then scheduled again.
        if (mIsEditAction)
        {
            SystemAlarmRepository.sharedInstance(getActivity()).cancel(mAlarm);
            RedBullAlertApplication.sDataManager.update(mAlarm);
        }
        else
        {
            RedBullAlertApplication.sDataManager.add(mAlarm);
        }

        SystemAlarmRepository.sharedInstance(getActivity()).add(mAlarm);

        // Stops the ringer service if it is running when the alarm is saved.
        if (AlarmUtils.isAlarmPlayerServiceRunning(getActivity(), AlarmRingerService.class))
        {
            getActivity().stopService(new Intent(getActivity(), AlarmRingerService.class));
        }
        // Notify Container activity
        mCallback.onAlarmSaved();

        if (mIsEditAction)
        {
            FlurryManager.sendAlarmEditFlurryEvent(getContext(), mOldAlarm, mAlarm);
        }
        else
        {
            // Holds the new trigger time, whose day of month is handed to the background scan
            // below.
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(mAlarm.getTime());

            // send alarm created event
            FlurryManager.sendAlarmCreationFlurryEvent(getContext(), mAlarm, mDefaultThemeSelected);

            // send multiple alarm per day event if an alarm exists for this day of month
            new AsyncTask<Integer, Void, Boolean>()
            {
                // This scans the other stored alarms off the main thread (the new one is already
                // stored) and stops at the first one whose trigger day of month matches. The event
                // itself is posted from onPostExecute on the main thread.
                @Override protected Boolean doInBackground (Integer... params)
                {
                    boolean moreThanOneAlarmPerDay = false;
                    int dayOfMonth = params[0];
                    Calendar c = Calendar.getInstance();
                    for (Alarm a : RedBullAlertApplication.sDataManager.getAlarms())
                    {
                        c.setTimeInMillis(a.getTime());

                        // equals skips the alarm just saved. Only the day of month is compared, so
                        // the 5th of two different months counts as a match.
                        if (!a.equals(mAlarm) && c.get(Calendar.DAY_OF_MONTH) == dayOfMonth)
                        {
                            // send multiple alarm per day event
                            moreThanOneAlarmPerDay = true;
                            break;
                        }
                    }

                    return moreThanOneAlarmPerDay;
                }

                @Override protected void onPostExecute (Boolean moreThanOneAlarmPerDay)
                {
                    super.onPostExecute(moreThanOneAlarmPerDay);
                    if (moreThanOneAlarmPerDay)
                    {
                        FlurryManager.postEvent("multiple_alarm");
                    }
                }
            }.execute(c.get(Calendar.DAY_OF_MONTH));
        }

        // send DMP event
        VolleyRequestManager.getSharedInstance(getContext()).addToRequestQueue(new DMPRequest(getContext(), mAlarm.getTheme().getLabel()));
        // Theme media is fetched again only when onActivityResult saw the sound selection change.
        if (mShouldReDownloadMedia)
        {
            getActivity().startService(ThemeDownloaderService.getStartIntent(getActivity(), true, mAlarm));
        }
    }

    /**
     * Reads the tick index as seconds: 75 gives "1:15", 5 gives "0:05", 0 gives "0:00".
     */
    @NonNull private String getFormattedGoalText (int tickIndex)
    {
        int seconds = tickIndex % 60;
        return tickIndex / 60 + ":" + (seconds < 10 ? "0" + seconds : seconds);
    }

    /**
     * In 24-hour mode the AM/PM label is hidden. In 12-hour mode it is filled from the Calendar
     * AM_PM field of the same time.
     */
    private void setAlarmTimeOnUi (long timeInMillis)
    {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeInMillis);

        if (mIs24HourFormat)
        {
            mAlarmTime.setText(DateUtil.timeMillisToString24hFormat(timeInMillis));
            mAlarmFormat.setVisibility(View.GONE);
        }
        else
        {
            mAlarmTime
                    .setText(DateUtil.timeMillisToString12hFormatWithoutText(timeInMillis));
            mAlarmFormat.setText(
                    c.get(Calendar.AM_PM) == Calendar.AM ? getString(R.string.alarm_am) : getString(
                            R.string.alarm_pm));
        }
    }

    /**
     * A null theme leaves the views unchanged. The first thumb URL is loaded when one exists, and
     * if that load fails mBitmapTarget falls back on its own. Without URLs a precompiled drawable
     * is used, named after the random-theme id for the random theme and after the theme id
     * otherwise.
     */
    private void updateThemeData (final Theme theme)
    {
        if (theme != null)
        {
            mThemeLabel.setText(theme.getLabel());

            if (theme.getThumbUrls() != null && !theme.getThumbUrls().isEmpty())
            {
                Picasso.with(getActivity()).load(theme.getThumbUrls().get(0)).into(mBitmapTarget);
            }
            else
            {
                // no thumb URLs available, go for the precompiled version
                int id = getResources().getIdentifier(
                        "img_thumb_precompiled_" +
                                (theme.getId() == Theme.RANDOM_THEME_ID ? theme.getRandThemeId() : theme.getId()),
                        "drawable", getActivity().getPackageName());
                if (id != 0)
                {
                    Picasso.with(getActivity()).load(id).into(mBitmapTarget);
                }
            }
        }
    }
}
