package com.rendaro.alert.ui.activities;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.wearable.DataMap;
import com.google.gson.Gson;
import com.rendaro.alert.R;
import com.rendaro.alert.analytics.AppsFlyerConstants;
import com.rendaro.alert.background.alarm.SystemAlarmRepository;
import com.rendaro.alert.background.alarm.player.AlarmRingerService;
import com.rendaro.alert.background.wear.DataSender;
import com.rendaro.alert.constants.IntentExtrasInternal;
import com.rendaro.alert.constants.IntentFiltersInternal;
import com.rendaro.alert.data.DataManager;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.model.Statistics;
import com.rendaro.alert.model.Theme;
import com.rendaro.alert.notifications.local.LocalNotificationFactory;
import com.rendaro.alert.storage.RedBullAlertApplication;
import com.rendaro.alert.ui.views.lockscreen.DraggableCircle;
import com.rendaro.alert.ui.views.lockscreen.SnoozeValuesViewWithIndicator;
import com.rendaro.alert.utils.DateUtil;
import com.rendaro.alert.utils.WearUtils;
import com.rendaro.common.CommonConstants;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ringing alarm's screen, shown over the lock screen. Dragging the circle up past the dismiss
 * area dismisses the alarm; releasing it over a snooze band snoozes it for that many minutes. The
 * ongoing notification's buttons and the watch do the same through broadcasts. Leaving the screen
 * without either counts as a missed alarm.
 */
public class LockScreenActivity extends Activity implements DraggableCircle.OnScrollActionListener,
        DraggableCircle.OnViewScrolledListener, DraggableCircle.OnValueIndicatorAction {

    /**
     * Used by the ongoing notification's snooze button when the alarm has no snooze interval yet;
     * the watch asks for the same.
     */
    private static final int DEFAULT_SNOOZE_MINUTES = 10;
    private static final String STATE_START_TIME = "start_time";
    private static final String DRAWABLE = "drawable";

    private Alarm mAlarm;
    private String mWallpaperPath;
    /**
     * When this ring began; the dismiss time counts from here plus the time already snoozed.
     */
    private long mStartTime;
    /**
     * Set once the alarm is dismissed, snoozed or missed, so that only the first of them acts.
     */
    private boolean mHandled;
    private boolean mDragging;

    private TextView mTimeLabel;
    private TextView mAmPmLabel;
    private View mValueIndicator;
    private TextView mValueIndicatorText;
    private View mValueIndicatorUnit;
    private SnoozeValuesViewWithIndicator mSnoozeValues;
    private DraggableCircle mCircle;
    private View mDismissArea;
    private int mDismissBound;

    private final Handler mClockHandler = new Handler();
    private final Runnable mClockRunnable = new Runnable() {
        @Override
        public void run() {
            refreshTime();
            mClockHandler.postDelayed(this, DateUtils.SECOND_IN_MILLIS);
        }
    };

    /**
     * The ongoing notification's dismiss and snooze buttons.
     */
    private final BroadcastReceiver mNotificationActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mHandled) {
                return;
            }
            if (IntentFiltersInternal.INTENT_FILTER_ONGOING_NOTIFICATION_ACTION_DISMISS.equals(intent.getAction())) {
                onDismiss();
            } else if (IntentFiltersInternal.INTENT_FILTER_ONGOING_NOTIFICATION_ACTION_SNOOZE.equals(intent.getAction())) {
                onSnooze(mAlarm.getSnoozeInterval() > 0 ? mAlarm.getSnoozeInterval() : DEFAULT_SNOOZE_MINUTES);
            }
        }
    };

    /**
     * The watch's dismiss and snooze, passed on by WearListenerService.
     */
    private final BroadcastReceiver mWearMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra(IntentExtrasInternal.BROADCAST_EXTRA_DISMISS_LOCK_SCREEN, false)) {
                onDismiss();
            } else if (intent.getBooleanExtra(IntentExtrasInternal.BROADCAST_EXTRA_SNOOZE_LOCK_SCREEN, false)) {
                onSnooze(intent.getIntExtra(IntentExtrasInternal.BROADCAST_EXTRA_SNOOZE_TIME, DEFAULT_SNOOZE_MINUTES));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Before the content, so the screen shows over the keyguard and wakes the display.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_phone_lock_screen);

        registerReceiver(mNotificationActionReceiver, getNotificationActionFilter());
        LocalBroadcastManager.getInstance(this).registerReceiver(mWearMessageReceiver, new IntentFilter(Intent.ACTION_SEND));

        initializeViews();
        startAlarm(getIntent(), savedInstanceState == null ? System.currentTimeMillis()
                : savedInstanceState.getLong(STATE_START_TIME, System.currentTimeMillis()));
    }

    /**
     * Another alarm that fires while this one rings takes the screen over: this one counts as
     * missed. The ongoing notification's content intent for the same alarm changes nothing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int alarmId = intent.getIntExtra(IntentExtrasInternal.ALARM_ID, -1);
        if (mAlarm == null || mHandled || alarmId != mAlarm.getId()) {
            onMissed();
            setIntent(intent);
            startAlarm(intent, System.currentTimeMillis());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(STATE_START_TIME, mStartTime);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mClockHandler.post(mClockRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mClockHandler.removeCallbacks(mClockRunnable);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen (home, screen off, another app) without dismissing or snoozing.
        if (!mHandled && !isChangingConfigurations()) {
            onMissed();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mNotificationActionReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mWearMessageReceiver);
    }

    /**
     * Back does not leave the ringing alarm; the circle has to be dragged.
     */
    @Override
    public void onBackPressed() {
    }

    private void initializeViews() {
        mTimeLabel = (TextView) findViewById(R.id.lock_screen_time);
        mAmPmLabel = (TextView) findViewById(R.id.lock_screen_am_pm);
        mValueIndicator = findViewById(R.id.lock_screen_value_indicator);
        mValueIndicatorText = (TextView) findViewById(R.id.lock_screen_value_indicator_text);
        mValueIndicatorUnit = findViewById(R.id.lock_screen_value_indicator_unit);
        mSnoozeValues = (SnoozeValuesViewWithIndicator) findViewById(R.id.lock_screen_snooze_values);
        mDismissArea = findViewById(R.id.lock_screen_dismiss_area);

        // The listeners must be set before the circle's first layout.
        mCircle = (DraggableCircle) findViewById(R.id.lock_screen_circle);
        mCircle.setOnDismissListener(this);
        mCircle.setOnViewScrolledListener(this);
        mCircle.setOnValueIndicatorAction(this);

        // The dismiss bound is the bottom of the dismiss area, known once laid out.
        mDismissArea.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mDismissBound = mDismissArea.getBottom();
                mCircle.setDismissBound(mDismissBound);
                mSnoozeValues.setDismissBound(mDismissBound + getRootOffsetOnScreen());
            }
        });
    }

    /**
     * Shows the alarm of this intent and starts ringing, the ongoing notification and the watch's
     * lock screen.
     */
    private void startAlarm(Intent intent, long startTime) {
        mAlarm = DataManager.getSharedInstance(getApplicationContext())
                .getAlarm(intent.getIntExtra(IntentExtrasInternal.ALARM_ID, -1));
        if (mAlarm == null) {
            mHandled = true;
            finish();
            return;
        }
        mHandled = false;
        mStartTime = startTime;
        mWallpaperPath = intent.getStringExtra(IntentExtrasInternal.WALLPAPER_PATH);

        TextView label = (TextView) findViewById(R.id.lock_screen_alarm_label);
        label.setText(mAlarm.getLabel());
        label.setVisibility(TextUtils.isEmpty(mAlarm.getLabel()) ? View.GONE : View.VISIBLE);
        mSnoozeValues.setVisibility(isSnoozeAllowed() ? View.VISIBLE : View.GONE);
        refreshTime();

        Bitmap wallpaper = loadWallpaper();

        startService(new Intent(this, AlarmRingerService.class).putExtra(IntentExtrasInternal.ALARM_ID, mAlarm.getId()));

        getNotificationManager().notify(mAlarm.getId(), LocalNotificationFactory.buildAlarmRunningNotification(this, mAlarm));

        DataMap alarmMap = new DataMap();
        alarmMap.putString(com.rendaro.alert.CommonConstants.DATA_MAP_EXTRA_CURRENT_ALARM, new Gson().toJson(mAlarm));
        DataSender.send(this, CommonConstants.PATH_SHOW_LOCKSCREEN_ON_WEAR, alarmMap);
        if (wallpaper != null) {
            DataMap imageMap = new DataMap();
            imageMap.putAsset(CommonConstants.MAP_PARAMETER_IMAGE, WearUtils.createAssetFromBitmap(wallpaper));
            DataSender.send(this, CommonConstants.PATH_SHOW_LOCKSCREEN_IMAGE_ON_WEAR, imageMap);
        }
    }

    /**
     * Snoozing is not offered when the alarm allows none or its snoozes are used up.
     */
    private boolean isSnoozeAllowed() {
        return mAlarm.getSnoozeCountLimit() > 0 && mAlarm.getSnoozeCount() < mAlarm.getSnoozeCountLimit();
    }

    /**
     * The wallpaper file that LoadWallpaperIntoCacheService found, or else the bundled image of the
     * alarm's theme (of the theme the random theme stands for), or else the generic image. Returns
     * it as a bitmap for the watch.
     */
    private Bitmap loadWallpaper() {
        Drawable drawable = null;
        if (!TextUtils.isEmpty(mWallpaperPath) && new File(mWallpaperPath).exists()) {
            Bitmap bitmap = decodeSampled(mWallpaperPath);
            if (bitmap != null) {
                drawable = new BitmapDrawable(getResources(), bitmap);
            }
        }
        Theme theme = mAlarm.getTheme();
        if (theme != null) {
            RedBullAlertApplication.sThemeId = theme.getId() == Theme.RANDOM_THEME_ID ? theme.getRandThemeId() : theme.getId();
        }
        if (drawable == null) {
            int resId = theme == null ? 0 : getResources().getIdentifier("img_precompiled_" + RedBullAlertApplication.sThemeId, DRAWABLE, getPackageName());
            if (resId == 0) {
                resId = getResources().getIdentifier("img_generic", DRAWABLE, getPackageName());
            }
            if (resId != 0) {
                drawable = ContextCompat.getDrawable(this, resId);
            }
        }
        if (drawable == null) {
            return null;
        }
        ((ImageView) findViewById(R.id.lock_screen_background)).setImageDrawable(drawable);
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable that is no bitmap is drawn at the watch image's size.
        Bitmap bitmap = Bitmap.createBitmap(300, 510, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Decodes the file at about the screen's height.
     */
    private Bitmap decodeSampled(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        options.inSampleSize = 1;
        while (options.outHeight / (options.inSampleSize * 2) >= screenHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private void refreshTime() {
        long now = System.currentTimeMillis();
        boolean is24HourFormat = DateFormat.is24HourFormat(this);
        mTimeLabel.setText(is24HourFormat ? DateUtil.timeMillisToString24hFormat(now) : DateUtil.timeMillisToString12hFormatWithoutText(now));
        if (is24HourFormat) {
            mAmPmLabel.setVisibility(View.GONE);
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(now);
            mAmPmLabel.setVisibility(View.VISIBLE);
            mAmPmLabel.setText(calendar.get(Calendar.AM_PM) == Calendar.AM ? R.string.alarm_am : R.string.alarm_pm);
        }
    }

    // --- Dismiss, snooze, missed --- //

    /**
     * The ringing stops, the statistics are stored, the alarm's state is reset and the feedback
     * screen opens.
     */
    @Override
    public void onDismiss() {
        if (mHandled) {
            return;
        }
        mHandled = true;
        stopRinging();

        DataManager dataManager = DataManager.getSharedInstance(getApplicationContext());
        long wakeUpTime = System.currentTimeMillis();
        // From the first ring: this ring plus the time spent snoozing before it.
        long dismissTime = mAlarm.getSnoozedDelta() + wakeUpTime - mStartTime;
        long alarmStartTime = wakeUpTime - dismissTime;

        // Compared with the figures before this dismiss: better than the average, or a record.
        List<Statistics> previousStats = dataManager.getStats();
        long improvementTime = 0;
        boolean isRecord = false;
        if (!previousStats.isEmpty()) {
            long lowestDismissTime = Long.MAX_VALUE;
            for (Statistics statistics : previousStats) {
                lowestDismissTime = Math.min(lowestDismissTime, statistics.getDismissTime());
            }
            improvementTime = (long) dataManager.getAverageDismissTime() - dismissTime;
            isRecord = dismissTime < lowestDismissTime;
        }

        dataManager.add(new Statistics(mAlarm.getId(), alarmStartTime, dismissTime,
                DateUtil.getDayOfWeek(alarmStartTime), wakeUpTime, mAlarm.getSnoozeCount(), mAlarm.getSnoozeInterval()));
        resetAlarm(false);

        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put(AppsFlyerConstants.ALARM_DISMISSED, AppsFlyerConstants.VALUE_TRUE);
        AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), AppsFlyerConstants.ALARM_DISMISSED, eventValues);

        getNotificationManager().cancel(mAlarm.getId());

        DataSender.send(this, CommonConstants.PATH_DISMISS_LOCKSCREEN_ON_WEAR, new DataMap());
        DataMap statisticsMap = new DataMap();
        statisticsMap.putLong(CommonConstants.MAP_PARAMETER_IMPROVEMENT_TIME, improvementTime);
        statisticsMap.putLong(CommonConstants.MAP_PARAMETER_DISMISS_TIME, dismissTime);
        statisticsMap.putBoolean(CommonConstants.MAP_PARAMETER_IS_RECORD, isRecord);
        DataSender.send(this, CommonConstants.PATH_SEND_STATISTICS_TO_WEAR, statisticsMap);

        Intent feedbackIntent = new Intent(this, FeedbackActivity.class);
        feedbackIntent.putExtra(IntentExtrasInternal.ALARM_ID, mAlarm.getId());
        feedbackIntent.putExtra(IntentExtrasInternal.DISMISS_TIME, dismissTime);
        feedbackIntent.putExtra(IntentExtrasInternal.WALLPAPER_PATH, mWallpaperPath);
        feedbackIntent.putExtra(IntentExtrasInternal.RANDOM_WALLPAPER_URL, mAlarm.getRandomWallpaperUrl());
        startActivity(feedbackIntent);
        finish();
    }

    /**
     * The alarm rings again in the given minutes; the snoozed notification shows until then.
     */
    @Override
    public void onSnooze(int minutes) {
        if (mHandled || !isSnoozeAllowed()) {
            return;
        }
        mHandled = true;
        stopRinging();

        DataManager.getSharedInstance(getApplicationContext()).snooze(mAlarm, minutes, mStartTime);
        SystemAlarmRepository.sharedInstance(this).snooze(mAlarm);
        // Under the alarm's id it takes the ongoing notification's place.
        getNotificationManager().notify(mAlarm.getId(), LocalNotificationFactory.buildAlarmSnoozedNotification(this, mAlarm));

        DataSender.send(this, CommonConstants.PATH_DISMISS_LOCKSCREEN_ON_WEAR, new DataMap());
        finish();
    }

    /**
     * Neither dismissed nor snoozed: the alarm's state is reset for its next time and the missed
     * notification takes the ongoing one's place.
     */
    private void onMissed() {
        if (mHandled || mAlarm == null) {
            return;
        }
        mHandled = true;
        stopRinging();
        resetAlarm(true);
        getNotificationManager().notify(mAlarm.getId(), LocalNotificationFactory.buildAlarmMissedNotification(this, mAlarm));
        DataSender.send(this, CommonConstants.PATH_MISSED_ALARM, new DataMap());
    }

    /**
     * DataManager re-arms the alarm for its next time when it has to; a one-off alarm is switched
     * off there and so must not stay armed.
     */
    private void resetAlarm(boolean isOffScreen) {
        DataManager.getSharedInstance(getApplicationContext()).resetStateAndSnoozeData(mAlarm, isOffScreen);
        if (!mAlarm.isRepeating()) {
            SystemAlarmRepository.sharedInstance(this).cancel(mAlarm);
        }
    }

    private void stopRinging() {
        stopService(new Intent(this, AlarmRingerService.class));
    }

    // --- The circle and the value indicator --- //

    @Override
    public void onViewScrolled(int yPos, int dismissBound, boolean reset) {
        // While the circle springs back after a release, the indicator stays as it is.
        mDragging = !reset;
        if (reset) {
            return;
        }
        setIndicatorText(getIndicatorText(yPos + getRootOffsetOnScreen()));
    }

    /**
     * Minutes come with their unit; the drag-up text is not repeated beside the circle, the hint
     * below it says so already.
     */
    private void setIndicatorText(String text) {
        mValueIndicatorText.setText(text);
        mValueIndicatorUnit.setVisibility(text.length() > 0 && TextUtils.isDigitsOnly(text) ? View.VISIBLE : View.GONE);
        showValueIndicator(!text.equals(getString(R.string.lock_screen_drag_up_to_dismiss)));
    }

    @Override
    public void showValueIndicator(boolean showIt) {
        mValueIndicator.setVisibility(showIt ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The text the circle reads on release: a number of minutes snoozes.
     */
    @Override
    public String getCurrentSnoozeValue() {
        return mValueIndicatorText.getText().toString();
    }

    /**
     * Keeps the indicator beside the circle.
     */
    @Override
    public void setTopMargin(int topMargin, int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mValueIndicator.getLayoutParams();
        params.topMargin = topMargin + (height - mValueIndicator.getHeight()) / 2;
        mValueIndicator.setLayoutParams(params);
        if (mDragging) {
            setIndicatorText(getIndicatorText(topMargin + height / 2 + getRootOffsetOnScreen()));
        }
    }

    /**
     * The band under the given screen y, or the dismiss or drag-up text; without snoozing there
     * are no bands.
     */
    private String getIndicatorText(int screenY) {
        if (isSnoozeAllowed()) {
            return mSnoozeValues.getTextForYValue(screenY);
        }
        return getString(screenY < mDismissBound + getRootOffsetOnScreen()
                ? R.string.lock_screen_dismiss : R.string.lock_screen_drag_up_to_dismiss);
    }

    /**
     * The circle works in its parent's coordinates, the snooze bands in the screen's.
     */
    private int getRootOffsetOnScreen() {
        int[] location = new int[2];
        findViewById(R.id.lock_screen_root).getLocationOnScreen(location);
        return location[1];
    }

    // --- Helpers --- //

    private NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static IntentFilter getNotificationActionFilter() {
        IntentFilter filter = new IntentFilter(IntentFiltersInternal.INTENT_FILTER_ONGOING_NOTIFICATION_ACTION_DISMISS);
        filter.addAction(IntentFiltersInternal.INTENT_FILTER_ONGOING_NOTIFICATION_ACTION_SNOOZE);
        return filter;
    }
}
