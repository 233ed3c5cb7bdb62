/*
 * Stand-in for the Facebook SDK's LoginManager: a login completes on the spot, without network,
 * for one local account. It sets the current Profile (name, picture URL) and AccessToken (a token
 * made up per login) and hands a LoginResult to the registered callback on the main looper.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {

    private static final String LOG_TAG = "LoginManager";

    private static final String LOCAL_USER_NAME = "Local Facebook User";
    private static final String LOCAL_USER_PICTURE = "http://localhost/avatars/facebook_local_user.png";

    private static final LoginManager sInstance = new LoginManager();

    private FacebookCallback<LoginResult> mCallback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        mCallback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Log.i(LOG_TAG, "logInWithReadPermissions: " + permissions);
        final AccessToken accessToken = new AccessToken("fb-" + UUID.randomUUID());
        AccessToken.setCurrentAccessToken(accessToken);
        Profile.setCurrentProfile(new Profile(LOCAL_USER_NAME, LOCAL_USER_PICTURE));

        final FacebookCallback<LoginResult> callback = mCallback;
        final LoginResult result = new LoginResult(accessToken);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(result);
                }
            });
        }
    }
}
