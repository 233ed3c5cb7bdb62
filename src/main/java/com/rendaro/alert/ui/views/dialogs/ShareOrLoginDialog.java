/*
 * Shows a share card whose three buttons share a saved image to Google+, Twitter or Facebook when
 * that account is logged in, and otherwise start that network's login. Hosts construct the card
 * and decorate it with the title, background and footer setters. They then call
 * createClickListeners with an activity that is a SocialLoginActivity. A login click shows the
 * progress overlay and raises a per-network in-progress flag, which the host can read and clear
 * through the getters and setters. Without a network connection, a snackbar appears instead of a
 * login starting.
 */
package com.rendaro.alert.ui.views.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.plus.PlusShare;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.listeners.EventListenerAdapter;
import com.rendaro.alert.R;
import com.rendaro.alert.analytics.FlurryManager;
import com.rendaro.alert.storage.SharedPreferencesWrapper;
import com.rendaro.alert.ui.activities.SocialLoginActivity;
import com.rendaro.alert.utils.FileUtil;
import com.rendaro.alert.utils.NetworkUtils;
import com.rendaro.alert.utils.SocialUtils;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.util.Arrays;

public class ShareOrLoginDialog extends Dialog {
    /**
     * appendToTitle builds this title up piece by piece. findViewById gives null if the layout
     * lacks the view, and appendToTitle checks for that.
     */
    private final TextView mTitle;
    /**
     * The button is created lazily on the first Twitter login click and reused on later clicks. It
     * is cleared when a dismiss listener is set.
     */
    private TwitterLoginButton mTwitterLoginButton;

    /**
     * Each flag is set after its login has been started. It is cleared only by its setter or by
     * setOnDismissListener.
     */
    private boolean mIsGoogleLoginOnProgress;
    private boolean mIsTwitterLoginOnProgress;
    private boolean mIsFacebookLoginOnProgress;

    public TwitterLoginButton getTwitterLoginButton() {
        return mTwitterLoginButton;
    }

    public ShareOrLoginDialog(Context context, boolean isChart) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The chart variant uses a different card layout. Both layouts must contain the ids looked
        // up below and in the setters.
        setContentView(isChart ? R.layout.card_share_chart : R.layout.card_share);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        // The window height is the screen width in pixels plus 50, so a 1080 px wide screen gives
        // a 1130 px tall window.
        lp.height = context.getResources().getDisplayMetrics().widthPixels + 50;

        getWindow().setAttributes(lp);

        mTitle = (TextView) findViewById(R.id.share_title);
        TextView footer = (TextView) findViewById(R.id.share_footer);
        // The footer string resource is parsed as HTML before it is shown.
        footer.setText(Html.fromHtml(context.getString(R.string.share_dialog_footer_text)));

    }

    /**
     * The buttons react only after this method has been called. The Google and Twitter login
     * branches cast the context to SocialLoginActivity, so it must be one for those branches to
     * work. appendPlayStoreLink adds the app's store listing URL, built from the package name, as
     * share text for Google+ and Twitter.
     */
    public void createClickListeners(final boolean appendPlayStoreLink, final Activity context) {


        findViewById(R.id.share_on_google).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPreferencesWrapper.isGoogleLoggedIn()) {
                    // The shared image is the file named by share_file_format in the profile
                    // images directory. If the directory or the file is missing, nothing is
                    // shared, but the event is still posted and the dialog is still dismissed.
                    File profileImagesDir = FileUtil.getProfileImagesDir(context);
                    if (profileImagesDir != null && profileImagesDir.exists()) {
                        File file = new File(profileImagesDir, context.getString(R.string.share_file_format));
                        if (file.exists()) {
                            Intent shareIntent = null;

                            if (appendPlayStoreLink) {
                                shareIntent = new PlusShare.Builder(context)
                                        .setType("image/jpeg")
                                        .setText("https://play.google.com/store/apps/details?id=" + context.getPackageName())
                                        .setStream(Uri.fromFile(file))
                                        .getIntent();
                            } else {
                                shareIntent = new PlusShare.Builder(context)
                                        .setType("image/jpeg")
                                        .setStream(Uri.fromFile(file))
                                        .getIntent();

                            }

                            context.startActivity(shareIntent);
                        }
                    }

                    FlurryManager.postEvent("share", "channel", "google");
                    dismiss();
                } else if (NetworkUtils.isNetworkAvailable(context)) {
                    // Google login is handed to the host activity. The dialog stays open with the
                    // progress overlay visible and the flag set.
                    showProgress();
                    ((SocialLoginActivity) context).signInGoogle();
                    mIsGoogleLoginOnProgress = true;
                } else {
                    showNoConnectionSnack(context);
                }
            }
        });

        findViewById(R.id.share_on_twitter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPreferencesWrapper.isTwitterLoggedIn()) {
                    File profileImagesDir = FileUtil.getProfileImagesDir(context);
                    if (profileImagesDir != null && profileImagesDir.exists()) {
                        File file = new File(profileImagesDir, context.getString(R.string.share_file_format));
                        if (file.exists()) {
                            // Only the image is attached unless appendPlayStoreLink also adds the
                            // store link as tweet text. builder.show() then opens the composer.
                            final TweetComposer.Builder builder = new TweetComposer.Builder(context).image(Uri.fromFile(file));

                            if (appendPlayStoreLink) {
                                builder.text("https://play.google.com/store/apps/details?id=" + context.getPackageName());
                            }

                            builder.show();
                        }
                    }
                    FlurryManager.postEvent("share", "channel", "twitter");
                    dismiss();
                } else if (NetworkUtils.isNetworkAvailable(context)) {
                    showProgress();
                    // The callback is taken from the host activity once, when the button is
                    // created, and later clicks reuse it.
                    if (mTwitterLoginButton == null) {
                        mTwitterLoginButton = new TwitterLoginButton(context);
                        mTwitterLoginButton.setCallback(((SocialLoginActivity) context).signInTwitter());
                    }
                    // performClick runs the button's own click handling, which starts Twitter
                    // authorization even though the button is never added to the layout.
                    mTwitterLoginButton.performClick();
                    mIsTwitterLoginOnProgress = true;
                } else {
                    showNoConnectionSnack(context);
                }
            }
        });

        findViewById(R.id.share_on_facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPreferencesWrapper.isFacebookLoggedIn()) {
                    // canShow reports whether the Facebook share dialog can present photo content.
                    // If it cannot, SocialUtils.shareOnFacebook is used instead and no share event
                    // is posted here.
                    if (ShareDialog.canShow(SharePhotoContent.class)) {
                        ShareDialog shareDialog = new ShareDialog(context);
                        File profileImagesDir = FileUtil.getProfileImagesDir(context);
                        if (profileImagesDir != null && profileImagesDir.exists()) {
                            File file = new File(profileImagesDir, context.getString(R.string.share_file_format));
                            // decodeFile returns null when the file is missing or cannot be
                            // decoded, so this one check covers both cases.
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                            if (bitmap != null) {
                                SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
                                SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
                                shareDialog.show(content);
                            }
                        }
                        FlurryManager.postEvent("share", "channel", "facebook");
                    } else {
                        SocialUtils.shareOnFacebook(context);
                    }
                    // The dialog is dismissed in both Facebook branches, even when no photo was
                    // shown.
                    dismiss();
                } else if (NetworkUtils.isNetworkAvailable(context)) {
                    showProgress();
                    FlurryManager.postEvent("login", "channel", "facebook");
                    // This login requests only the user_friends read permission, and the branch
                    // posts a login event rather than a share event.
                    LoginManager.getInstance().logInWithReadPermissions(context, Arrays.asList("user_friends"));
                    mIsFacebookLoginOnProgress = true;
                } else {
                    showNoConnectionSnack(context);
                }
            }
        });
    }

    /**
     * Shows a snackbar with the no-internet text. Its event listener does nothing on show or on
     * dismiss.
     */
    private void showNoConnectionSnack(Context context) {
        SnackbarManager.show(
                Snackbar.with(context)
                        .actionColor(context.getResources().getColor(R.color.primary))
                        .eventListener(new EventListenerAdapter() {
                            @Override
                            public void onShow(Snackbar snackbar) {
                            }

                            @Override
                            public void onDismiss(Snackbar snackbar) {
                            }
                        })
                        .text(context.getResources().getString(R.string.snack_no_internet))
        );
    }

    /**
     * The getter and setter pairs below let the host read and reset each network's login flag.
     */
    public boolean isIsGoogleLoginOnProgress() {
        return mIsGoogleLoginOnProgress;
    }

    public void setIsGoogleLoginOnProgress(boolean isGoogleLoginOnProgress) {
        mIsGoogleLoginOnProgress = isGoogleLoginOnProgress;
    }

    public boolean isIsTwitterLoginOnProgress() {
        return mIsTwitterLoginOnProgress;
    }

    public void setIsTwitterLoginOnProgress(boolean isTwitterLoginOnProgress) {
        mIsTwitterLoginOnProgress = isTwitterLoginOnProgress;
    }

    public boolean isIsFacebookLoginOnProgress() {
        return mIsFacebookLoginOnProgress;
    }

    public void setIsFacebookLoginOnProgress(boolean isFacebookLoginOnProgress) {
        mIsFacebookLoginOnProgress = isFacebookLoginOnProgress;
    }

    /**
     * style is only compared with -1: -1 adds plain text, and any other value, such as 0, adds the
     * text in bold. The first non-empty piece replaces an empty title, and later pieces are
     * appended. Empty or null text and a missing title view are ignored.
     */
    public void appendToTitle(CharSequence text, int style) {
        if (mTitle != null && !TextUtils.isEmpty(text)) {
            if (TextUtils.isEmpty(mTitle.getText())) {
                if (style != -1) {
                    Spannable word = new SpannableString(text);
                    // The bold span covers the whole piece, from 0 to its length, and its
                    // exclusive ends keep it from stretching over text appended later.
                    word.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTitle.setText(word);
                } else {
                    mTitle.setText(text);
                }
            } else {
                if (style != -1) {
                    Spannable word = new SpannableString(text);
                    word.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTitle.append(word);
                } else {
                    mTitle.append(text);
                }
            }
        }
    }

    /**
     * The three image setters all target share_bg_image, so the last call wins. Likewise,
     * setSingleColorBg and setGradientBg each replace the background the other set on the
     * container.
     */
    public void setBackgroundImageResource(int resId) {
        ((ImageView) findViewById(R.id.share_bg_image)).setImageResource(resId);
    }

    public void setBackgroundImageDrawable(Drawable drawable) {
        ((ImageView) findViewById(R.id.share_bg_image)).setImageDrawable(drawable);
    }

    public void setBackgroundImageBitmap(Bitmap bitmap) {
        ((ImageView) findViewById(R.id.share_bg_image)).setImageBitmap(bitmap);
    }

    public void setFooterText(int resId) {
        ((TextView) findViewById(R.id.share_footer)).setText(Html.fromHtml(getContext().getString(resId)));
    }

    public void setSingleColorBg() {
        findViewById(R.id.share_content_container).setBackgroundResource(R.color.redbull_blue_dark);
    }

    public void setGradientBg() {
        findViewById(R.id.share_content_container).setBackgroundResource(R.drawable.gradient_card_background);
    }

    public View getContentView() {
        return findViewById(R.id.share_content_container);
    }

    /**
     * Every login branch shows this overlay, and hideProgress is the only method in this class
     * that hides it again.
     */
    public void showProgress() {
        findViewById(R.id.card_progress).setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        findViewById(R.id.card_progress).setVisibility(View.GONE);
    }

    /**
     * Besides installing the listener, this clears the cached Twitter button and all three login
     * flags at the moment it is called, not when the dialog is later dismissed.
     */
    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
        mTwitterLoginButton = null;
        mIsGoogleLoginOnProgress = false;
        mIsTwitterLoginOnProgress = false;
        mIsFacebookLoginOnProgress = false;
    }
}
