/*
 * Starts sharing and rating flows that point at the app's store page, and reports which social
 * logins are stored. Each share builds a link from the package name and sends it by a different
 * route: PlusShare for Google+, a tweet-intent URL opened with ACTION_VIEW for Twitter, and a
 * ShareDialog for Facebook. Each share and the rating posts an analytics event through
 * FlurryManager. The Google and Facebook paths cast the context, so it must be an Activity.
 */
package com.rendaro.alert.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.facebook.FacebookSdkNotInitializedException;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.plus.PlusShare;
import com.rendaro.alert.R;
import com.rendaro.alert.analytics.FlurryManager;
import com.rendaro.alert.storage.SharedPreferencesWrapper;

public class SocialUtils {

    private static final String LOG_TAG = SocialUtils.class.getSimpleName();
    private static final String TWITTER_BASE_TEXT = "https://twitter.com/intent/tweet?text=";

    /**
     * These are indices into the array from getActiveSocialLogin, whose element order must stay
     * Facebook, Google, Twitter.
     */
    public static final int FACEBOOK_LOGGED_IN = 0;
    public static final int GOOGLE_LOGGED_IN = 1;
    public static final int TWITTER_LOGGED_IN = 2;

    public interface OnSocialShareEventListener {
        void onShare(boolean isShared);
    }

    /**
     * Reads the three stored flags again on every call into a new array, e.g. only Google logged
     * in gives {false, true, false}.
     */
    public static boolean[] getActiveSocialLogin() {
        boolean[] loggedIn = new boolean[]{
                SharedPreferencesWrapper.isFacebookLoggedIn(),
                SharedPreferencesWrapper.isGoogleLoggedIn(),
                SharedPreferencesWrapper.isTwitterLoggedIn()
        };
        return loggedIn;
    }

    /**
     * Posts the event before launching, so it counts attempts too. A missing market: handler is
     * only logged, and the caller gets no signal.
     */
    public static void rateAppOnGooglePlay(Context context){
        try {
            FlurryManager.postEvent("rate_settings");
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Log.e(LOG_TAG, e.getMessage(), e);
        }
    }

    /**
     * Uses request code 0. The listener hears true as soon as the share screen starts, before any
     * result returns, and false only when no activity takes the intent. The event is posted only
     * on the true path.
     */
    public static void shareOnGoogle(Context context, OnSocialShareEventListener onSocialShareEventListener){
        try {
            Intent shareIntent = new PlusShare.Builder(context)
                    .setType("text/plain")
                    .setText(context.getString(R.string.settings_default_share_message))
                    .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()))
                    .getIntent();

            ((Activity)context).startActivityForResult(shareIntent, 0);
            onSocialShareEventListener.onShare(true);
            FlurryManager.postEvent("share", "channel", "google");
        } catch (ActivityNotFoundException e) {
            onSocialShareEventListener.onShare(false);
        }
    }

    public static void shareOnTwitter(Context context){
        Intent shareIntent = new Intent(Intent.ACTION_VIEW);
        // The share message, a newline and the store link all follow text=.
        // ActivityNotFoundException is not caught here, so it reaches the caller.
        shareIntent.setData(Uri.parse(TWITTER_BASE_TEXT
                + context.getString(R.string.settings_default_share_message)
                + "\nhttps://play.google.com/store/apps/details?id="
                + context.getPackageName()));
        context.startActivity(shareIntent);
        FlurryManager.postEvent("share", "channel", "twitter");
     }

    public static void shareOnFacebook(Context context){
        // Posted before the dialog is built, so it is recorded even when the SDK is not
        // initialized and only an error is logged. Only the link is shared.
        FlurryManager.postEvent("share", "channel", "facebook");
        try {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id="
                            + context.getPackageName()))
                    .build();
            ShareDialog shareDialog = new ShareDialog((Activity)context);
            shareDialog.show(linkContent);
        } catch (FacebookSdkNotInitializedException e) {
            Log.e(LOG_TAG, "Facebook not initialized!");
        }
    }
}
