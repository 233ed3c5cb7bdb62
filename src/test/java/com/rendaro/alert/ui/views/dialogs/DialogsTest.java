/*
 * Robolectric tests for each dialog, shown from a LoginActivity built in setUp. Most tests
 * subclass a dialog anonymously and supply the button handlers. They then read texts through text
 * and press buttons through click, which idles the main looper so posted work runs. Steps that
 * wait on the test server poll for up to 10 s, idling the main looper and sleeping 5 ms each pass.
 * Results are checked as started intents, toasts, stored preferences and server replies.
 */
package com.rendaro.alert.ui.views.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.rendaro.alert.AppTestRunner;
import com.rendaro.alert.R;
import com.rendaro.alert.model.restful.SocialLoginResponse;
import com.rendaro.alert.rest.RequestResult;
import com.rendaro.alert.rest.VolleyRequestManager;
import com.rendaro.alert.rest.requests.SocialLoginRequest;
import com.rendaro.alert.rest.requests.UnlinkAccountRequest;
import com.rendaro.alert.storage.RedBullAlertApplication;
import com.rendaro.alert.storage.SharedPreferencesWrapper;
import com.rendaro.alert.ui.activities.LoginActivity;
import com.rendaro.alert.utils.FileUtil;
import com.rendaro.alert.utils.SocialUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * P23: each dialog, shown by a caller as its code expects, shows its texts and its buttons do what
 * its code says.
 */
@RunWith(AppTestRunner.class)
public class DialogsTest {

    private LoginActivity mActivity;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void rateOpensTheStorePageAndRemindCloses() {
        // Constructing the dialog shows it; this is asserted just below.
        RateDialog dialog = new RateDialog(mActivity) {
            @Override
            public void onRateClicked() {
                SocialUtils.rateAppOnGooglePlay(getContext());
                SharedPreferencesWrapper.setRateClicked(true);
                dismiss();
            }

            @Override
            public void onRemindClicked() {
                dismiss();
            }
        };
        assertTrue(dialog.isShowing());
        assertEquals("Rate now", text(dialog, R.id.dialog_action_rate));

        click(dialog, R.id.dialog_action_rate);

        // The rate handler must start an activity on the market details URI for this package.
        Intent rate = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=" + mActivity.getPackageName()), rate.getData());
        assertFalse(dialog.isShowing());
        // Rating sets the stored rate flag, so the dialog is no longer due.
        assertFalse(SharedPreferencesWrapper.showRateDialog());
    }

    @Test
    public void unlinkShowsTheNetworkAndOkUnlinksTheAccountAtTheServer() throws Exception {
        RequestResult<SocialLoginResponse> signIn = new RequestResult<>();
        // Signs in with Facebook so that the data manager holds a token, read before the dialog is
        // built.
        signIn.send(new SocialLoginRequest("fb-dialogs", "facebook", signIn, signIn));
        final String token = RedBullAlertApplication.sDataManager.getAccessToken();
        final RequestResult<String> unlinked = new RequestResult<>();
        UnlinkDialog dialog = new UnlinkDialog(mActivity, "facebook") {
            @Override
            public void onPositiveButtonClick() {
                VolleyRequestManager.getSharedInstance(getContext())
                        .addToRequestQueue(new UnlinkAccountRequest(token, "facebook", unlinked, unlinked));
                dismiss();
            }
        };
        assertEquals("Unlink your facebook account?", text(dialog, R.id.dialog_text));

        click(dialog, R.id.dialog_action_ok);
        long end = System.currentTimeMillis() + 10000;
        // Ends on a reply, on an error, or after 10 s.
        while (unlinked.value == null && unlinked.error == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }

        assertNull(unlinked.error);
        // The reply body is the failure message, so a mismatch shows what the server sent.
        assertTrue(unlinked.value, unlinked.value.contains("\"unlinked\":\"facebook\""));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void setGoalShowsASmallerGoalAndSetStoresTheGoalShown() {
        // A goal of 90 s; with true the dialog offers 90% of it, 81 s, shown as 1 min 21 s.
        SharedPreferencesWrapper.setGoal(90 * 1000);
        SetGoalDialog dialog = new SetGoalDialog(mActivity, true) {
            @Override
            public void onSetGoalClicked(long goalValue) {
                SharedPreferencesWrapper.setGoal(goalValue);
                dismiss();
            }

            @Override
            public void onCancelClicked() {
                dismiss();
            }
        };
        // 90 % of 90 s
        assertEquals("1", text(dialog, R.id.dialog_set_goal_minutes));
        assertEquals("21", text(dialog, R.id.dialog_set_goal_seconds));

        click(dialog, R.id.dialog_set_goal_set_button);

        // Set stores the goal shown, 81000 ms, not the earlier 90000.
        assertEquals(81 * 1000, SharedPreferencesWrapper.getGoal());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void socialShareAsksToSignInFirstAndSharesOnASignedInNetwork() {
        SocialShareDialog dialog = new SocialShareDialog(mActivity) {
            @Override
            public void shareOnFacebook() {
                SocialUtils.shareOnFacebook(mActivity);
            }

            @Override
            public void shareOnTwitter() {
                SocialUtils.shareOnTwitter(mActivity);
            }

            @Override
            public void shareOnGoogle() {
                SocialUtils.shareOnGoogle(mActivity, new SocialUtils.OnSocialShareEventListener() {
                    @Override
                    public void onShare(boolean isShared) {
                    }
                });
            }
        };

        // Not signed in to Twitter, so only a toast appears and no activity starts.
        click(dialog, R.id.dialog_action_twitter);
        assertEquals(mActivity.getString(R.string.social_login_needed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mActivity).getNextStartedActivity());

        // Once Facebook counts as signed in, the share becomes an ACTION_SEND carrying the store
        // link.
        SharedPreferencesWrapper.setFacebookLoggedIn(true);
        click(dialog, R.id.dialog_action_facebook);

        Intent share = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + mActivity.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareOrLoginSharesTheSavedCardAndSignsInWhereNeeded() throws Exception {
        // An empty card file under the share file name; the share must attach exactly this file's
        // URI.
        File card = new File(FileUtil.getProfileImagesDir(mActivity), mActivity.getString(R.string.share_file_format));
        new FileOutputStream(card).close();
        SharedPreferencesWrapper.setGoogleLoggedIn(true);
        ShareOrLoginDialog dialog = new ShareOrLoginDialog(mActivity, false);
        dialog.createClickListeners(true, mActivity);
        dialog.appendToTitle("Best ", -1);
        dialog.appendToTitle("0:42", 1);
        dialog.show();
        // The two appended parts join into one title.
        assertEquals("Best 0:42", text(dialog, R.id.share_title));
        assertEquals("Shared with Alert", text(dialog, R.id.share_footer));

        click(dialog, R.id.share_on_google);

        Intent share = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(card), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertFalse(dialog.isShowing());

        // The dialog closed after the share, so it is shown again before the Twitter tap.
        dialog.show();
        click(dialog, R.id.share_on_twitter);
        // Without a Twitter sign-in, the tap starts one, shows the progress view and sets the
        // in-progress flag.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.card_progress).getVisibility());
        assertTrue(dialog.isIsTwitterLoginOnProgress());
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 s until the Twitter sign-in has been stored.
        while (!SharedPreferencesWrapper.isTwitterLoggedIn() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(SharedPreferencesWrapper.isTwitterLoggedIn());
    }

    private static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void click(android.app.Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idling runs the main-thread work posted by the click before the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
