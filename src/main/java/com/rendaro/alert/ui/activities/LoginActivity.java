/*
 * Runs the first-launch onboarding and social sign-in screen. On a first start it builds rotating
 * promotional copy and wires up Google, Facebook and Twitter sign-in plus a skip link; on any
 * later start it forwards straight to HomeActivity. Sign-in work is started through methods
 * inherited from SocialLoginActivity, which reports back through onRequestSuccessful or
 * onRequestFailed. While a login flow or the no-connection snackbar is active,
 * activateButtons(false) locks all four controls, and a cancel, failure or snackbar dismissal
 * unlocks them. A flag for a pending Twitter login survives instance-state saving so that the
 * returning result can still reach the Twitter button.
 */
package com.rendaro.alert.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import com.android.volley.VolleyError;
import com.appsflyer.AppsFlyerLib;
import com.facebook.login.LoginManager;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.listeners.EventListenerAdapter;
import com.rendaro.alert.R;
import com.rendaro.alert.analytics.FlurryManager;
import com.rendaro.alert.storage.SharedPreferencesWrapper;
import com.rendaro.alert.utils.NetworkUtils;
import com.rendaro.alert.utils.TypeFaceManager;
import com.rendaro.alert.utils.TypefaceSpan;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.Arrays;

/**
 * Activity responsible for performing a login.
 */
public class LoginActivity extends SocialLoginActivity {

    /**
     * Intent extra key put on the forward to HomeActivity when the login screen is bypassed on a
     * later start.
     */
    private static final String IS_NOT_FIRST_START = "is_not_first_start";

    /**
     * Intent extra key telling HomeActivity whether it was opened after a successful social
     * sign-in (true) or through the skip link (false).
     */
    private static final String SOCIAL_LOGIN = "social_login";

    /**
     * Bundle key under which mOngoingTwitterLogin is saved; it is written only when the flag is
     * true, and a missing key on restore leaves the field false.
     */
    private static final String IS_ONGOING_TWITTER_LOGIN = "isOngoingTwitterLogin";
    private Button mFacebookButton;
    private Button mGoogleButton;
    private TwitterLoginButton mTwitterButton;
    /**
     * Set when a Twitter login starts and cleared after the next activity result has been passed
     * to mTwitterButton, so results reach the Twitter button only while a Twitter flow is pending.
     */
    private boolean mOngoingTwitterLogin;
    private TextView mSkipButton;
    private ViewSwitcher mSocialLoginViewSwitcher;
    private CircularProgressBar mProgress;

    /**
     * Duration in milliseconds of the slide animations run when the no-connection snackbar shows
     * or hides.
     */
    private static final int ANIMATION_TIME = 250;
    /**
     * Vertical offset in pixels by which the login controls are raised while the snackbar is
     * showing and lowered again on dismissal.
     */
    private final static int DISTANCE_TO_ANIMATE = 80;
    /**
     * Milliseconds each background image and copy panel stays on screen before its ViewFlipper
     * advances; both flippers share this interval.
     */
    private static final int FLIP_INTERVAL = 6000;

    @Override
    public void onBackPressed() {
        // Records that the user left the login screen with back before finishing it.
        FlurryManager.postEvent("login_drop_out");
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lowers the stored launch count by one, guarded so that a count of zero is never
        // decremented.
        if (SharedPreferencesWrapper.getLaunchCount() != 0)
            SharedPreferencesWrapper.decrementLaunchCount();

        // Restores the pending-Twitter flag after recreation so the result delivered afterwards
        // still reaches the Twitter button in onActivityResult.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(LoginActivity.IS_ONGOING_TWITTER_LOGIN)) {
                mOngoingTwitterLogin = savedInstanceState.getBoolean(LoginActivity.IS_ONGOING_TWITTER_LOGIN);
            }
        }

        // Reports the launch to the install-attribution library on every creation, before the
        // first-start branch runs.
        AppsFlyerLib.sendTracking(getApplicationContext());

        // A first start shows the login layout; any later start updates the stored version if
        // needed, then jumps to HomeActivity and finishes this activity so back does not return
        // here.
        if (SharedPreferencesWrapper.isFirstStart()) {
            SharedPreferencesWrapper.setLaunchCount(true);
            SharedPreferencesWrapper.setAppVersion("1.2.0");
            setContentView(R.layout.activity_login);

            initializeViews();
        } else {
            // When a stored version exists and differs from the hard-coded one, the version is
            // updated and setLaunchCount(true) is called; a null stored version skips this step
            // entirely.
            if ((SharedPreferencesWrapper.getAppVersion() != null) && (!SharedPreferencesWrapper.getAppVersion().equals("1.2.0"))) {
                SharedPreferencesWrapper.setAppVersion("1.2.0");
                SharedPreferencesWrapper.setLaunchCount(true);
            }
            Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
            intent.putExtra(IS_NOT_FIRST_START, true);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled sign-in flow re-enables all the buttons that were locked when the flow
        // began.
        if (resultCode == RESULT_CANCELED) {
            activateButtons(true);
        }

        // The Twitter button receives the result only while a Twitter login is flagged, and the
        // flag is cleared after one forwarded result.
        if (mOngoingTwitterLogin) {
            mTwitterButton.onActivityResult(requestCode, resultCode, data);
            mOngoingTwitterLogin = false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mOngoingTwitterLogin) {
            outState.putBoolean(LoginActivity.IS_ONGOING_TWITTER_LOGIN, true);
        }
    }

    /**
     * Find views for this layout and add listeneres to the social login
     * buttons and Twitter login button
     */
    @SuppressLint("NewApi")
    private void initializeViews() {
        // Background images start rotating every FLIP_INTERVAL ms as soon as the layout is built.
        ViewFlipper backgroundFlipper = (ViewFlipper) findViewById(R.id.login_background_flipper);
        backgroundFlipper.setFlipInterval(FLIP_INTERVAL);
        backgroundFlipper.startFlipping();

        // Bool resources decide which parts of the copy get colored red
        boolean colorizePartOneToRedOfCopy1 = getResources().getBoolean(R.bool.should_colorize_to_red_part_one_of_copy1);
        boolean colorizePartTwoToRedOfCopy1 = getResources().getBoolean(R.bool.should_colorize_to_red_part_two_of_copy1);

        String string;
        Spannable spannable;
        TextView copy1TextView;

        copy1TextView = (TextView) findViewById(R.id.login_copy_1);
        // Copy for login screen number 1
        // Part one
        string = getString(R.string.prepare_to_get_up_fast_part1).toUpperCase();
        spannable = new SpannableString(string);

        // Check if append part 1 of copy 1 should be colored to redbull red
        if (colorizePartOneToRedOfCopy1) {
            // The red color and the medium typeface at the 22 dimension cover the whole part, from
            // index 0 to its length; EXCLUSIVE_EXCLUSIVE keeps the spans from growing if text is
            // later inserted at either edge.
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.redbull_red)), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new TypefaceSpan(LoginActivity.this, getString(R.string.roboto_medium), R.dimen.font_22), 0, string.length(),
                              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        copy1TextView.append(spannable);

        // Part two
        string = getString(R.string.prepare_to_get_up_fast_part2).toUpperCase();
        spannable = new SpannableString(string);

        // Check if append part 2 of copy 1 should be colored to redbull red
        if (colorizePartTwoToRedOfCopy1) {
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.redbull_red)), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Part two always gets the medium typeface, whether or not it is red.
        spannable.setSpan(new TypefaceSpan(LoginActivity.this, getString(R.string.roboto_medium), R.dimen.font_22), 0, string.length(),
                          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        copy1TextView.append(spannable);

        // Part three
        string = getString(R.string.prepare_to_get_up_fast_part3).toUpperCase();
        spannable = new SpannableString(string);

        // Check if append part 3 of copy 1 should be colored to redbull red
        if (!colorizePartOneToRedOfCopy1 && !colorizePartTwoToRedOfCopy1) {
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.redbull_red)), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new TypefaceSpan(LoginActivity.this, getString(R.string.roboto_medium), R.dimen.font_22), 0, string.length(),
                              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (colorizePartTwoToRedOfCopy1) {
            spannable.setSpan(new TypefaceSpan(LoginActivity.this, getString(R.string.roboto_medium), R.dimen.font_22), 0, string.length(),
                              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        copy1TextView.append(spannable);

        // Copy for login screen number 2
        boolean colorizePartTwoToRedOfCopy2 = getResources().getBoolean(R.bool.should_colorize_to_red_part_two_of_copy2);

        string = getString(R.string.set_goals_and_track_your_performance_part1).toUpperCase();
        spannable = new SpannableString(string);
        TextView copy2TextView = (TextView) findViewById(R.id.login_copy_2);
        // Part one of copy 2 is appended with no spans, so it keeps the TextView's default style.
        copy2TextView.append(spannable);

        string = getString(R.string.set_goals_and_track_your_performance_part2).toUpperCase();
        spannable = new SpannableString(string);
        // Check if append part 2 of copy 2 should be colored to red
        if (colorizePartTwoToRedOfCopy2) {
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.redbull_red)), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new TypefaceSpan(LoginActivity.this, getString(R.string.roboto_medium), R.dimen.font_22), 0, string.length(),
                              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannable.setSpan(new TypefaceSpan(LoginActivity.this, getString(R.string.roboto_medium), R.dimen.font_22), 0, string.length(),
                              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        copy2TextView.append(spannable);

        string = getString(R.string.set_goals_and_track_your_performance_part3).toUpperCase();
        spannable = new SpannableString(string);
        // Check if append part 3 of copy 2 should be colored to red
        if (!colorizePartTwoToRedOfCopy2) {
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.redbull_red)), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new TypefaceSpan(LoginActivity.this, getString(R.string.roboto_medium), R.dimen.font_22), 0, string.length(),
                              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannable.setSpan(new TypefaceSpan(LoginActivity.this, getString(R.string.roboto_medium), R.dimen.font_22), 0, string.length(),
                              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        copy2TextView.append(spannable);

        // Copy for login screen number 3
        boolean colorizePartOneOfCopy3 = getResources().getBoolean(R.bool.should_colorize_part_one_of_copy3);

        string = getString(R.string.get_instant_feedback_part1).toUpperCase();
        spannable = new SpannableString(string);

        // In copy 3 a single flag decides which part gets the red color and medium typeface: true
        // styles part one, false styles part two, and the other part keeps the default look.
        TextView copy3TextView = (TextView) findViewById(R.id.login_copy_3);

        // Check if append part 1 of copy 3 should be colored to red
        if (colorizePartOneOfCopy3) {
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.redbull_red)), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new TypefaceSpan(LoginActivity.this, getString(R.string.roboto_medium), R.dimen.font_22), 0, string.length(),
                              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        copy3TextView.append(spannable);

        string = getString(R.string.get_instant_feedback_part2).toUpperCase();
        spannable = new SpannableString(string);
        // Check if append part 2 of copy 3 should be colored to red
        if (!colorizePartOneOfCopy3) {
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.redbull_red)), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new TypefaceSpan(LoginActivity.this, getString(R.string.roboto_medium), R.dimen.font_22), 0, string.length(),
                              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        copy3TextView.append(spannable);

        // The copy panels rotate on the same interval as the background images.
        ViewFlipper copyFlipper = (ViewFlipper) findViewById(R.id.login_copy_flipper);
        copyFlipper.setFlipInterval(FLIP_INTERVAL);
        copyFlipper.startFlipping();

        mSocialLoginViewSwitcher = (ViewSwitcher) findViewById(R.id.social_login_container);
        // Tapping the social login button advances the switcher to its next child.
        findViewById(R.id.social_login_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSocialLoginViewSwitcher.showNext();
            }
        });

        mProgress = (CircularProgressBar) findViewById(R.id.login_progress);

        mTwitterButton = (TwitterLoginButton) findViewById(R.id.login_twitter_button);

        // The Twitter button's background, padding, icon, typeface, text and size are all set in
        // code. API levels below Jelly Bean lack View.setBackground, so the deprecated
        // setBackgroundDrawable is used there.
        final Resources resources = getResources();
        // Style the Twitter login button in code
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // noinspection deprecation
            mTwitterButton.setBackgroundDrawable(resources.getDrawable(R.drawable.selector_background_twitter_blue));
        } else {
            mTwitterButton.setBackground(resources.getDrawable(R.drawable.selector_background_twitter_blue));
        }
        mTwitterButton.setCompoundDrawablePadding(resources.getDimensionPixelSize(R.dimen.large_padding));

        // Elevation is applied only above KitKat watch, where the API exists; 2 dp is converted to
        // pixels by screen density, so a density of 3.0 gives 6 px.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            float elevation = 2;
            mTwitterButton.setElevation(resources.getDisplayMetrics().density * elevation);
        }

        // Set padding to zero for the text in the button
        mTwitterButton.setPadding(0, 0, 0, 0);

        // Set custom drawable and typeface, text size for twitter login button
        mTwitterButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_social_login_twitter, 0, 0, 0);
        mTwitterButton.setTypeface(TypeFaceManager.get(this, resources.getString(R.string.roboto_light)));
        // The label resource is parsed as HTML, so any markup in it becomes styled text.
        mTwitterButton.setText(Html.fromHtml(resources.getString(R.string.login_twitter)));
        // The size of 14 is in scaled pixels, so the text follows the user's font-size setting.
        mTwitterButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        // Attach callback for Twitter login
        mTwitterButton.setCallback(signInTwitter());

        mGoogleButton = (Button) findViewById(R.id.login_google_button);
        mFacebookButton = (Button) findViewById(R.id.login_facebook_button);

        mGoogleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An offline tap only shows the snackbar. An online tap logs the channel, shows
                // the spinner, starts Google sign-in and locks the buttons until a result, cancel
                // or failure.
                if (NetworkUtils.isNetworkAvailable(LoginActivity.this)) {
                    FlurryManager.postEvent("login", "channel", "google");
                    mProgress.setVisibility(View.VISIBLE);
                    signInGoogle();
                    activateButtons(false);
                } else {
                    showNoConnectionSnack();
                }
            }
        });

        // The Facebook result callback is registered once, before any click, against the callback
        // manager provided by the parent class.
        LoginManager.getInstance().registerCallback(getCallbackManager(), getFacebookLoginCallback());

        mFacebookButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isNetworkAvailable(LoginActivity.this)) {
                    FlurryManager.postEvent("login", "channel", "facebook");
                    // Only the user_friends read permission is requested.
                    LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("user_friends"));
                    activateButtons(false);
                } else {
                    showNoConnectionSnack();
                }
            }
        });

        mTwitterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other providers, the Twitter analytics event is posted whether or not
                // the network is available; when online, this listener only sets the pending flag
                // and locks the buttons.
                if (!NetworkUtils.isNetworkAvailable(LoginActivity.this)) {
                    showNoConnectionSnack();
                } else {
                    mOngoingTwitterLogin = true;
                    activateButtons(false);
                }

                FlurryManager.postEvent("login", "channel", "twitter");
            }
        });

        mSkipButton = (TextView) findViewById(R.id.login_get_started_button);
        mSkipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryManager.postEvent("login", "channel", "skip");
                // Skipping opens HomeActivity with SOCIAL_LOGIN set to false.
                openHomeActivity(false);
            }
        });
    }

    /**
     * Shows a no-internet snackbar. While it is visible, all buttons are disabled and the switcher
     * and skip link slide up DISTANCE_TO_ANIMATE px over ANIMATION_TIME ms; on dismissal they
     * slide back and the buttons are re-enabled. Both moves are relative to the current y, so a
     * view at y=1000 goes to 920 and back to 1000.
     */
    private void showNoConnectionSnack() {
        SnackbarManager.show(
                Snackbar.with(LoginActivity.this).actionColor(getResources().getColor(R.color.primary)).eventListener(new EventListenerAdapter() {
                    @Override
                    public void onShow(Snackbar snackbar) {
                        activateButtons(false);
                        mSocialLoginViewSwitcher.animate().y(mSocialLoginViewSwitcher.getY() - DISTANCE_TO_ANIMATE)
                                .setDuration(ANIMATION_TIME).start();
                        mSkipButton.animate().y(mSkipButton.getY() - DISTANCE_TO_ANIMATE).setDuration(ANIMATION_TIME).start();
                    }

                    @Override
                    public void onDismiss(Snackbar snackbar) {
                        activateButtons(true);
                        mSocialLoginViewSwitcher.animate().y(mSocialLoginViewSwitcher.getY() + DISTANCE_TO_ANIMATE)
                                .setDuration(ANIMATION_TIME).start();
                        mSkipButton.animate().y(mSkipButton.getY() + DISTANCE_TO_ANIMATE).setDuration(ANIMATION_TIME).start();
                    }
                }).text(getResources().getString(R.string.snack_no_internet)));
    }

    @Override
    public void onRequestSuccessful(String token) {
        // Success moves on to HomeActivity flagged as a social login; the spinner is hidden after
        // startActivity and finish have been requested.
        openHomeActivity(true);
        hideProgress();
    }

    @Override
    public void onRequestFailed(VolleyError error) {
        // Failure keeps the user on this screen: an error snackbar is shown, the spinner is hidden
        // and all buttons are unlocked for a retry.
        SnackbarManager.show(Snackbar.with(LoginActivity.this).text(R.string.snack_sign_in_error));
        hideProgress();
        activateButtons(true);
    }

    @Override
    public void hideProgress() {
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        mProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Enables or disables all four login controls together. It is called with false when a flow
     * starts or the offline snackbar shows, and with true on cancel, failure or snackbar
     * dismissal.
     */
    private void activateButtons(boolean activate) {
        mSkipButton.setEnabled(activate);
        mFacebookButton.setEnabled(activate);
        mGoogleButton.setEnabled(activate);
        mTwitterButton.setEnabled(activate);
    }

    /**
     * Starts HomeActivity with the social-login flag and finishes this activity so back does not
     * return to the login screen.
     */
    private void openHomeActivity(boolean socialLogin) {
        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
        intent.putExtra(SOCIAL_LOGIN, socialLogin);
        startActivity(intent);
        finish();
    }
}
