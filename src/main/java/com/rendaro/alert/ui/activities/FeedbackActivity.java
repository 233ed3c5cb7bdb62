/*
 * Shows the post-alarm feedback screen over the lock screen. It displays a live clock, whether the
 * dismiss time met the alarm's goal, and a background wallpaper. onCreate registers a local
 * broadcast receiver, builds everything in initializeViews and counts the launch.
 * setScreenBackground starts an image load into mBitmapTarget, whose failure callback uses
 * mFallbackCount to step through fallback images. Leaving by the close button, a tap on the
 * background or the back key goes through openHomeActivity. A dismiss broadcast from the wear side
 * instead just deletes the wallpaper file and finishes. onDestroy unregisters the receiver and
 * cancels the clock timer.
 */
package com.rendaro.alert.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.wearable.DataMap;
import com.rendaro.alert.R;
import com.rendaro.alert.analytics.FlurryManager;
import com.rendaro.alert.background.wear.DataSender;
import com.rendaro.alert.data.DataManager;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.model.Theme;
import com.rendaro.alert.storage.PreferencesWrapper;
import com.rendaro.alert.storage.RedBullAlertApplication;
import com.rendaro.alert.ui.activities.base.BaseActivity;
import com.rendaro.alert.ui.views.typeface.TypefaceTextView;
import com.rendaro.alert.utils.DateUtil;
import com.rendaro.alert.utils.NetworkUtils;
import com.rendaro.common.CommonConstants;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.Calendar;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class FeedbackActivity extends BaseActivity {

    private Alarm mAlarm;
    private LocalWearMessageReceiver mLocalWearMessageReceiver;
    TextView mAmPmLabel;
    /**
     * This counts the background load failures mBitmapTarget has handled. 0 means none so far,
     * then 1 and 2 for the next fallback stages.
     */
    private int mFallbackCount = 0;
    /**
     * Path of a local wallpaper file that this screen deletes when it is left. After the first
     * load failure it is set to "", so later exit paths find nothing to delete.
     */
    private String mWallpaperPath;
    private ImageView mBackgroundImage;
    private Timer mClockTimer;
    private static final String DRAWABLE = "drawable";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // These flags let the screen appear over the keyguard, wake the display and keep it on
        // while it is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        setContentView(R.layout.activity_feedback);

        mLocalWearMessageReceiver = new LocalWearMessageReceiver();
        // The receiver listens only on LocalBroadcastManager for the SEND action. It is
        // unregistered in onDestroy with the same manager.
        LocalBroadcastManager.getInstance(this).registerReceiver(mLocalWearMessageReceiver, new IntentFilter("android.intent.action.SEND"));

        initializeViews();

        PreferencesWrapper.getInstance(this).increaseFeedbackLaunchCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RedBullAlertApplication.sThemeId = Integer.MIN_VALUE;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalWearMessageReceiver);
        // initializeViews always creates mClockTimer during onCreate, so it is set by the time
        // onDestroy runs.
        mClockTimer.cancel();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // openHomeActivity starts a fresh home task and finishes this activity.
        openHomeActivity();
    }

    private void initializeViews() {
        Intent creationIntent = getIntent();
        // The alarm is looked up by the id extra, which defaults to -1. Every later use of mAlarm
        // depends on this lookup.
        mAlarm = DataManager.getSharedInstance(this.getApplicationContext()).getAlarm(creationIntent.getIntExtra("com.rendaro.alert.intent_extra_alarm_id", -1));
        long dismissTime = creationIntent.getLongExtra("com.rendaro.alert.intent_extra_dismiss_time", 0);

        mWallpaperPath = creationIntent.getStringExtra("com.rendaro.alert.intent_extra_wallpaper_path");
        String randomWallpaperUrl = creationIntent.getStringExtra("com.rendaro.alert.intent_extra_random_wallpaper_url");

        findViewById(R.id.feedback_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHomeActivity();
            }
        });

        mBackgroundImage = (ImageView) findViewById(R.id.bg_image);
        mBackgroundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHomeActivity();
            }
        });
        setScreenBackground(mWallpaperPath, randomWallpaperUrl);

        DataManager.getSharedInstance(this).update(mAlarm);

        Map<String, String> param = new ArrayMap<>();
        // dismissTime is compared directly with the goal. For example, with a goal of 5, a
        // dismissTime of 3 gives "reached" and 7 gives "missed". A goal of 0 posts "no goal" and
        // skips updateGoals and the coloured overlay.
        boolean isGoalReached = dismissTime <= mAlarm.getGoal();
        param.put("goal", mAlarm.getGoal() == 0 ? "no goal" : isGoalReached ? "reached" : "missed");
        FlurryManager.postEvent("feedback", param);
        if (mAlarm.getGoal() != 0) {
            PreferencesWrapper.getInstance(getApplicationContext()).updateGoals(isGoalReached);
        }

        final TextView timeLabel = (TypefaceTextView) findViewById(R.id.lock_current_time);
        // The label first shows the alarm's set time. The timer below has no start delay, so its
        // first tick soon replaces that with the current time.
        timeLabel.setText(DateFormat.is24HourFormat(this) ? DateUtil.timeMillisToString24hFormat(mAlarm.getTime()) : DateUtil.timeMillisToString12hFormatWithoutText(mAlarm.getTime()));
        mAmPmLabel = (TextView) findViewById(R.id.am_pm);
        refreshAmPmLabel(mAlarm.getTime());

        // TimerTask runs on the timer's own thread, so each one-second tick posts its view update
        // to the UI thread. The timer is cancelled in onDestroy.
        mClockTimer = new Timer();
        // Arguments: first run immediately, then repeat every second.
        mClockTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                FeedbackActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timeLabel.setText(DateFormat.is24HourFormat(FeedbackActivity.this) ? DateUtil.timeMillisToString24hFormat(Calendar.getInstance().getTimeInMillis()) : DateUtil.timeMillisToString12hFormatWithoutText(Calendar.getInstance().getTimeInMillis()));
                        refreshAmPmLabel(Calendar.getInstance().getTimeInMillis());
                    }
                });
            }
        }, 0, DateUtils.SECOND_IN_MILLIS);

        TextView goalStatus = (TextView) findViewById(R.id.feedback_goal_status);
        TextView goalDescription = (TextView) findViewById(R.id.feedback_goal_description);

        // With a goal of 0, the status text and overlay stay as the layout defines them.
        if (mAlarm.getGoal() != 0) {
            if (isGoalReached) {
                findViewById(R.id.feedback_gradient_overlay).setBackgroundResource(R.drawable.gradient_feedback_reached);
                goalStatus.setText(R.string.feedback_goal_reached);
            } else {
                goalStatus.setText(R.string.feedback_goal_missed);
                findViewById(R.id.feedback_gradient_overlay).setBackgroundResource(R.drawable.gradient_feedback_missed);
            }
        }

        // The first two entries of the returned array fill the two placeholders of
        // feedback_woke_up_in.
        String[] goalTime = DateUtil.timeFormatForStatistics(this, dismissTime, false, true);

        // API 24 and above need the mode argument to fromHtml, while older versions only have the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            goalDescription.setText(Html.fromHtml(getString(R.string.feedback_woke_up_in, goalTime[0], goalTime[1]), Html.FROM_HTML_MODE_LEGACY));
        } else {
            goalDescription.setText(Html.fromHtml(getString(R.string.feedback_woke_up_in, goalTime[0], goalTime[1])));
        }

        Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        // Each view gets its own Animation instance so the two can have different offsets. The
        // status fades in after 400 ms and the description after 900 ms.
        fadeInAnimation.setStartOffset(400);
        goalStatus.startAnimation(fadeInAnimation);

        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fadeInAnimation.setStartOffset(900);
        goalDescription.startAnimation(fadeInAnimation);
    }

    /**
     * The AM/PM marker of the given time, the one the clock shows.
     */
    private void refreshAmPmLabel(long time) {
        // This is checked on every clock tick, so a change of the system 24-hour setting shows up
        // within a second.
        if (!DateFormat.is24HourFormat(this)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            mAmPmLabel.setVisibility(View.VISIBLE);
            mAmPmLabel.setText(calendar.get(Calendar.AM_PM) == Calendar.AM ? getResources().getString(R.string.alarm_am) : getResources().getString(R.string.alarm_pm));
        } else {
            mAmPmLabel.setVisibility(View.GONE);
        }
    }

    private void setScreenBackground(String wallpaperPath, String randomWallpaperUrl) {
        // Preference order: the local wallpaper file, then the random wallpaper URL if the network
        // is up, otherwise the precompiled theme image. Picasso loads asynchronously and reports
        // the result to mBitmapTarget.
        if (!TextUtils.isEmpty(wallpaperPath)) {
            Picasso.with(this).load(new File(wallpaperPath)).into(mBitmapTarget);
        } else if (!TextUtils.isEmpty(randomWallpaperUrl)) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                Picasso.with(this).load(randomWallpaperUrl).into(mBitmapTarget);
            } else {
                loadPrecompiledThemeImageResource();
            }
        } else {
            loadPrecompiledThemeImageResource();
        }
    }

    /**
     * Loads the precompiled theme image from the drawable resources. Used as a fallback when the network is unavailable.
     */
    private void loadPrecompiledThemeImageResource() {
        try {
            int resId = 0;
            // If there is an alarm, get its theme. Get the random theme id if the theme of the alarm is "random"
            if (mAlarm != null) {
                // The resource name is "img_precompiled_" plus a theme id, taken from
                // getRandThemeId for the random theme. A theme id of 3 gives "img_precompiled_3".
                // getIdentifier returns 0 when no resource has that name.
                resId = getResources().getIdentifier("img_precompiled_" + (mAlarm.getTheme().getId() == Theme.RANDOM_THEME_ID ? mAlarm.getTheme().getRandThemeId() : mAlarm.getTheme().getId()), DRAWABLE, getPackageName());
            }
            // If there is no alarm or resource retrieval failed, use the generic image
            if (resId == 0) {
                resId = getResources().getIdentifier("img_generic", DRAWABLE, getPackageName());
            }
            // If even img_generic is missing, nothing is loaded and the background stays as it is.
            if (resId != 0) {
                Picasso.with(this).load(resId).into(mBitmapTarget);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // An IllegalArgumentException from the lookup or the load falls back to the generic
            // image.
            loadDefaultImage();
        }
    }

    private void loadDefaultImage() {
        int resId = getResources().getIdentifier("img_generic", DRAWABLE, getPackageName());
        if (resId != 0) {
            Picasso.with(this).load(resId).into(mBitmapTarget);
        }
    }

    /**
     * The Target is kept in a field because Picasso holds targets only weakly. A target created
     * inline could be collected before the load finishes.
     */
    private final Target mBitmapTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            mBackgroundImage.setImageBitmap(bitmap);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // Failure chain: the first failure deletes the wallpaper file and tries the alarm's
            // random wallpaper URL if the network is up, else the precompiled theme image. The
            // second failure goes to the precompiled image, and with the count at 2 the generic
            // image is loaded.
            if (mFallbackCount == 0) {
                if (mWallpaperPath != null && !mWallpaperPath.isEmpty()) {
                    new File(mWallpaperPath).delete();
                }
                mWallpaperPath = "";
                mFallbackCount++;
                String randomThemeUrl = mAlarm.getRandomWallpaperUrl();
                if (NetworkUtils.isNetworkAvailable(FeedbackActivity.this) && randomThemeUrl != null) {
                    Picasso.with(FeedbackActivity.this).load(randomThemeUrl).into(mBitmapTarget);
                } else {
                    loadPrecompiledThemeImageResource();
                }
            } else if (mFallbackCount == 1) {
                mFallbackCount++;
                loadPrecompiledThemeImageResource();
            } else if (mFallbackCount == 2) {
                loadDefaultImage();
            }
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    private void openHomeActivity() {
        if (!TextUtils.isEmpty(mWallpaperPath)) {
            // The wallpaper file is used by this screen only, so it is removed when the screen is
            // left.
            new File(mWallpaperPath).delete();
        }
        // Closes the watch's feedback screen too.
        DataSender.send(this, CommonConstants.PATH_DISMISS_FEEDBACK_SCREEN_ON_WEAR, new DataMap());

        Intent homeIntent = new Intent(this, HomeActivity.class);
        // NEW_TASK with CLEAR_TASK wipes the current task, so HomeActivity becomes its root and
        // the back key cannot return here.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(homeIntent);
        finish();
    }

    private class LocalWearMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts on the same action without this extra set to true are ignored.
            if (intent.getBooleanExtra("com.rendaro.alert.dismiss_feedback_screen", false)) {
                // The wallpaper file serves this screen only, as in openHomeActivity.
                if (!TextUtils.isEmpty(mWallpaperPath)) {
                    new File(mWallpaperPath).delete();
                }
                // Unlike openHomeActivity, this finishes without starting HomeActivity or
                // notifying the watch.
                FeedbackActivity.this.finish();
            }
        }
    }
}
