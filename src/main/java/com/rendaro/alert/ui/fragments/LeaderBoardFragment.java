/*
 * Shows a leaderboard of the signed-in user's friends with their wake-up and dismiss times, or a
 * blurred placeholder with social login or share buttons when that list can't be shown. The
 * fragment observes the application's shared data manager: token or user-data changes, the initial
 * checkFriends call and retry taps all go through sendGetFriendRequest. Each friend response is
 * adjusted on the main thread, then completed in an AsyncTask that can append an entry for the
 * current user built from stored statistics, and is then handed to LeaderBoardAdapter. Login is
 * started through the host activity, which must implement FragmentCommunicator.
 */
package com.rendaro.alert.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.login.LoginManager;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.nispok.snackbar.listeners.ActionClickListener;
import com.nispok.snackbar.listeners.EventListenerAdapter;
import com.rendaro.alert.R;
import com.rendaro.alert.analytics.FlurryManager;
import com.rendaro.alert.callbacks.FragmentCommunicator;
import com.rendaro.alert.data.ObserverAction;
import com.rendaro.alert.model.Statistics;
import com.rendaro.alert.model.restful.Friend;
import com.rendaro.alert.rest.VolleyRequestManager;
import com.rendaro.alert.rest.requests.FriendRequest;
import com.rendaro.alert.storage.RedBullAlertApplication;
import com.rendaro.alert.storage.SharedPreferencesWrapper;
import com.rendaro.alert.ui.adapters.recycler.LeaderBoardAdapter;
import com.rendaro.alert.ui.views.BlurredImage;
import com.rendaro.alert.ui.views.dialogs.SocialShareDialog;
import com.rendaro.alert.utils.CalendarUtil;
import com.rendaro.alert.utils.FileUtil;
import com.rendaro.alert.utils.NetworkUtils;
import com.rendaro.alert.utils.SocialUtils;
import com.rendaro.alert.utils.TypeFaceManager;
import com.squareup.picasso.Picasso;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Registers itself as an Observer of the shared data manager and as the share listener passed to
 * the Google share flow, so both update and onShare are called back into this instance.
 */
public class LeaderBoardFragment extends Fragment implements Observer, SocialUtils.OnSocialShareEventListener {

    /**
     * Host activity, set in onAttach; supplies the Twitter, Facebook and Google sign-in hooks and
     * receives this fragment's tag.
     */
    private FragmentCommunicator mCallback;
    private RelativeLayout mNoInternetPlaceHolder;
    private CircularProgressBar mProgressBar;
    /**
     * Bound to the main looper so view changes that fail on the calling thread can be re-posted to
     * the UI thread.
     */
    private Handler mHandler;
    private ImageView mLoginContainerImage;
    private RelativeLayout mLoginContainer;
    private TwitterLoginButton mTwitterButton;
    private Button mFacebookButton;
    private Button mGoogleButton;
    /**
     * Set by update when the token becomes empty and consumed once in onResume, so the login
     * prompt is rebuilt when the fragment is next resumed instead of at notification time.
     */
    private boolean mPopulateLoginContainerWhenFragmentGetsVisible;
    private LeaderBoardAdapter mAdapter;
    private View mSortLabelContainer;
    private Button mShareButton;


    /**
     * Public no-argument constructor, which the fragment framework needs to re-create the
     * fragment.
     */
    public LeaderBoardFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Casting here makes a host without FragmentCommunicator fail at attach time with a
            // readable message, not later on the first callback.
            mCallback = (FragmentCommunicator) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement FragmentCommunicator");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reports the tag to the host before the view exists; the handler is also created here so
        // it is ready before onActivityCreated runs checkFriends.
        mCallback.onReceiveTagFromLeaderBoardFragment(getTag());
        mHandler = new Handler(Looper.getMainLooper());
        return inflater.inflate(R.layout.fragment_leader_board, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final View root = getView();
        // Observer registration and view setup happen only once a view exists, so update never
        // runs before the view fields are assigned.
        if (root != null) {
            RedBullAlertApplication.sDataManager.addObserver(this);
            initializeViews(root);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before populating, so each deferred login prompt is shown once per
        // request from update.
        if (mPopulateLoginContainerWhenFragmentGetsVisible) {
            mPopulateLoginContainerWhenFragmentGetsVisible = false;
            populateLoginContainer(getString(R.string.leader_board_title_not_logged_in), getString(R.string.leader_board_placeholder_login_text_not_logged_in), getString(R.string.leader_board_login_button_text_not_logged_in), true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addObserver in onActivityCreated so the shared data manager stops calling
        // update on a destroyed fragment.
        RedBullAlertApplication.sDataManager.deleteObserver(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Relies on mTwitterButton having been assigned in initializeViews.
        super.onActivityResult(requestCode, resultCode, data);
        // Pass the activity result to the login button.
        mTwitterButton.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Binds all views and listeners and ends by calling checkFriends. The adapter, share button
     * and three login buttons must be assigned before that call, because checkFriends can reach
     * populateLoginContainer and setBlurredBackground, which use them.
     */
    private void initializeViews(final View root) {
        mNoInternetPlaceHolder = (RelativeLayout) root.findViewById(R.id.leader_board_no_internet_placeholder);
        mLoginContainerImage = (ImageView) root.findViewById(R.id.leader_board_login_container_image);
        mLoginContainer = (RelativeLayout) root.findViewById(R.id.leader_board_login_container);
        mProgressBar = (CircularProgressBar) root.findViewById(R.id.leaderbord_progress);
        mAdapter = new LeaderBoardAdapter();
        mSortLabelContainer = root.findViewById(R.id.leader_board_sort_container);
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.leader_board_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);

        mShareButton = (Button) root.findViewById(R.id.leader_board_placeholder_share_button);
        mShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each share target dismisses the dialog first; only the Google variant passes
                // this fragment, so only that path reports back through onShare.
                new SocialShareDialog(getActivity()) {
                    @Override
                    public void shareOnFacebook() {
                        dismiss();
                        SocialUtils.shareOnFacebook(LeaderBoardFragment.this.getActivity());
                    }

                    @Override
                    public void shareOnTwitter() {
                        dismiss();
                        SocialUtils.shareOnTwitter(LeaderBoardFragment.this.getActivity());
                    }

                    @Override
                    public void shareOnGoogle() {
                        dismiss();
                        SocialUtils.shareOnGoogle(LeaderBoardFragment.this.getActivity(), LeaderBoardFragment.this);
                    }
                };
            }
        });

        mTwitterButton = (TwitterLoginButton) root.findViewById(R.id.login_twitter_button);
        final Resources resources = getResources();
        // setBackground only exists from API 16, so older devices use the deprecated
        // setBackgroundDrawable with the same selector.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            //noinspection deprecation
            mTwitterButton.setBackgroundDrawable(resources.getDrawable(R.drawable.selector_background_twitter_blue));
        } else {
            mTwitterButton.setBackground(resources.getDrawable(R.drawable.selector_background_twitter_blue));
        }
        mTwitterButton.setCompoundDrawablePadding(resources.getDimensionPixelSize(R.dimen.large_padding));
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            // Above KITKAT_WATCH means API 21 or later, where setElevation exists; 2dp becomes
            // pixels through the density, e.g. density 3.0 gives 6px.
            mTwitterButton.setElevation(2 * resources.getDisplayMetrics().density);
        }
        // Padding is zeroed before the Twitter icon is set as the left compound drawable, so the
        // icon's spacing comes from the compound drawable padding set above.
        mTwitterButton.setPadding(0, 0, 0, 0);
        mTwitterButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_social_login_twitter, 0, 0, 0);
        mTwitterButton.setTypeface(TypeFaceManager.get(getActivity(), resources.getString(R.string.roboto_regular)));
        mTwitterButton.setText(Html.fromHtml(resources.getString(R.string.login_twitter)));
        mTwitterButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        // The Twitter login result is delivered to the callback supplied by the host, not handled
        // in this fragment.
        mTwitterButton.setCallback(mCallback.signInTwitter());

        mFacebookButton = (Button) root.findViewById(R.id.login_facebook_button);
        mFacebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping while offline shows the no-internet snack; tapping while Facebook is
                // already marked logged in does nothing. Otherwise an analytics login event is
                // posted and login asks only for the user_friends read permission.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    if (!SharedPreferencesWrapper.isFacebookLoggedIn()) {
                        FlurryManager.postEvent("login", "channel", "facebook");
                        LoginManager.getInstance().logInWithReadPermissions(getActivity(),
                                Arrays.asList("user_friends"));
                    }
                } else {
                    showNoConnectionSnack();
                }
            }
        });

        // The Facebook login result goes to the host's callback manager and callback; this
        // registration runs each time initializeViews runs.
        LoginManager.getInstance().registerCallback(mCallback.getCallbackManager(), mCallback.getFacebookLoginCallback());

        mGoogleButton = (Button) root.findViewById(R.id.login_google_button);
        mGoogleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    // The progress bar is shown before handing off to the host; it stays visible
                    // until hideProgress, onRequestFailed or a friend-request result hides it.
                    mProgressBar.setVisibility(View.VISIBLE);
                    mCallback.signInGoogle();
                } else {
                    showNoConnectionSnack();
                }
            }
        });

        mNoInternetPlaceHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry on tap; sendGetFriendRequest ignores the tap when the stored token is
                // empty.
                sendGetFriendRequest(RedBullAlertApplication.sDataManager.getAccessToken());
            }
        });

        checkFriends();
        root.findViewById(R.id.leader_board_dismiss_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sorting is done entirely by the adapter on the data it already holds; no new
                // request is sent.
                mAdapter.sortListByDismissTime();
            }
        });
        root.findViewById(R.id.leader_board_wake_up_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAdapter.sortListByWakeUpTime();
            }
        });

    }

    /**
     * Shows a plain snack with the no-internet text in the primary color; its show and dismiss
     * listeners do nothing.
     */
    private void showNoConnectionSnack() {
        SnackbarManager.show(Snackbar.with(getActivity())
                .actionColor(getResources().getColor(R.color.primary))
                .eventListener(new EventListenerAdapter() {
                    @Override
                    public void onShow(Snackbar snackbar) {
                    }

                    @Override
                    public void onDismiss(Snackbar snackbar) {
                    }
                }).text(getResources().getString(R.string.snack_no_internet)));
    }

    /**
     * Writes the blurred placeholder on a new thread so PNG encoding and file I/O stay off the UI
     * thread. The file name comes from the same string resource getSavedPlaceholderImage reads, so
     * setBlurredBackground can later load it instead of blurring again. Nothing is written when
     * the profile images directory is null, and I/O errors are only printed.
     */
    private void savePlaceHolderToStorage(final Bitmap bitmap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = FileUtil.getProfileImagesDir(getActivity());
                if (dir != null) {
                    File file = new File(dir, getActivity().getResources().getString(R.string
                            .leader_board_placeholder_file_format));
                    FileOutputStream outputStream = null;
                    try {
                        outputStream = new FileOutputStream(file);
                        // PNG is lossless, so the quality argument 60 has no effect on the output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 60, outputStream);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Flush and close run in finally so the stream is released even if
                        // compress or opening the file threw.
                        if (outputStream != null) {
                            try {
                                outputStream.flush();
                                outputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Picks one of three states. With no token it shows the login prompt with the three login
     * buttons. With a token and a network it requests friends. With a token but no network it
     * shows the no-internet placeholder. The first and last cases hide the progress bar here; the
     * request path leaves it to the response listeners.
     */
    public void checkFriends() {
        if (TextUtils.isEmpty(RedBullAlertApplication.sDataManager.getAccessToken())) {
            mProgressBar.setVisibility(View.GONE);
            populateLoginContainer(getString(R.string.leader_board_title_not_logged_in), getString(R.string
                    .leader_board_placeholder_login_text_not_logged_in), getString(R.string
                    .leader_board_login_button_text_not_logged_in), true);
        } else {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                sendGetFriendRequest(RedBullAlertApplication.sDataManager.getAccessToken());
            } else {
                mProgressBar.setVisibility(View.GONE);
                showNoInternetPlaceHolder(true);
            }
        }
    }

    /**
     * Builds the same path savePlaceHolderToStorage writes to; callers check exists() before
     * loading it.
     */
    private File getSavedPlaceholderImage() {
        return new File(FileUtil.getProfileImagesDir(getActivity()), getActivity().getResources().getString(R.string
                .leader_board_placeholder_file_format));
    }

    /**
     * Pairs the two resource arrays by index to build sample friends with zero times. profileUrls
     * must have at least as many entries as names, or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    private List<Friend> getMockFriendListForPlaceholder() {
        List<Friend> friendList = new ArrayList<>();
        String[] names = getResources().getStringArray(R.array.leader_board_mock_name);
        String[] profileUrls = getResources().getStringArray(R.array.leader_board_mock_profile_url);
        for (int iCount = 0; iCount < names.length; iCount++) {
            Friend friend = new Friend(names[iCount], profileUrls[iCount], 0, 0);
            friendList.add(friend);
        }
        return friendList;
    }

    /**
     * When showLoginButtons is true, the three login buttons are shown and the share button is
     * hidden; when false, only the share button is shown. buttonText only labels the share button.
     */
    private void populateLoginContainer(String title, String text, final String buttonText, boolean
            showLoginButtons) {
        // Does nothing when the view is gone. Otherwise it hides the no-internet placeholder,
        // which also makes the login container and its image visible, before setting the
        // background and texts.
        final View root = getView();
        if (root != null) {
            showNoInternetPlaceHolder(false);
            setBlurredBackground();
            ((TextView) root.findViewById(R.id.leader_board_placeholder_title)).setText(title);
            ((TextView) root.findViewById(R.id.leader_board_placeholder_text)).setText(text);

            mFacebookButton.setVisibility(showLoginButtons ? View.VISIBLE : View.GONE);
            mTwitterButton.setVisibility(showLoginButtons ? View.VISIBLE : View.GONE);
            mGoogleButton.setVisibility(showLoginButtons ? View.VISIBLE : View.GONE);
            mShareButton.setVisibility(showLoginButtons ? View.GONE : View.VISIBLE);

            mShareButton.setText(buttonText);
        }
    }

    /**
     * Uses the cached blurred image when it exists. Otherwise it renders sample friends in the
     * list, captures the main container and blurs it in the background. It then shows and saves
     * the result, so later calls take the cached path.
     */
    private void setBlurredBackground() {
        File file = getSavedPlaceholderImage();
        if (file.exists()) {
            Picasso.with(getActivity()).load(getSavedPlaceholderImage()).into(mLoginContainerImage);
        } else {
            View root = getView();
            if (root != null) {
                final LinearLayout placeholderTextContainer = (LinearLayout) root.findViewById(R.id.placeholder_text_container);
                final RelativeLayout mainContainer = (RelativeLayout) root.findViewById(R.id.leaderboard_main_container);
                // The placeholder text is hidden while the sample list is in the adapter, so the
                // screenshot shows only the list; it is made visible again once the blurred image
                // is in place.
                placeholderTextContainer.setVisibility(View.GONE);
                mAdapter.setData(getMockFriendListForPlaceholder(), true);
                // Posted so the capture runs after the container has laid out and drawn the sample
                // data set just before.
                mainContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        mainContainer.setDrawingCacheEnabled(true);
                        Bitmap screenShot = mainContainer.getDrawingCache();
                        new AsyncTask<Bitmap, Void, Bitmap>() {
                            @Override
                            protected Bitmap doInBackground(Bitmap... params) {
                                return BlurredImage.fastblur(getActivity(), params[0], 5);
                            }

                            @Override
                            protected void onPostExecute(Bitmap bitmap) {
                                // INVISIBLE, unlike GONE elsewhere, keeps the progress bar's
                                // layout space.
                                mProgressBar.setVisibility(View.INVISIBLE);
                                mLoginContainerImage.setImageBitmap(bitmap);
                                savePlaceHolderToStorage(bitmap);
                                placeholderTextContainer.setVisibility(View.VISIBLE);
                            }
                        }.execute(Bitmap.createScaledBitmap(screenShot, screenShot.getWidth() / 3, screenShot
                                .getHeight() / 3, false));
                    }
                });
            }
        }
    }

    /**
     * Tries to change the views directly. If that throws, for example because Android rejects view
     * changes from a non-UI thread, the same change is posted to the main-looper handler. A second
     * failure is only printed.
     */
    private void showNoInternetPlaceHolder(final boolean show) {
        try {
            showNoInternetPlaceHolderInUiThread(show);
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        showNoInternetPlaceHolderInUiThread(show);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * The no-internet placeholder and the sort labels, login container and login image are
     * mutually exclusive. Showing the placeholder also empties the adapter so no earlier list
     * remains behind it.
     */
    private void showNoInternetPlaceHolderInUiThread(boolean show) throws Exception {
        mNoInternetPlaceHolder.setVisibility(show ? View.VISIBLE : View.GONE);
        mSortLabelContainer.setVisibility(show ? View.GONE : View.VISIBLE);
        mLoginContainer.setVisibility(show ? View.GONE : View.VISIBLE);
        mLoginContainerImage.setVisibility(show ? View.GONE : View.VISIBLE);
        if (show && mAdapter != null) {
            mAdapter.setData(new ArrayList<Friend>(), false);
        }
    }

    /**
     * An empty token sends nothing. The listener and error listener are queued with the request
     * and run when it completes; the captured token is reused for the retry action.
     */
    private void sendGetFriendRequest(final String token) {
        if (!TextUtils.isEmpty(token)) {
            VolleyRequestManager.getSharedInstance(getActivity())
                    .addToRequestQueue(new FriendRequest(token,
                            new Response.Listener<List<Friend>>() {
                                @Override
                                public void onResponse(final List<Friend> friends) {
                                    mProgressBar.setVisibility(View.GONE);
                                    showNoInternetPlaceHolder(false);
                                    // An empty list shows the no-friends prompt with only the
                                    // share button, guarded by isAdded because getString needs an
                                    // attached fragment. The AsyncTask below still runs, so the
                                    // current user's own entry is added to the list.
                                    if (friends.size() == 0) {
                                        if (isAdded()) {
                                            populateLoginContainer(getString(R.string
                                                    .leader_board_title_no_friends), getString(R.string
                                                    .leader_board_placeholder_login_text_no_friends), getString(R.string
                                                    .leader_board_login_button_text_no_friends), false);
                                        }
                                    } else {
                                        mLoginContainer.setVisibility(View.GONE);
                                        Calendar calendar = Calendar.getInstance();
                                        for (int i = 0; i < friends.size(); i++) {
                                            Friend friend = friends.get(i);
                                            // A zero wake-up time is left as is. Any other value
                                            // has this zone's offset at that instant subtracted.
                                            // With an offset of +2h (7,200,000 ms), 1,000,000,000
                                            // becomes 992,800,000.
                                            long unixStartTime = friend.getWakeUpTime();
                                            if (unixStartTime != 0) {
                                                calendar.setTimeInMillis(unixStartTime);
                                                int offset = calendar.getTimeZone()
                                                        .getOffset(calendar.getTimeInMillis());
                                                unixStartTime -= offset;
                                                friend.setWakeUpTime(unixStartTime);
                                            }
                                        }
                                    }
                                    // Runs for both empty and non-empty responses, so the final
                                    // list always reaches the adapter through onPostExecute on the
                                    // UI thread.
                                    new AsyncTask<List<Friend>, Void, List<Friend>>() {
                                        @Override
                                        protected List<Friend> doInBackground(List<Friend>... params) {
                                            List<Friend> friends = params[0];
                                            boolean containsMe = false;
                                            for (Friend friend : friends) {
                                                // The list gets a new entry only when no returned
                                                // friend is flagged as the current user, so the user
                                                // never appears twice.
                                                if (friend.isMe()) {
                                                    containsMe = true;
                                                    break;
                                                }
                                            }
                                            // if we did not receive info about ourself, make it for current user
                                            if (!containsMe) {
                                                boolean[] activeSocialNetworks = SocialUtils.getActiveSocialLogin();
                                                // Uses the first network flagged active. When none
                                                // is active, or its index is above 2, the name stays
                                                // empty, but the entry is still added with the
                                                // stored avatars.
                                                int activeIndex = -1;
                                                for (int i = 0; i < activeSocialNetworks.length; i++) {
                                                    if (activeSocialNetworks[i]) {
                                                        activeIndex = i;
                                                        break;
                                                    }
                                                }
                                                String userName = "";
                                                switch (activeIndex) {
                                                    case 0:
                                                        // facebook
                                                        userName = SharedPreferencesWrapper.getFacebookName();
                                                        break;
                                                    case 1:
                                                        // google
                                                        userName = SharedPreferencesWrapper.getGoogleName();
                                                        break;
                                                    case 2:
                                                        // twitter
                                                        userName = SharedPreferencesWrapper.getTwitterName();
                                                        break;
                                                    default:
                                                        break;
                                                }
                                                Friend me = new Friend(userName,
                                                        SharedPreferencesWrapper.getGoogleAvatar(),
                                                        SharedPreferencesWrapper.getTwitterAvatar(),
                                                        SharedPreferencesWrapper.getFacebookAvatar());
                                                // get average dismiss and wake up time
                                                List<Statistics> results = RedBullAlertApplication.sDataManager.getStats();
                                                // The average dismiss time is taken only when
                                                // statistics exist; otherwise it is 0.
                                                float dismissTime = results.size() > 0
                                                        ? RedBullAlertApplication.sDataManager.getAverageDismissTime() : 0;
                                                me.setDismissTime((long) dismissTime);
                                                float wakeUpTime = 0;
                                                // The wake-up time is the mean of each start time
                                                // after CalendarUtil.setTimeBackToUnix. Two entries
                                                // converting to 100 and 300 give 200. No statistics
                                                // leaves 0, since the division is skipped, and the
                                                // cast to long truncates any fraction.
                                                for (Statistics result : results) {
                                                    wakeUpTime += (float) CalendarUtil.setTimeBackToUnix(result.getStartTime());
                                                }
                                                if (results.size() > 0) {
                                                    wakeUpTime /= results.size();
                                                }
                                                me.setWakeUpTime((long) wakeUpTime);
                                                friends.add(me);
                                            }
                                            return friends;
                                        }

                                        @Override
                                        protected void onPostExecute(List<Friend> friends) {
                                            super.onPostExecute(friends);
                                            // The sort labels are made visible here because
                                            // showNoInternetPlaceHolder(true) may have hidden them
                                            // earlier.
                                            mProgressBar.setVisibility(View.GONE);
                                            mSortLabelContainer.setVisibility(View.VISIBLE);
                                            mAdapter.setData(friends, false);
                                        }
                                    }.execute(friends);
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // isAdded guards the views and activity use, since the
                                    // response can arrive after the fragment was removed. The
                                    // snack offers a retry with the same token instead of
                                    // rereading the current one.
                                    if (isAdded()) {
                                        mProgressBar.setVisibility(View.GONE);
                                        SnackbarManager.show(Snackbar.with(getActivity())
                                                .text(R.string.snack_leaderboard_web_request_error)
                                                .actionLabel(R.string.snack_retry)
                                                .actionListener(new ActionClickListener() {
                                                    @Override
                                                    public void onActionClicked(Snackbar snackbar) {
                                                        sendGetFriendRequest(token);
                                                    }
                                                }));
                                    }
                                }
                            }));
        }
    }

    /**
     * Request failed because of some error
     */
    public void onRequestFailed() {
        // Public hook for reporting a failed sign-in. It hides the progress bar shown by the
        // Google button or showProgress, but only while the fragment is attached.
        if (isAdded()) {
            mProgressBar.setVisibility(View.GONE);
            SnackbarManager.show(Snackbar.with(getActivity())
                    .text(R.string.snack_sign_in_error));
        }
    }

    public void showProgress() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Notifications whose data is null or whose action is -1 are ignored; the cast assumes
        // every notification passes an ObserverAction.
        ObserverAction observerAction = (ObserverAction) data;
        if (observerAction != null && observerAction.getAction() != -1) {
            if (observerAction.getAction() == ObserverAction.ACTION_TOKEN_UPDATE ||
                    observerAction.getAction() == ObserverAction.ACTION_USER_DATA_UPDATE) {
                // An empty token only sets the deferral flag, so the login prompt waits for
                // onResume. A non-empty token clears any pending deferral and either shows the
                // no-internet placeholder or fetches friends right away.
                if (TextUtils.isEmpty(RedBullAlertApplication.sDataManager.getAccessToken())) {
                    mPopulateLoginContainerWhenFragmentGetsVisible = true;
                } else {
                    mPopulateLoginContainerWhenFragmentGetsVisible = false;
                    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                        showNoInternetPlaceHolder(true);
                    } else {
                        sendGetFriendRequest(RedBullAlertApplication.sDataManager.getAccessToken());
                    }
                }
            }
        }
    }

    @Override
    public void onShare(boolean sharedSuccessfully) {
        // Only failed shares are reported, and only while an activity is available to host the
        // snack.
        if (!sharedSuccessfully) {
            if (getActivity() != null) {
                SnackbarManager.show(Snackbar.with(getActivity())
                        .type(SnackbarType.MULTI_LINE)
                        .text(getString(R.string.settings_default_share_error)));
            }
        }
    }

}
