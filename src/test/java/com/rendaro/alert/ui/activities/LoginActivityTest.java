/*
 * Robolectric tests of the login screen: the onboarding copies, the path without sign-in, each
 * social sign-in, and the offline case. setUp builds and resumes a new activity for every test.
 * signIn clicks a provider button and pumps the main looper until the activity finishes or ten
 * seconds pass. It then checks the stored token, and assertHomeOpened checks that the next started
 * activity is home with the expected social_login extra.
 */
package com.rendaro.alert.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.rendaro.alert.AppTestRunner;
import com.rendaro.alert.R;
import com.rendaro.alert.storage.RedBullAlertApplication;
import com.rendaro.alert.storage.SharedPreferencesWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * P22: LoginActivity started directly shows the onboarding; each sign-in gets the local server's
 * token, stores it and opens HomeActivity; "get started" opens it without one.
 */
@RunWith(AppTestRunner.class)
public class LoginActivityTest {

    /**
     * Rebuilt before each test, so no sign-in state carries over within the activity.
     */
    private LoginActivity mActivity;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void onboardingShowsTheCopiesAndGetStartedOpensHomeWithoutSignIn() {
        assertEquals("PREPARE TO GET UP FAST", text(R.id.login_copy_1));
        assertEquals("SET GOALS AND TRACK YOUR PERFORMANCE", text(R.id.login_copy_2));
        assertEquals("GET INSTANT FEEDBACK", text(R.id.login_copy_3));

        mActivity.findViewById(R.id.login_get_started_button).performClick();

        assertHomeOpened(false);
        // Without a sign-in the data manager must hold no access token.
        assertTrue(TextUtils.isEmpty(RedBullAlertApplication.sDataManager.getAccessToken()));
    }

    @Test
    public void facebookSignInStoresTheServersTokenAndOpensHome() throws Exception {
        // On top of the shared token checks in signIn, each provider test checks its own logged-in
        // flag and, where given, the stored name.
        signIn(R.id.login_facebook_button);
        assertTrue(SharedPreferencesWrapper.isFacebookLoggedIn());
        assertEquals("Local Facebook User", SharedPreferencesWrapper.getFacebookName());
    }

    @Test
    public void googleSignInStoresTheServersTokenAndOpensHome() throws Exception {
        signIn(R.id.login_google_button);
        assertTrue(SharedPreferencesWrapper.isGoogleLoggedIn());
        assertEquals("Local Google User", SharedPreferencesWrapper.getGoogleName());
    }

    @Test
    public void twitterSignInStoresTheServersTokenAndOpensHome() throws Exception {
        signIn(R.id.login_twitter_button);
        assertTrue(SharedPreferencesWrapper.isTwitterLoggedIn());
    }

    @Test
    public void signInWhileOfflineShowsTheNoInternetSnackbar() {
        ConnectivityManager connectivity = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, so the click must show the snackbar, start
        // nothing, and leave the provider logged out.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        mActivity.findViewById(R.id.login_facebook_button).performClick();
        // Idles the main looper so the work posted by the click, including the snackbar, runs
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        Snackbar snackbar = SnackbarManager.getCurrentSnackbar();
        assertNotNull(snackbar);
        assertEquals(mActivity.getString(R.string.snack_no_internet), snackbar.getText().toString());
        assertNull(shadowOf(mActivity).getNextStartedActivity());
        assertFalse(SharedPreferencesWrapper.isFacebookLoggedIn());
    }

    private void signIn(int buttonId) throws InterruptedException {
        mActivity.findViewById(buttonId).performClick();

        // The providers answer on the main looper, the server through Volley's threads.
        long end = System.currentTimeMillis() + 10000;
        // The loop ends as soon as the activity finishes after opening home, or at the ten-second
        // deadline, after which the assertions fail; the 5 ms sleeps give background threads time
        // between idles.
        while (!mActivity.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertHomeOpened(true);
        String token = RedBullAlertApplication.sDataManager.getAccessToken();
        assertFalse(TextUtils.isEmpty(token));
        // The token must be the same in the data manager and in the shared preferences.
        assertEquals(token, SharedPreferencesWrapper.getAccessToken());
    }

    private void assertHomeOpened(boolean socialLogin) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("HomeActivity was not opened", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The default is the opposite of the expected value, so a missing extra fails the check in
        // both cases.
        assertEquals(socialLogin, next.getBooleanExtra("social_login", !socialLogin));
        assertTrue(mActivity.isFinishing());
    }

    /**
     * Reads the text of a TextView in the activity by its id.
     */
    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }
}
