/*
 * The home screen shows a tabbed pager of alarm, stats and leaderboard fragments, plus a floating
 * action button that moves between the pager and an alarm editor placed over the content area. A
 * button click or an edit request calls moveFloatingActionButton, and the start callback of that
 * animation swaps the editor in or out. The pager's paging flag is the shared state that tells
 * which side is showing. Page changes drive two scale animators that hide the button on page 1 and
 * show it elsewhere, and each animator checks the current page when it ends. Fragments report
 * their tags through the communicator callbacks so later tag lookups can find them, and sign-in
 * results are passed to the leaderboard while it is attached.
 */
package com.rendaro.alert.ui.activities;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.android.volley.VolleyError;
import com.rendaro.alert.R;
import com.rendaro.alert.analytics.FlurryManager;
import com.rendaro.alert.callbacks.FragmentCommunicator;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.notifications.local.LocalNotificationFactory;
import com.rendaro.alert.notifications.local.NotificationAlarmRepository;
import com.rendaro.alert.storage.PreferencesWrapper;
import com.rendaro.alert.ui.adapters.pager.SlidingTabPagerAdapter;
import com.rendaro.alert.ui.fragments.AlarmsFragment;
import com.rendaro.alert.ui.fragments.EditAlarmFragment;
import com.rendaro.alert.ui.fragments.LeaderBoardFragment;
import com.rendaro.alert.ui.fragments.StatsFragment;
import com.rendaro.alert.ui.views.PagingViewPager;
import com.rendaro.alert.ui.views.fab.FloatingActionButton;
import com.rendaro.alert.ui.views.fab.FloatingActionButtonDrawable;
import com.rendaro.alert.utils.CommonUtils;
import com.rendaro.alert.utils.DateUtil;
import com.rendaro.alert.utils.SoftKeyboardUtils;
import com.urbanairship.google.PlayServicesUtils;

import java.util.ArrayList;

public class HomeActivity extends SocialLoginActivity implements FragmentCommunicator {
    /**
     * Tag of the editor fragment placed in home_content; the button's save lookup finds the editor
     * by it.
     */
    private static final String TAG_EDIT_ALARM_FRAGMENT = "editAlarmFragment";
    /**
     * Bundle keys for the two mode flags kept across recreation.
     */
    private static final String IN_DETAIL_MODE = "IN_DETAIL_MODE";
    private static final String IN_EDIT_MODE = "IN_EDIT_MODE";
    /**
     * Duration in milliseconds of the button's vertical move.
     */
    private static final int ANIMATION_TIME = 800;

    /**
     * Its paging-enabled flag doubles as the mode marker: enabled means the pager is showing,
     * disabled means the editor is on top.
     */
    private PagingViewPager mViewPager;
    /**
     * Holds the normal bar and the detail bar with up navigation; showNext and showPrevious calls
     * must stay paired so the right bar is visible.
     */
    private ViewSwitcher mSwitcherActionBar;

    private FloatingActionButton mFab;
    /**
     * Both sets target mFab, and each end listener may start the other, so a tab change can chain
     * a shrink into a regrow.
     */
    private AnimatorSet mScaleUpAnimator;
    private AnimatorSet mScaleDownAnimator;

    /**
     * The tags stay null until the fragments report them through the callbacks below, and a lookup
     * made before then finds nothing.
     */
    private String mAlarmFragmentTag;
    private String mStatsFragmentTag;
    private String mLeaderBoardFragmentTag;

    /**
     * True while the editor is showing; saved so a recreated activity can rebuild the detail bar.
     */
    private boolean isInDetailMode;
    /**
     * Picks the "edit" rather than the "new" title in prepareForDetailScreen.
     */
    private boolean isInEditMode;
    /**
     * Set only when a scale-down finishes on page 1, and read by updateFab to know the button must
     * grow back.
     */
    private boolean isFabHidden;
    /**
     * Set only for a reminder launch, and cleared by onAlarmSaved when it closes the screen.
     */
    private boolean mShowedAddAlarmFromNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // The stored version is written on a first start or when it differs; a null stored version
        // on a later start is left untouched.
        if(PreferencesWrapper.getInstance(this).isFirstStart()) {
            PreferencesWrapper.getInstance(this).setAppVersion("1.5.0");
        } else {
            if(PreferencesWrapper.getInstance(this).getAppVersion() != null
                    && !PreferencesWrapper.getInstance(this).getAppVersion().equals("1.5.0")) {
                PreferencesWrapper.getInstance(this).setAppVersion("1.5.0");
            }
        }

        initializeViews();
        initializeAnimations();

        // isFirstStart is still true here because the flag is cleared only in the next block, so
        // this order matters.
        if(PreferencesWrapper.getInstance(this).isFirstStart()) {
            PreferencesWrapper.getInstance(this).setFeedbackLaunchCount();
        }

        if(PreferencesWrapper.getInstance(this).isFirstStart()) {
            PreferencesWrapper.getInstance(this).setFirstStart(false);
            // On the first launch the default reminder time is computed once, then scheduled,
            // stored and enabled, so the settings screen reflects the scheduled reminder.
            long reminderDefaultTime = DateUtil.calculateNoAlarmSetForTomorrowTime(-1L);
            NotificationAlarmRepository.sharedInstance(this).scheduleNoAlarmForWeekdaysNotification(reminderDefaultTime);
            PreferencesWrapper.getInstance(this).setNoAlarmSetForTomorrowTime(reminderDefaultTime);
            PreferencesWrapper.getInstance(this).enableNoAlarmSetForTomorrow(true);
        }

        // Opened by the reminder's "add alarm": the new-alarm editor, and Home closes after the save.
        if (savedInstanceState == null
                && LocalNotificationFactory.ACTION_NO_ALARMS_FOR_TOMORROW_ADD.equals(getIntent().getAction())) {
            // Requiring a null savedInstanceState keeps a recreated activity from opening the
            // editor a second time.
            mShowedAddAlarmFromNotification = true;
            // Paging is enabled at this point, so a null alarm opens an empty editor.
            moveFloatingActionButton(null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Play Services problems are handed to the library only when the Play Store is present.
        if (PlayServicesUtils.isGooglePlayStoreAvailable(this)) {
            PlayServicesUtils.handleAnyPlayServicesError(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the two flags are saved; the editor fragment and its back-stack entry come back
        // through the fragment manager.
        outState.putBoolean(IN_DETAIL_MODE, isInDetailMode);
        outState.putBoolean(IN_EDIT_MODE, isInEditMode);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        isInDetailMode = savedInstanceState.getBoolean(IN_DETAIL_MODE);
        isInEditMode = savedInstanceState.getBoolean(IN_EDIT_MODE);

        // Views are rebuilt in their default state, so paging is switched off again and the detail
        // bar is brought back to match the restored editor.
        if (isInDetailMode) {
            mViewPager.setPagingEnabled(false);
            prepareForDetailScreen();
        }
    }

    @Override
    public void onBackPressed() {
        SoftKeyboardUtils.hideSoftKeyboard(this);

        // With paging off the editor is open, so back moves the button down and removes the editor
        // instead of leaving the screen; clearing the edit flag makes the next open show the "new"
        // title.
        if (!mViewPager.isPagingEnabled()) {
            isInEditMode = false;
            moveFloatingActionButton(null);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("deprecation") // API 16+.
    private static void removeOnGlobalLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener l) {
        // Below API 16 only the older, misspelled method exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            v.getViewTreeObserver().removeGlobalOnLayoutListener(l);
        } else {
            v.getViewTreeObserver().removeOnGlobalLayoutListener(l);
        }
    }

    private void initializeViews() {
        FloatingActionButtonDrawable floatingActionButtonDrawable = new FloatingActionButtonDrawable(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.home_toolbar);
        toolbar.inflateMenu(R.menu.main_menu);
        toolbar.setOnMenuItemClickListener( new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if(item.getItemId() == R.id.action_settings) {
                    startActivity(new Intent(HomeActivity.this, SettingsActivity.class));
                } else if (item.getItemId() == R.id.action_more_apps) {
                    FlurryManager.postEvent("more_apps");
                    startActivity(new Intent(HomeActivity.this, MoreAppsActivity.class));
                }
                // Returning false reports the click as not consumed, although both items have
                // already started their activity.
                return false;
            }
        });
        // Zero insets let the toolbar content start at its edges.
        toolbar.setContentInsetsRelative(0,0);

        mSwitcherActionBar = (ViewSwitcher) findViewById(R.id.home_action_bar);
        ViewCompat.setElevation(mSwitcherActionBar, getResources().getDimensionPixelSize(R.dimen.toolbar_elevation));
        mSwitcherActionBar.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
        mSwitcherActionBar.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));

        findViewById(R.id.home_up_navigation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail bar's up arrow takes the same path as the system back key.
                onBackPressed();
            }
        });

        mViewPager = (PagingViewPager)findViewById(R.id.home_screen_view_pager);
        // Keeps up to three pages on each side of the current one alive, so fragments looked up by
        // tag are not destroyed when the user swipes away.
        mViewPager.setOffscreenPageLimit(3);
        SlidingTabPagerAdapter pagerAdapter = new SlidingTabPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);

        // Initialize Sliding Tab Layout.
        TabLayout tabLayout = (TabLayout) findViewById(R.id.home_tab);
        tabLayout.setupWithViewPager(mViewPager);

        // Set up tab icons.
        for(int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if(tab != null)  {
                tab.setIcon(pagerAdapter.getPageIconResId(i));
            }
        }

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private AlarmsFragment alarmFragment;

            // While the pager scrolls at page 1, the button is told to leave its list-scroll
            // position (false means not down); the alarms fragment is looked up once and cached.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // This is hack-ish.
                if (position == 1) {
                    if (alarmFragment == null) {
                        alarmFragment = (AlarmsFragment) getSupportFragmentManager().findFragmentByTag(mAlarmFragmentTag);
                    }

                    if (mFab != null) {
                        mFab.onMoveFabBecauseOfListScroll(false);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                updateFab();
                if(position == 1) {
                    StatsFragment statsFragment = (StatsFragment) getSupportFragmentManager().findFragmentByTag(mStatsFragmentTag);
                    FlurryManager.postEvent("view_stats");
                    statsFragment.updateStatistics();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(350);
        fadeInAnimation.setStartOffset(300);
        fadeInAnimation.setDuration(300);
        mFab = (FloatingActionButton) findViewById(R.id.home_floating_action_button);
        mFab.setImageDrawable(floatingActionButtonDrawable);
        // Only page 0 reacts to a click. The paging flag read just after the move call still shows
        // whether the editor was open, because the flag changes only in the animation's start
        // callback on a later frame. So a click from the editor both moves the button down and
        // saves.
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch(mViewPager.getCurrentItem()) {
                    case 0:
                        CommonUtils.hideSoftKeyboard(view);
                        moveFloatingActionButton(null);
                        if (!mViewPager.isPagingEnabled()) {
                            Fragment fragmentEditAlarm = getSupportFragmentManager().findFragmentByTag(TAG_EDIT_ALARM_FRAGMENT);
                            if (fragmentEditAlarm instanceof EditAlarmFragment) {
                                ((EditAlarmFragment) fragmentEditAlarm).save();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // Below Lollipop the overflow button is searched by its content description on each layout
        // pass until it exists; it then gets the rounded selector background and the listener
        // removes itself so the search stops.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            final String overflowDescription = getString(R.string.abc_action_menu_overflow_description);
            final ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            final ViewTreeObserver viewTreeObserver = decorView.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    final ArrayList<View> outViews = new ArrayList<View>();
                    decorView.findViewsWithText(outViews, overflowDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                    if (!outViews.isEmpty()) {
                        final AppCompatImageView overflow = (AppCompatImageView) outViews.get(0);
                        overflow.setBackgroundDrawable(ContextCompat.getDrawable(HomeActivity.this, R.drawable.selector_background_common_rounded));
                        removeOnGlobalLayoutListener(decorView, this);
                    }
                }
            });
        }
    }

    private void initializeAnimations() {
        mScaleUpAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.scale_up);
        // An overshoot tension of 2 makes the button bounce past full size before settling.
        mScaleUpAnimator.setInterpolator(new OvershootInterpolator(2f));
        mScaleUpAnimator.setTarget(mFab);
        mScaleUpAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // If the Stats tab became current meanwhile, hide the FAB again.
                if(mViewPager.getCurrentItem() == 1) {
                    mFab.setEnabled(false);
                    mScaleDownAnimator.start();
                } else {
                    // An enabled button marks it as fully shown, and updateFab reads isEnabled to
                    // decide it must shrink next.
                    mFab.setEnabled(true);
                }
            }
        });

        mScaleDownAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.scale_down);
        mScaleDownAnimator.setTarget(mFab);
        mScaleDownAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // If another tab than Stats became current meanwhile, show the FAB again.
                if (mViewPager.getCurrentItem() != 1) {
                    mFab.setEnabled(false);
                    mScaleUpAnimator.start();
                    // A regrow started here clears the hidden flag at once, so updateFab will not
                    // start a second scale-up.
                    isFabHidden = false;
                } else {
                    isFabHidden = true;
                }
            }
        });
    }

    /**
     * Picks the next button animation from its state. Example going from page 0 to 1: the button
     * is enabled, so it shrinks, and the shrink's end sees page 1 and sets isFabHidden. Then from
     * 1 to 2: the button is disabled and hidden, the page is not 1, so it grows and the grow's end
     * enables it. Going from 0 to 2 shrinks the button, and the shrink's end grows it back.
     */
    private void updateFab() {
        if (mFab.isEnabled()) {
            mFab.setEnabled(false);
            mScaleDownAnimator.start();
        } else if (isFabHidden) {
            if (mViewPager.getCurrentItem() != 1) {
                mFab.setEnabled(false);
                mScaleUpAnimator.start();
                isFabHidden = false;
            } else {
                // Still on page 1, so the button stays hidden.
                isFabHidden = true;
            }
        } else {
            // Reached while the button is disabled but not hidden, as during another animation or
            // an editor move; a shrink is started anyway.
            mFab.setEnabled(false);
            mScaleDownAnimator.start();
        }
    }

    /**
     * Moves the button only vertically (x is kept) over ANIMATION_TIME with an overshoot. The
     * start callback opens the editor with the given alarm or returns to the pager, chosen by the
     * paging flag at that moment. The button stays disabled from start to end, so taps during the
     * move are ignored. The alarm is used only when the editor opens.
     */
    private void moveFloatingActionButton(final Alarm alarm) {
        final Animator.AnimatorListener fabAnimationListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mFab.setEnabled(false);
                if (mViewPager.isPagingEnabled()) {
                    showEditAlarmFragment(alarm);
                } else {
                    showAlarmsFragment();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mFab.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        };

        float xValue = mFab.getX();
        FrameLayout container = (FrameLayout) findViewById(R.id.home_content);
        Resources res = getResources();
        // With paging on, the button rises to the container top plus fab_top_margin as the editor
        // opens. Otherwise it drops to the container bottom minus large_padding and
        // fab_size_normal as the pager returns.
        if (mViewPager.isPagingEnabled()) {
            float yValue = container.getTop() + res.getDimensionPixelSize(R.dimen.fab_top_margin);
            mFab.animate().x(xValue).y(yValue).setDuration(ANIMATION_TIME).setListener(fabAnimationListener).setInterpolator(new OvershootInterpolator(1.0f));
        } else {
            float yValue = container.getBottom() - res.getDimensionPixelSize(R.dimen.large_padding) - res.getDimensionPixelSize(R.dimen.fab_size_normal);
            mFab.animate().x(xValue).y(yValue).setDuration(ANIMATION_TIME).setListener(fabAnimationListener).setInterpolator(new OvershootInterpolator(1.0f));
        }
    }

    private void showEditAlarmFragment(Alarm alarm) {

        isInDetailMode = true;

        // Clears the shared static flag, which showAlarmsFragment sets back to true.
        FloatingActionButton.sShouldAnimate = false;

        // Prepare the EditAlarmFragment navigation.
        prepareForDetailScreen();

        // Load the EditAlarmFragment and replace the current content.
        EditAlarmFragment editAlarmFragment = EditAlarmFragment.newInstance(alarm);
        // Turning paging off marks editor mode for onBackPressed, the button click and the next
        // move.
        mViewPager.setPagingEnabled(false);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        // The back-stack entry is what showAlarmsFragment pops to remove the editor again.
        transaction.replace(R.id.home_content, editAlarmFragment, TAG_EDIT_ALARM_FRAGMENT)
                   .addToBackStack(null);
        // This runs from an animation callback that can fire after state is saved, where a plain
        // commit would throw.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Reverses showEditAlarmFragment and prepareForDetailScreen: it restores the static button
     * flags and the drawable, goes back to the first action bar, restores elevation, re-enables
     * paging and resets scroll to 0.
     */
    private void showAlarmsFragment() {
        isInDetailMode = false;

        FloatingActionButton.sShouldAnimate = true;

        FloatingActionButton.sIsFabDown = true;
        FloatingActionButton.sIsFabVisible = true;
        mFab.animateFabDrawable(false);
        mSwitcherActionBar.showPrevious();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSwitcherActionBar.setElevation(getResources().getDimensionPixelSize(R.dimen.standard_elevation));
        }

        mViewPager.setPagingEnabled(true);
        mViewPager.setScrollX(0);
        // The pop is skipped while the activity is finishing.
        if (!isFinishing()) {
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Shared by opening the editor and by restoring state, so it must not touch the paging flag.
     */
    private void prepareForDetailScreen() {
        // Change the title bar text.
        TextView homeUpNavigationText = (TextView) findViewById(R.id.home_up_navigation_text);
        // The title depends on isInEditMode, which is set only by the alarm-taking
        // setAlarmIsInEditMode and cleared on back and on save.
        homeUpNavigationText.setText(isInEditMode ? R.string.action_bar_title_edit : R.string.action_bar_title_new);

        // Paired with animateFabDrawable(false) in showAlarmsFragment to switch the button's icon.
        mFab.animateFabDrawable(true);

        mSwitcherActionBar.showNext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Zero elevation keeps the detail bar flush with the editor below it.
            mSwitcherActionBar.setElevation(0);
        }
    }

    @Override
    public void onReceiveTagFromAlarmFragment(String tag) {
        // These tags are the only way this activity finds the alarms, stats and leaderboard
        // fragments.
        mAlarmFragmentTag = tag;
    }

    @Override
    public void onReceiveTagFromStatsFragment(String tag) {
        mStatsFragmentTag = tag;
    }

    @Override
    public void onReceiveTagFromLeaderBoardFragment(String tag) {
        mLeaderBoardFragmentTag = tag;
    }

    /**
     * The leaderboard while a caller shows it, else null. The sign-in's outcome goes to it; the
     * token itself reaches it through DataManager's token update.
     */
    private LeaderBoardFragment getLeaderBoardFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(mLeaderBoardFragmentTag);
        return fragment instanceof LeaderBoardFragment && fragment.isAdded() ? (LeaderBoardFragment) fragment : null;
    }

    @Override
    public void onRequestSuccessful(String token) {
        // Success only hides the leaderboard's progress.
        hideProgress();
    }

    @Override
    public void onRequestFailed(VolleyError error) {
        // A failure reaches the leaderboard only while it is attached, and is dropped otherwise.
        LeaderBoardFragment leaderBoard = getLeaderBoardFragment();
        if (leaderBoard != null) {
            leaderBoard.onRequestFailed();
        }
    }

    @Override
    public void showProgress() {
        LeaderBoardFragment leaderBoard = getLeaderBoardFragment();
        if (leaderBoard != null) {
            leaderBoard.showProgress();
        }
    }

    @Override
    public void hideProgress() {
        LeaderBoardFragment leaderBoard = getLeaderBoardFragment();
        if (leaderBoard != null) {
            leaderBoard.hideProgress();
        }
    }

    @Override
    public void setAlarmIsInEditMode(Alarm alarm) {
        // The flag is set before the move, so the title chosen in the later start callback reads
        // "edit".
        isInEditMode = true;
        moveFloatingActionButton(alarm);
        if (mViewPager.getCurrentItem() != 0) {
            // Page 0 is the only page where the button's click acts.
            mViewPager.setCurrentItem(0);
        }
    }

    @Override
    public void setAlarmIsInEditMode() {
        // Leaves isInEditMode as it is and passes no alarm, so the editor opens empty.
        moveFloatingActionButton(null);
        if (mViewPager.getCurrentItem() != 0) {
            mViewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onAlarmSaved() {
        // Clears the edit flag and turns off the alarms fragment's first-time experience; after a
        // reminder launch the screen closes once.
        isInEditMode = false;
        AlarmsFragment alarmsFragment = (AlarmsFragment) getSupportFragmentManager().findFragmentByTag(mAlarmFragmentTag);
        alarmsFragment.disableFirstTimeExperience();
        if(mShowedAddAlarmFromNotification) {
            mShowedAddAlarmFromNotification = false;
            finish();
        }
    }

    @Override
    public void onMoveFabBecauseOfSnackBar(boolean moveUp) {
        // Snackbar and list-scroll moves are forwarded unchanged to the button.
        mFab.moveFabBecauseOfSnackBar(moveUp);
    }

    @Override
    public void onMoveFabBecauseOfListScroll(boolean moveDown) {
        mFab.onMoveFabBecauseOfListScroll(moveDown);
    }
}
