/*
 * Each provider's sign-in ends in sendLoginRequest, which shows progress and queues one server
 * request whose answer reaches the subclass. Facebook's result comes through the CallbackManager
 * that onActivityResult feeds. Google's comes through a lazily built GoogleApiClient: once it
 * connects, profile data is read and a token is fetched on a background task. Twitter's comes
 * through the callback that signInTwitter returns. Each provider's failure is wrapped in a
 * VolleyError so that subclasses handle every failure in onRequestFailed.
 */
package com.rendaro.alert.ui.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.rendaro.alert.model.restful.SocialLoginResponse;
import com.rendaro.alert.rest.VolleyRequestManager;
import com.rendaro.alert.rest.requests.SocialLoginRequest;
import com.rendaro.alert.rest.requests.SocialSyncRequest;
import com.rendaro.alert.storage.RedBullAlertApplication;
import com.rendaro.alert.storage.SharedPreferencesWrapper;
import com.rendaro.alert.ui.activities.base.BaseActivity;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

import java.io.IOException;

/**
 * Signs in with Facebook, Google or Twitter and then at the app's server with the provider's
 * token: SocialLoginRequest without an access token, SocialSyncRequest (links the account to the
 * signed-in user) with one. The request stores the token it gets back; the outcome reaches
 * onRequestSuccessful or onRequestFailed. Names and avatars go to SharedPreferencesWrapper.
 */
public abstract class SocialLoginActivity extends BaseActivity {

    private static final String PROVIDER_FACEBOOK = "facebook";
    private static final String PROVIDER_GOOGLE = "google";
    private static final String PROVIDER_TWITTER = "twitter";

    /**
     * The "oauth2:" prefix makes GoogleAuthUtil.getToken return a plain OAuth2 access token for
     * the Plus login scope.
     */
    private static final String GOOGLE_TOKEN_SCOPE = "oauth2:https://www.googleapis.com/auth/plus.login";

    /**
     * Width and height in pixels given to getProfilePictureUri, so the stored avatar URL asks for
     * a 200 by 200 picture.
     */
    private static final int FACEBOOK_AVATAR_SIZE = 200;

    /**
     * Created in onCreate, so getCallbackManager returns null before then.
     */
    private CallbackManager mCallbackManager;
    /**
     * Built on the first signInGoogle call and reused after that; onDestroy disconnects it if it
     * exists.
     */
    private GoogleApiClient mGoogleApiClient;

    private final FacebookCallback<LoginResult> mFacebookLoginCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            // The current profile can be null right after login; then no name or avatar is stored,
            // but the server login still goes ahead.
            Profile profile = Profile.getCurrentProfile();
            if (profile != null) {
                SharedPreferencesWrapper.setFacebookName(profile.getName());
                SharedPreferencesWrapper.setFacebookAvatar(
                        profile.getProfilePictureUri(FACEBOOK_AVATAR_SIZE, FACEBOOK_AVATAR_SIZE).toString());
            }
            sendLoginRequest(PROVIDER_FACEBOOK, loginResult.getAccessToken().getToken());
        }

        @Override
        public void onCancel() {
            // A cancelled login only hides progress and calls neither onRequestSuccessful nor
            // onRequestFailed.
            hideProgress();
        }

        @Override
        public void onError(FacebookException error) {
            onRequestFailed(new VolleyError(error));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCallbackManager = CallbackManager.Factory.create();
    }

    @Override
    protected void onDestroy() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, Facebook's login result never reaches mFacebookLoginCallback.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public CallbackManager getCallbackManager() {
        return mCallbackManager;
    }

    /**
     * To register with LoginManager together with getCallbackManager().
     */
    public FacebookCallback<LoginResult> getFacebookLoginCallback() {
        return mFacebookLoginCallback;
    }

    /**
     * Connects to Google+ and, once connected, asks for the account's token.
     */
    public void signInGoogle() {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(Plus.API)
                    .addScope(Plus.SCOPE_PLUS_LOGIN)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(Bundle connectionHint) {
                            requestGoogleToken();
                        }

                        @Override
                        public void onConnectionSuspended(int cause) {
                            // Reconnecting makes onConnected fire again, which requests the token
                            // once more.
                            mGoogleApiClient.connect();
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult result) {
                            // The connection result's text becomes the error's message.
                            onRequestFailed(new VolleyError(result.toString()));
                        }
                    })
                    .build();
        }

        // An already connected client won't call onConnected again, so the token is requested
        // directly.
        if (mGoogleApiClient.isConnected()) {
            requestGoogleToken();
        } else {
            mGoogleApiClient.connect();
        }
    }

    /**
     * The callback for a TwitterLoginButton.
     */
    public Callback<TwitterSession> signInTwitter() {
        return new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                TwitterSession session = result.data;
                // This lookup runs alongside the server login, and its failure is ignored. The
                // name and avatar are stored whenever it answers, which may be after the login has
                // finished.
                new TwitterApiClient(session).getAccountService().verifyCredentials(false, true, new Callback<User>() {
                    @Override
                    public void success(Result<User> result) {
                        SharedPreferencesWrapper.setTwitterName(result.data.name);
                        SharedPreferencesWrapper.setTwitterAvatar(result.data.profileImageUrl);
                    }

                    @Override
                    public void failure(TwitterException exception) {
                    }
                });
                // Sent at once with the session's token, without waiting for the profile lookup.
                sendLoginRequest(PROVIDER_TWITTER, session.getAuthToken().token);
            }

            @Override
            public void failure(TwitterException exception) {
                onRequestFailed(new VolleyError(exception));
            }
        };
    }

    private void requestGoogleToken() {
        // getCurrentPerson can return null; then nothing is stored and only the token request
        // continues.
        Person person = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
        if (person != null) {
            SharedPreferencesWrapper.setGoogleName(person.getDisplayName());
            if (person.getImage() != null) {
                SharedPreferencesWrapper.setGoogleAvatar(person.getImage().getUrl());
            }
        }

        // Read on the main thread while the client is connected; the background task captures it
        // as a final value.
        final String accountName = Plus.AccountApi.getAccountName(mGoogleApiClient);
        // getToken blocks, so it runs off the main thread.
        new AsyncTask<Void, Void, String>() {
            // Carries the exception from the background thread to onPostExecute, which runs on the
            // main thread.
            private Exception mError;

            @Override
            protected String doInBackground(Void... params) {
                try {
                    return GoogleAuthUtil.getToken(getApplicationContext(), accountName, GOOGLE_TOKEN_SCOPE);
                } catch (IOException | GoogleAuthException e) {
                    mError = e;
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String token) {
                // A null token with mError set means getToken threw; a null or empty token without
                // an error is reported with a generic message.
                if (TextUtils.isEmpty(token)) {
                    onRequestFailed(mError != null ? new VolleyError(mError) : new VolleyError("no Google token"));
                } else {
                    sendLoginRequest(PROVIDER_GOOGLE, token);
                }
            }
        }.execute();
    }

    private void sendLoginRequest(String provider, String providerToken) {
        // Shown for every provider before the request is queued.
        showProgress();

        Response.Listener<SocialLoginResponse> listener = new Response.Listener<SocialLoginResponse>() {
            @Override
            public void onResponse(SocialLoginResponse response) {
                // Only the token from the response is passed on to the subclass.
                onRequestSuccessful(response.getToken());
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onRequestFailed(error);
            }
        };

        // With no stored access token, the user signs in through SocialLoginRequest. With one,
        // SocialSyncRequest carries both the access token and the provider's token. For example, a
        // user already signed in who adds Twitter takes the sync branch.
        String accessToken = RedBullAlertApplication.sDataManager.getAccessToken();
        Request<SocialLoginResponse> request;
        if (TextUtils.isEmpty(accessToken)) {
            request = new SocialLoginRequest(providerToken, provider, listener, errorListener);
        } else {
            request = new SocialSyncRequest(accessToken, provider, providerToken, listener, errorListener);
        }
        // The request runs asynchronously, and exactly one of the two listeners answers on the
        // main thread.
        VolleyRequestManager.getSharedInstance(this).addToRequestQueue(request);
    }

    /**
     * The server answered with the app's token (already stored).
     */
    public abstract void onRequestSuccessful(String token);

    /**
     * The provider's sign-in or the server request failed.
     */
    public abstract void onRequestFailed(VolleyError error);

    public abstract void showProgress();

    public abstract void hideProgress();
}
