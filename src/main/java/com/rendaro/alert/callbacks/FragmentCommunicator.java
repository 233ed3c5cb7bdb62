package com.rendaro.alert.callbacks;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;
import com.rendaro.alert.model.Alarm;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Use this interface as needed
 * This will be used mainly from fragments that want to interact with the main activity
 * And then, the message might be forwarded to other fragments (or the activities themselves)
 */
public interface FragmentCommunicator {

    /**
     * Called from a fragment to tell the main activity which alarm is being edited.
     */
    void setAlarmIsInEditMode(Alarm alarmToEdit); // it will be called from a Fragment in order to notify the main Activity

    void setAlarmIsInEditMode();

    void onReceiveTagFromAlarmFragment(String tag);

    void onReceiveTagFromStatsFragment(String tag);

    void onReceiveTagFromLeaderBoardFragment(String tag);

    /**
     * The flag says whether a snackbar was shown, so the activity can move the floating button out
     * of its way.
     */
    void onMoveFabBecauseOfSnackBar(boolean wasSnackBarShown);

    void onMoveFabBecauseOfListScroll(boolean moveDown);

    void onAlarmSaved();

    /**
     * The social sign-ins the leaderboard offers; the main activity signs in and stores the token.
     */
    Callback<TwitterSession> signInTwitter();

    void signInGoogle();

    CallbackManager getCallbackManager();

    FacebookCallback<LoginResult> getFacebookLoginCallback();
}
