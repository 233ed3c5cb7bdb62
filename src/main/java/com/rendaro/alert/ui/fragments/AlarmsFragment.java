/*
 * Shows the alarms held by the shared data manager in a RecyclerView and keeps the list in step by
 * observing that manager: each change it reports is applied to the adapter on the UI thread.
 * Toggling an alarm or swiping it away writes the change back to the data manager and
 * SystemAlarmRepository, cancels its notification and broadcasts a refresh of the upcoming-alarm
 * notification; a swipe deletion offers undo through a Snackbar. A Handler chain refreshes the
 * next-alarm label at each minute boundary; onResume and every data update start it, and onPause
 * and onDestroy stop it. The host activity must implement FragmentCommunicator, which receives the
 * fragment's tag, edit requests and requests to move the floating button. When a network is
 * available, a theme list is downloaded and merged with precompiled resource arrays.
 */
package com.rendaro.alert.ui.fragments;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendaro.alert.R;
import com.rendaro.alert.background.alarm.SystemAlarmRepository;
import com.rendaro.alert.background.alarm.player.AlarmRingerService;
import com.rendaro.alert.background.downloader.ThemeDownloaderService;
import com.rendaro.alert.callbacks.FragmentCommunicator;
import com.rendaro.alert.data.ObserverAction;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.model.Theme;
import com.rendaro.alert.notifications.local.LocalNotificationFactory;
import com.rendaro.alert.rest.VolleyRequestManager;
import com.rendaro.alert.rest.requests.DownloadThemeRequest;
import com.rendaro.alert.storage.PreferencesWrapper;
import com.rendaro.alert.storage.RedBullAlertApplication;
import com.rendaro.alert.ui.adapters.recycler.AlarmAdapter;
import com.rendaro.alert.ui.callbacks.HidingScrollListener;
import com.rendaro.alert.ui.callbacks.SwipeListenerAdapter;
import com.rendaro.alert.ui.callbacks.SwipeableRecyclerViewTouchListener;
import com.rendaro.alert.utils.NetworkUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class AlarmsFragment extends Fragment implements Observer, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Index into the precompiled theme resource arrays; the theme at this index is appended to
     * every downloaded theme list in updateThemes.
     */
    public static final int SURPRISE_THEME_RESOURCE_POSITION = 0;

    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private RelativeLayout mEmptyView;
    private AlarmAdapter mAdapter;
    /**
     * Kept so that onDestroy can unregister the same receiver instance that onActivityCreated
     * registered.
     */
    private LocalWearMessageReceiver mLocalWearMessageReceiver;
    /**
     * The host activity, cast in onAttach; every later callback in this class goes through it, so
     * nothing here works before attach.
     */
    private FragmentCommunicator mCallback;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception.
        try {
            // The cast fails fast at attach time instead of at the first callback; the rethrown
            // exception names the offending context.
            mCallback = (FragmentCommunicator) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement FragmentCommunicator");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reports this fragment's tag to the host on every view creation, before the layout
        // exists. The layout is inflated with attachToRoot false because the fragment manager adds
        // the view to the container itself.
        mCallback.onReceiveTagFromAlarmFragment(getTag());
        return inflater.inflate(R.layout.fragment_alarms, container, false);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The observer is registered before the views exist, and update() posts its work to
        // mRecyclerView, so this registration relies on initializeViews running right after it.
        RedBullAlertApplication.sDataManager.addObserver(this);

        View view = getView();
        if (view != null)
            initializeViews(view);

        // Theme metadata is fetched only when a network is available; the downloader service below
        // is started either way with the current alarm list.
        if (NetworkUtils.isNetworkAvailable(getActivity()))
            updateThemes();

        getActivity().startService(ThemeDownloaderService.getStartIntent(getActivity(), false, RedBullAlertApplication.sDataManager.getAlarms()));

        // Wearable messages arrive as local broadcasts with ACTION_SEND; this receiver stays
        // registered until onDestroy, so messages still arrive while the fragment is paused.
        mLocalWearMessageReceiver = new LocalWearMessageReceiver();
        // Local broadcasts carrying messages from the wearable
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                mLocalWearMessageReceiver, new IntentFilter(Intent.ACTION_SEND));
    }


    @Override
    public void onResume() {
        super.onResume();

        // Register preferences listener
        PreferencesWrapper pw = PreferencesWrapper.getInstance(getActivity());
        pw.registerOnPreferenceChangedListener(this);

        // The updater only runs once there are adapter items. Removing the pending runnable first
        // keeps a single chain alive, since update() may already have started one.
        if (mLayoutManager != null && mLayoutManager.getItemCount() > 0) {
            // Restart the next alarm label updater without leaving a pending one behind
            mLabelUpdaterHandler.removeCallbacks(mLabelUpdaterRunnable);
            startNextAlarmLabelUpdater();
        }
    }


    @Override
    public void onPause() {
        super.onPause();

        // Stops the per-minute chain while the fragment isn't visible; update() can restart it,
        // which is why onDestroy removes it again.
        mLabelUpdaterHandler.removeCallbacks(mLabelUpdaterRunnable);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Reverses the registrations made in onActivityCreated and onResume, so the data manager
        // and preferences no longer reach a destroyed fragment.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mLocalWearMessageReceiver);

        PreferencesWrapper pw = PreferencesWrapper.getInstance(getActivity());
        pw.unregisterOnPreferenceChangedListener(this);

        RedBullAlertApplication.sDataManager.deleteObserver(this);
        // An update while paused may have restarted the label updater.
        mLabelUpdaterHandler.removeCallbacks(mLabelUpdaterRunnable);
    }


    /**
     * Builds the list: scroll listener for the floating button, adapter over the data manager's
     * alarms, click, toggle and swipe handlers, then the welcome card and the empty state. The
     * adapter mixes Alarm objects with Integer items, so every handler checks the item type before
     * acting.
     */
    private void initializeViews(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.fragment_alarms_recycler_view);
        mRecyclerView.addOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
                // Scrolling that hides the list header asks the host to move the floating button;
                // onShow moves it back.
                mCallback.onMoveFabBecauseOfListScroll(true);
            }

            @Override
            public void onShow() {
                mCallback.onMoveFabBecauseOfListScroll(false);
            }
        });

        mEmptyView = (RelativeLayout) view.findViewById(R.id.fragment_alarms_empty_view);

        mLayoutManager = new LinearLayoutManager(getActivity());


        mAdapter = new AlarmAdapter(getActivity(), RedBullAlertApplication.sDataManager.getAlarms());
        mAdapter.setOnAlarmItemClickListener(new AlarmAdapter.OnAlarmItemClickListener() {
            @Override
            public void onAlarmItemClicked(int position) {
                // Only Alarm items open the editor; clicks on Integer items such as the welcome
                // card are ignored.
                if (mAdapter.getItem(position) instanceof Alarm)
                    mCallback.setAlarmIsInEditMode((Alarm) mAdapter.getItem(position));
            }
        });

        mAdapter.setOnAlarmStateChangedListener(new AlarmAdapter.OnAlarmStateChangedListener() {
            @Override
            public void onAlarmStateChanged(Alarm alarm, boolean newState) {
                // Turning an alarm off also clears its snooze state, so turning it on later
                // schedules it fresh instead of as a snoozed alarm.
                alarm.setActive(newState);

                if (!newState) {
                    alarm.setSnoozeCount(0); // Set back to non-snoozed status.
                    alarm.setSnoozedDelta(0L); // "
                }
                // Any toggle counts as using the app, so the welcome card goes away.
                disableFirstTimeExperience();

                if (newState) {
                    // Activation saves through updateWithTime before scheduling the system alarm.
                    // Deactivation cancels the shown notification by alarm id, cancels the system
                    // alarm and stops the ringer service only if this alarm is the one ringing.
                    RedBullAlertApplication.sDataManager.updateWithTime(alarm);

                    SystemAlarmRepository.sharedInstance(getActivity()).add(alarm);
                } else {
                    NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(alarm.getId());
                    SystemAlarmRepository.sharedInstance(getActivity()).cancel(alarm);

                    if (AlarmRingerService.isRinging(alarm))
                        getActivity().stopService(new Intent(getActivity(), AlarmRingerService.class));

                    RedBullAlertApplication.sDataManager.update(alarm);
                }

                // Both branches end by broadcasting so the upcoming-alarm notification reflects
                // the new state.
                updateUpcomingAlarmNotification();
            }
        });

        SwipeableRecyclerViewTouchListener swipeDismissRecyclerViewTouchListener = new SwipeableRecyclerViewTouchListener(
                mRecyclerView,
                new SwipeListenerAdapter() {
                    // Set while a swiped alarm's undo Snackbar is pending; canSwipe refuses every
                    // swipe until undo or Snackbar dismissal clears it, so only one deletion is
                    // pending at a time.
                    private boolean deleteInProgress = false;

                    @Override
                    public boolean canSwipe(int position) {
                        // Alarms and Integer items other than 1 can be swiped; an Integer item
                        // equal to 1 never can.
                        return !deleteInProgress && (!(mAdapter.getItem(position) instanceof Integer)
                                || ((Integer) mAdapter.getItem(position)) != 1);
                    }

                    @Override
                    public void onDismissedBySwipeRightWithoutInternalAnimation(RecyclerView recyclerView, final int dismissPosition) {
                        deleteInProgress = true;
                        // Position in the DataManager's alarm list, without the adapter's leading items
                        final int dismissPositionWithNegativeOffset = dismissPosition - mAdapter.getPositionOffset();

                        final Object removedObject = mAdapter.getItem(dismissPosition);
                        // Swiping an Integer item dismisses the welcome card permanently by
                        // clearing the first-time flag, and frees swiping again at once since
                        // there is no undo.
                        if (removedObject instanceof Integer) {
                            mAdapter.hideWelcomeCard();

                            PreferencesWrapper pw = PreferencesWrapper.getInstance(getActivity());
                            pw.setFirstTimeExperienceEnabled(false);

                            deleteInProgress = false;
                        } else if (removedObject instanceof Alarm) {
                            final Alarm dismissedAlarm = (Alarm) removedObject;

                            // The alarm is unscheduled and deleted before the Snackbar appears;
                            // the data manager's delete reaches the adapter through update(),
                            // which removes the row.
                            SystemAlarmRepository.sharedInstance(getActivity()).cancel(dismissedAlarm);
                            RedBullAlertApplication.sDataManager.delete(dismissedAlarm);
                            updateUpcomingAlarmNotification();

                            NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                            notificationManager.cancel(dismissedAlarm.getId());

                            Snackbar snackbar = Snackbar
                                    .make(getView(), R.string.snackbar_text, Snackbar.LENGTH_LONG)
                                    .setActionTextColor(ContextCompat.getColor(getContext(), R.color.accent))
                                    .setAction(R.string.snackbar_action_label, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Only restore the alarm if it isn't already back in the list
                                            if (!RedBullAlertApplication.sDataManager.getAlarms().contains(dismissedAlarm)) {
                                                RedBullAlertApplication.sDataManager.add(dismissedAlarm, dismissPositionWithNegativeOffset);

                                                // A snoozed alarm, one with a nonzero snooze count,
                                                // is rescheduled as a snooze with its snoozed
                                                // notification shown again; any other active alarm
                                                // is scheduled normally.
                                                if (dismissedAlarm.isActive()) { // Don't bother scheduling the inactive alarm
                                                    // The return of a snoozed alarm
                                                    if (dismissedAlarm.getSnoozeCount() != 0) {
                                                        SystemAlarmRepository.sharedInstance(getActivity()).snooze(dismissedAlarm);

                                                        NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                                        notificationManager.notify(dismissedAlarm.getId(), LocalNotificationFactory.buildAlarmSnoozedNotification(getContext(), dismissedAlarm));
                                                    } else { // A non-snoozed alarm
                                                        SystemAlarmRepository.sharedInstance(getActivity()).add(dismissedAlarm);
                                                    }
                                                }

                                                deleteInProgress = false;
                                            } else deleteInProgress = false;
                                        }
                                    }).setCallback(new Snackbar.Callback() {
                                        @Override
                                        public void onDismissed(Snackbar snackbar, int event) {
                                            super.onDismissed(snackbar, event);

                                            // The host is told to move the floating button up
                                            // while the Snackbar is shown and back down once it is
                                            // dismissed, by timeout, swipe or action.
                                            mCallback.onMoveFabBecauseOfSnackBar(false);

                                            deleteInProgress = false;
                                        }

                                        @Override
                                        public void onShown(Snackbar snackbar) {
                                            mCallback.onMoveFabBecauseOfSnackBar(true);

                                            super.onShown(snackbar);
                                        }
                                    });

                            snackbar.show();
                        }
                    }

                });
        // Only swipes toward the end edge dismiss items.
        swipeDismissRecyclerViewTouchListener.setSwipeDirection(SwipeableRecyclerViewTouchListener.SwipeDirection.END);

        mRecyclerView.setLayoutManager(mLayoutManager);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        mRecyclerView.setItemAnimator(itemAnimator);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(swipeDismissRecyclerViewTouchListener);

        PreferencesWrapper pw = PreferencesWrapper.getInstance(getActivity());
        // The welcome card is shown only while the first-time flag in preferences is still set.
        if (pw.isFirstTimeExperienceEnabled())
            mAdapter.showWelcomeCard();
        checkForEmptyList();
    }


    /**
     * Decides whether the empty view is shown by comparing the adapter's item count with one more
     * than the number of non-alarm rows currently visible. Example: welcome card and label both
     * visible give a threshold of 3; with no alarms the count is 2, so the empty view is shown and
     * the label hidden. On the next call the threshold is 2 and the count 1, so the list stays
     * empty.
     */
    private void checkForEmptyList() {
        if (mAdapter != null) {
            // If only containing the welcome card & next alarm label
            int emptyVisibleItemCountValue = 1;

            if (mAdapter.isWelcomeCardVisible())
                ++emptyVisibleItemCountValue;

            if (mAdapter.isNextAlarmLabelVisible())
                ++emptyVisibleItemCountValue;

            boolean showEmpty = mAdapter.getItemCount() < emptyVisibleItemCountValue;
            mEmptyView.setVisibility(!showEmpty ? View.GONE : View.VISIBLE);

            // The next-alarm label appears only when at least one alarm exists; hiding it here
            // also changes the threshold used on the next call.
            if (showEmpty) {
                mAdapter.hideNextAlarmLabel();
            } else {
                mAdapter.showNextAlarmLabel();
            }
        }
    }


    /**
     * Clears the first-time flag and hides the welcome card, but only while the flag is set, so
     * repeated calls do nothing.
     */
    public void disableFirstTimeExperience() {
        PreferencesWrapper pw = PreferencesWrapper.getInstance(getActivity());
        if (pw.isFirstTimeExperienceEnabled()) { // If the first time is enabled, then the welcome card is visible
            mAdapter.hideWelcomeCard();
            pw.setFirstTimeExperienceEnabled(false);
        }
    }


    /**
     * Created with no looper, so it posts to the looper of the thread that creates the fragment;
     * mLabelUpdaterRunnable always runs there.
     */
    private final Handler mLabelUpdaterHandler = new Handler();
    /**
     * Reposts itself after each run, so the chain continues until removeCallbacks is called;
     * callers remove it before starting it again to avoid two chains.
     */
    private final Runnable mLabelUpdaterRunnable = new Runnable() {
        @Override
        public void run() {
            updateNextAlarmLabel();
            mLabelUpdaterHandler.postDelayed(this, DateUtils.MINUTE_IN_MILLIS); // 1 minute
        }
    };


    /**
     * Refreshes the label now, then aligns the chain with the clock: the first repeat fires at the
     * next whole minute and every repeat after that a minute later. Example: at 10:15:42.300 the
     * target is 10:16:00.000, giving a delay of 17,700 ms.
     */
    private void startNextAlarmLabelUpdater() {
        updateNextAlarmLabel();

        // First update at the start of the next minute
        Calendar nextMinute = Calendar.getInstance();
        nextMinute.add(Calendar.MINUTE, 1);
        nextMinute.set(Calendar.SECOND, 0);
        nextMinute.set(Calendar.MILLISECOND, 0);

        long delta = nextMinute.getTimeInMillis() - System.currentTimeMillis();

        mLabelUpdaterHandler.postDelayed(mLabelUpdaterRunnable, delta);
    }


    private void updateUpcomingAlarmNotification() {
        // Broadcast that the upcoming-alarm notification listens for; sent after every toggle and
        // deletion so that notification reflects the new schedule.
        getActivity().sendBroadcast(new Intent("com.rendaro.alert.intent_filter_update_upcoming_alarm_notifications"));
    }


    private void updateNextAlarmLabel() {
        // Skips the refresh once the fragment is detached, because a posted runnable can still
        // fire after that.
        if (getActivity() != null)
            mAdapter.setNextAlarm(RedBullAlertApplication.sDataManager.getNextAlarm());
    }


    @Override
    public void update(Observable observable, Object dataObject) {
        // The observable may notify from any thread, so all adapter work is posted to the
        // RecyclerView's UI queue.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                ObserverAction observerAction = (ObserverAction) dataObject;

                // Actions of -1 and token updates change no rows, yet they still fall through to
                // the empty check and label refresh below.
                if (observerAction != null && observerAction.getAction() != -1 && observerAction.getAction() != ObserverAction.ACTION_TOKEN_UPDATE) {
                    Alarm alarm = null;
                    int alarmPos = -1;

                    // Each action carries the affected Alarm as its object and, where needed, its
                    // position as an Integer extra; absent extras leave alarm null and the
                    // position -1.
                    if (observerAction.getSentObject() != null)
                        alarm = (Alarm) observerAction.getSentObject();
                    if (observerAction.getSentObjectExtra() != null)
                        alarmPos = (Integer) observerAction.getSentObjectExtra();

                    switch (observerAction.getAction()) {
                        case ObserverAction.ACTION_UPDATE_ALARM: // update item
                            mAdapter.updateItem(alarm);
                            break;
                        case ObserverAction.ACTION_ADD_ALARM: // add item
                            mAdapter.addItem(alarm);
                            break;
                        case ObserverAction.ACTION_ADD_ALARM_TO_POSITION: // add item and scroll to it
                            mAdapter.addItem(alarm);
                            // Scrolls to the position carried by the action, so the inserted alarm
                            // comes into view.
                            mRecyclerView.smoothScrollToPosition(alarmPos);
                            break;
                        case ObserverAction.ACTION_DELETE_ALARM: // delete item
                            mAdapter.removeItem(alarmPos, alarm);
                            break;
                        case ObserverAction.ACTION_TIMEZONE_CHANGE: // reset item list
                            // A time zone change can shift every alarm's time, so the whole list
                            // is reloaded instead of patched row by row.
                            mAdapter.setData(RedBullAlertApplication.sDataManager.getAlarms());
                            break;
                    }
                }

                // After any change the empty state, the next-alarm label and the minute-aligned
                // updater are all refreshed, even for skipped actions.
                checkForEmptyList();

                mAdapter.setNextAlarm(RedBullAlertApplication.sDataManager.getNextAlarm());

                mLabelUpdaterHandler.removeCallbacks(mLabelUpdaterRunnable);
                startNextAlarmLabelUpdater();
            }
        });
    }


    /**
     * Handles local broadcasts from the wearable side: an activation flag dismisses the welcome
     * card, a refresh flag updates the next-alarm label. The activation extra is checked first, so
     * an intent carrying both only dismisses the card.
     */
    private class LocalWearMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("com.rendaro.alert.alarm_activated", false)) {
                disableFirstTimeExperience();
            } else if (intent.getBooleanExtra("com.rendaro.alert.action_refresh_alarm_list", false)) {
                // The label refresh is posted to the activity's UI thread because it touches the
                // adapter.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateNextAlarmLabel();
                    }
                });
            }
        }
    }


    private void updateThemes() {
        // Requests themes sized for the screen width; the response arrives asynchronously, so
        // onResponse checks isAdded before using resources.
        VolleyRequestManager.getSharedInstance(getActivity()).addToRequestQueue(
                new DownloadThemeRequest(getResources().getDisplayMetrics().widthPixels,
                new Response.Listener<List<Theme>>() {
                    @Override
                    public void onResponse(List<Theme> downloadedThemesList) {
                        if (isAdded()) {
                            int[] precompiledThemeIds = getResources().getIntArray(R.array.precompiled_theme_ids);
                            int[] precompiledThemeOrder = getResources().getIntArray(R.array.precompiled_theme_order);
                            String[] precompiledThemeLabels = getResources().getStringArray(R.array.precompiled_theme_labels);

                            // The precompiled arrays are read as parallel arrays: a downloaded
                            // theme whose id matches entry j takes label j and order j. Themes
                            // with no matching id keep the values they came with.
                            for (Theme theme : downloadedThemesList) {
                                for (int j = 0; j < precompiledThemeIds.length; ++j)
                                    if (theme.getId() == precompiledThemeIds[j]) {
                                        theme.setLabel(precompiledThemeLabels[j]);
                                        theme.setOrder(precompiledThemeOrder[j]);
                                        break;
                                    }
                            }

                            // Entry 0, the position named by SURPRISE_THEME_RESOURCE_POSITION, is
                            // always appended to the downloaded list.
                            downloadedThemesList.add(new Theme(precompiledThemeIds[SURPRISE_THEME_RESOURCE_POSITION],
                                    precompiledThemeLabels[SURPRISE_THEME_RESOURCE_POSITION],
                                    precompiledThemeOrder[SURPRISE_THEME_RESOURCE_POSITION]));

                            // The merged list, with the precompiled entry at the surprise index
                            // appended, replaces the data manager's themes.
                            RedBullAlertApplication.sDataManager.resetThemes(downloadedThemesList);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                })
        );
    }


    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Listens for the first-time flag key, matched case-insensitively, so clearing the flag
        // anywhere, including in disableFirstTimeExperience, hides the welcome card here too.
        if (key.equalsIgnoreCase("com.rendaro.alert.first_exp.boolean")) {
            PreferencesWrapper pw = PreferencesWrapper.getInstance(getActivity());
            if (!pw.isFirstTimeExperienceEnabled())
                mAdapter.hideWelcomeCard();
        }
    }
}
