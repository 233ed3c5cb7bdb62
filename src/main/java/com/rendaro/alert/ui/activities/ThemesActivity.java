/*
 * Lets the user browse alarm themes, preview their sounds and choose which sounds of a theme to
 * use, then returns the chosen theme and sound list to the calling screen as the activity result.
 * Previews play on an ExoPlayer-based DemoPlayer. Once preparing that player throws, or it reports
 * an error that a retry with the bundled asset cannot cover, a flag switches every later preview
 * for the life of the activity to a platform MediaPlayer. Both paths share one queue (a ThemeSound
 * list, a next-index counter and the current path), so when a track ends the next entry plays,
 * wrapping to the start. While the playing flag is set, a Handler-posted runnable sends the
 * playback position to the theme adapter every 100 ms.
 */
package com.rendaro.alert.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.audio.AudioCapabilitiesReceiver;
import com.google.android.exoplayer.util.Util;
import com.rendaro.alert.R;
import com.rendaro.alert.background.downloader.ThemeDownloaderService;
import com.rendaro.alert.media.DemoPlayer;
import com.rendaro.alert.media.ExtractorRendererBuilder;
import com.rendaro.alert.model.Theme;
import com.rendaro.alert.model.ThemeSound;
import com.rendaro.alert.storage.RedBullAlertApplication;
import com.rendaro.alert.ui.activities.base.BaseActivity;
import com.rendaro.alert.ui.adapters.recycler.ThemeAdapter;
import com.rendaro.alert.ui.adapters.recycler.ThemeSoundsAdapter;
import com.rendaro.alert.ui.callbacks.ImageLoadingRecyclerScrollListener;
import com.rendaro.alert.utils.CollectionUtils;
import com.rendaro.alert.utils.NetworkUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Serves as the DemoPlayer listener for state changes and errors and as the audio-capabilities
 * listener. Adapter callbacks reach it through an anonymous OnMediaPreviewTriggeredListener.
 */
public class ThemesActivity extends BaseActivity implements DemoPlayer.Listener, AudioCapabilitiesReceiver.Listener {

    /**
     * CONSTANTS
     */
    public static final String INTENT_EXTRA_SELECTED_THEME_ID = "com.rendaro.alarm.intent_extra_selected_theme_index";
    /**
     * Extra key for the ArrayList of ThemeSound chosen for the theme. It is read on start and
     * written back in the result, where it is null if the caller sent none and the user never
     * chose a theme or opened the selection sheet.
     */
    public static final String INTENT_EXTRA_SELECTED_THEME_SOUNDS = "com.rendaro.alarm.intent_extra_selected_theme_sounds";
    /**
     * Extra key for the alarm id. It defaults to -1 and is only forwarded to the downloader
     * service when a bundled asset is missing.
     */
    public static final String INTENT_EXTRA_SELECTED_ALARM_ID = "com.rendaro.alarm.intent_extra_selected_alarm_id";

    public static final String AUDIO_PRECOMPILED = "asset:///ringtones/rb_soundscapes_";
    /**
     * Theme id whose bundled asset the MediaPlayer path plays when the asset for the requested
     * theme does not exist.
     */
    public static final int FIRST_AVAILABLE_THEME_SOUND = 5;


    /**
     * Interface called by the themes list adapter in order to trigger the master player.
     */
    public interface OnMediaPreviewTriggeredListener {
        /**
         * An itemIndex of -2 means a random sound of the theme, -1 means the saved selection, and
         * 0 or more means that single sound of the theme.
         */
        void onStartMedia(int selectedId, int itemIndex);

        /**
         * Stops whichever of the two players is active.
         */
        void onStopMedia();

        /**
         * Opens the bottom sheet where the sounds of the given theme can be picked.
         */
        void onStartMultipleSoundSelection(Theme forTheme);

        /**
         * Resets the sound selection to all sounds of the newly chosen theme.
         */
        void onThemeSelected(Theme forTheme);
    }

    // The {@link RecyclerView} Adapter to display the list of themes.
    private ThemeAdapter mAdapter;

    // The audio capabilities receiver
    private AudioCapabilitiesReceiver mAudioCapabilitiesReceiver;

    // Audio capabilities for the current device
    private AudioCapabilities mAudioCapabilities;

    // Main player in order to preview the one of the songs
    private DemoPlayer mPlayer;

    // If the DemoPlayer still needs to be prepared
    private boolean mPlayerNeedsPrepare;

    // In case ExoPlayer fails, a state is persisted
    private boolean mExoPlayerFailed;

    // Further data from the player in order to prepare theme preview and also to start any new song on the fly
    private String mMediaPath;

    // Index of the next sound to play from the audio list
    private int mMediaCount;

    // The currently selected audio list
    private List<ThemeSound> mAudioList;

    // A plan B media player.
    private MediaPlayer mMediaPlayer;

    // The currently selected theme
    private int mSelectedThemeId;

    // The index code of the current preview, which the plan B player plays if ExoPlayer fails
    private int mSelectedItem;

    // A flag which indicates if we are currently playing a song or not
    private boolean mIsPlaying = false;

    // Updating the progress of a music
    private final Handler mProgressUpdateHandler = new Handler();

    // The alarm ID to be passed
    private int mAlarmId;

    // Selected sounds from the multiple selection feature
    private ArrayList<ThemeSound> mSelectedSounds;

    /**
     * Only the capabilities receiver is created here; it is registered in onResume and
     * unregistered in onPause. initializeViews has to run here because onPause uses mAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themes);
        mAudioCapabilitiesReceiver = new AudioCapabilitiesReceiver(getApplicationContext(), this);
        initializeViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAudioCapabilitiesReceiver.register();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen ends any ExoPlayer preview and clears the adapter's progress display.
        // The MediaPlayer path is only stopped in onStop.
        releasePlayer();
        mAudioCapabilitiesReceiver.unregister();
        mAdapter.resetMediaPreviewState();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Plan B
        resetMediaPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The plan B player is kept over a stop and released with the activity.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up arrow and the back key both go through finishActivityAndSetResult, so the
        // result is set either way.
        if (item.getItemId() == android.R.id.home) {
            finishActivityAndSetResult();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finishActivityAndSetResult();
    }

    /**
     * Initializes the activity views and adapters
     */
    private void initializeViews() {
        showActionBar();
        mAlarmId = getIntent().getIntExtra(INTENT_EXTRA_SELECTED_ALARM_ID, -1);
        // May be null. It is filled later by onThemeSelected or when the selection sheet opens.
        mSelectedSounds = getIntent().getParcelableArrayListExtra(INTENT_EXTRA_SELECTED_THEME_SOUNDS);

        // The extra under the theme-id key holds a Theme parcelable; only its id is passed to the
        // adapter, to mark the initially selected theme.
        mAdapter = new ThemeAdapter(RedBullAlertApplication.sDataManager.getThemes(), ((Theme) getIntent().getParcelableExtra(INTENT_EXTRA_SELECTED_THEME_ID)).getId());
        mAdapter.setOnMediaPreviewTriggeredListener(new OnMediaPreviewTriggeredListener() {

            @Override
            public void onStartMedia(int selectedThemeId, int selectedSongIndex) {
                // The failure flag is never reset, so after a failure every preview uses the
                // MediaPlayer, which is recreated here when an earlier error or stop released it.
                if (mExoPlayerFailed) {
                    if (mMediaPlayer == null) {
                        initMediaPlayer();
                    }
                    startInternalMediaPlayer(selectedThemeId, mAlarmId, selectedSongIndex);
                } else {
                    startMedia(selectedThemeId, selectedSongIndex);
                }
            }

            @Override
            public void onStopMedia() {
                // Each path has its own stop: stopMedia releases the MediaPlayer and releasePlayer
                // releases the DemoPlayer.
                if (mExoPlayerFailed) {
                    stopMedia();
                } else {
                    releasePlayer();
                }
            }

            @Override
            public void onStartMultipleSoundSelection(final Theme forTheme) {
                // A theme without sounds opens no sheet.
                if (!CollectionUtils.isEmpty(forTheme.getAudioUrlsWithName())) {
                    // Any running preview and its progress display are cleared before the sheet
                    // opens.
                    onStopMedia();
                    mAdapter.resetMediaPreviewState();

                    View rootView = LayoutInflater.from(ThemesActivity.this).inflate(R.layout.dialog_alarm_sound_selection, null);
                    final BottomSheetDialog soundSelectionDialog = new BottomSheetDialog(ThemesActivity.this);
                    soundSelectionDialog.setContentView(rootView);
                    // The sheet closing for any reason, including a save, also stops a sound
                    // previewed inside it.
                    soundSelectionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(final DialogInterface dialog) {
                            onStopMedia();
                        }
                    });
                    soundSelectionDialog.show();

                    ((TextView) rootView.findViewById(R.id.sound_selection_title)).setText(forTheme.getLabel());

                    // When nothing was chosen before, because the extra was absent or the list is
                    // empty, the sheet starts with every sound of the theme ticked.
                    if (mSelectedSounds == null) {
                        mSelectedSounds = new ArrayList<>();
                        mSelectedSounds.addAll(forTheme.getAudioUrlsWithName());
                    } else if (mSelectedSounds.isEmpty()) {
                        mSelectedSounds.addAll(forTheme.getAudioUrlsWithName());
                    }

                    final ThemeSoundsAdapter themeSoundAdapter = new ThemeSoundsAdapter(forTheme, mSelectedSounds);

                    rootView.findViewById(R.id.save_selection).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Saving needs at least one sound; otherwise a toast asks for a choice
                            // and the sheet stays open. The saved list is a fresh copy of the
                            // adapter's selection.
                            List<ThemeSound> selectedUrls = themeSoundAdapter.getSelectedUrls();
                            if (selectedUrls.size() > 0) {
                                soundSelectionDialog.dismiss();
                                mSelectedSounds = new ArrayList<>();
                                mSelectedSounds.addAll(selectedUrls);
                            } else {
                                Toast.makeText(ThemesActivity.this, R.string.select_something, Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                    final TextView selectAllLabel = (TextView) rootView.findViewById(R.id.sound_selection_select_all);
                    // The label offers select_none when every sound of the theme is already chosen
                    // and select_all otherwise; the same test is repeated after each bulk change
                    // below.
                    selectAllLabel.setText(mSelectedSounds.containsAll(forTheme.getAudioUrlsWithName()) ? R.string.select_none : R.string.select_all);
                    selectAllLabel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            themeSoundAdapter.selectAllNone();
                            selectAllLabel.setText(themeSoundAdapter.getSelectedUrls().containsAll(forTheme.getAudioUrlsWithName()) ? R.string.select_none : R.string.select_all);
                        }
                    });
                    themeSoundAdapter.setSelectionChangedListener(new ThemeSoundsAdapter.OnSelectionChangedListener() {
                        @Override
                        public void onSelectionChanged(boolean isAllSelected) {
                            selectAllLabel.setText(isAllSelected ? R.string.select_none : R.string.select_all);
                        }
                    });
                    rootView.findViewById(R.id.sound_selection_select_randomly).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            themeSoundAdapter.selectRandomly();
                            selectAllLabel.setText(themeSoundAdapter.getSelectedUrls().containsAll(forTheme.getAudioUrlsWithName()) ? R.string.select_none : R.string.select_all);
                        }
                    });

                    RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.alarm_sound_list);
                    recyclerView.setLayoutManager(new LinearLayoutManager(ThemesActivity.this));
                    // The list gets a fixed height of one fab_size_normal per row, so a theme with
                    // 4 sounds gets 4 times that dimension.
                    recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, themeSoundAdapter.getItemCount() * getResources().getDimensionPixelSize(R.dimen.fab_size_normal)));
                    themeSoundAdapter.setOnItemPlayClickedListener(new ThemeSoundsAdapter.OnItemPlayClickedListener() {
                        @Override
                        public void onItemPlayClicked(int songIndex, boolean isPlaying) {
                            // Any earlier preview is stopped first. isPlaying is the row's new
                            // state, so a tap that turns a row off only stops playback.
                            onStopMedia();
                            if (isPlaying) {
                                // Sounds in the sheet are streamed, so without a network only a
                                // toast is shown.
                                if (NetworkUtils.isNetworkAvailable(ThemesActivity.this)) {
                                    onStartMedia(forTheme.getId(), songIndex);
                                } else {
                                    Toast.makeText(ThemesActivity.this, R.string.no_internet_placeholder_text, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                    recyclerView.setAdapter(themeSoundAdapter);
                }
            }

            @Override
            public void onThemeSelected(Theme forTheme) {
                // Choosing another theme discards an earlier pick and selects all of that theme's
                // sounds.
                mSelectedSounds = new ArrayList<>();
                mSelectedSounds.addAll(forTheme.getAudioUrlsWithName());
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.themes_grid);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnScrollListener(new ImageLoadingRecyclerScrollListener());
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Stops every media type and returns the selection to the caller
     */
    private void finishActivityAndSetResult() {
        // The active player is stopped before returning, so no preview outlives the screen.
        if (mExoPlayerFailed) {
            stopMedia();
        } else {
            releasePlayer();
        }
        Intent resultData = new Intent();
        // The adapter's current theme goes back under the same key the theme arrived in, next to
        // the sound list, which may be null.
        resultData.putExtra(INTENT_EXTRA_SELECTED_THEME_ID, mAdapter.getSelectedTheme());
        resultData.putParcelableArrayListExtra(INTENT_EXTRA_SELECTED_THEME_SOUNDS, mSelectedSounds);
        setResult(RESULT_OK, resultData);
        finish();
    }

    /**
     * Starting the media session. Builds the audio path and starts the ExoPlayer preview.
     *
     * @param selectedThemeId theme identifier
     * @param selectedItem    selected item from the contained songs
     */
    private void startMedia(int selectedThemeId, int selectedItem) {
        // Both values are stored so that onError and the catch in preparePlayer can restart the
        // same preview on the MediaPlayer.
        mSelectedThemeId = selectedThemeId;
        mSelectedItem = selectedItem;
        // A DemoPlayer is built for a single path, so the old one is released and preparePlayer
        // creates a new one.
        releasePlayer();
        mMediaPath = "";
        // Offline, only the theme's bundled asset can play, and the queue is not rebuilt.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            mMediaPath = AUDIO_PRECOMPILED + selectedThemeId + ".mp3";
        } else {
            Theme selectedTheme = mAdapter.getPreviewedTheme(selectedThemeId);
            if (selectedTheme != null) {
                mMediaCount = 0;
                // -2 queues one random sound; for a theme with 5 sounds, nextInt(5) gives an index
                // from 0 to 4.
                if (selectedItem == -2 && selectedTheme.getAudioUrlsWithName().size() > 0) {
                    mAudioList = Arrays.asList(selectedTheme.getAudioUrlsWithName().get(new Random().nextInt(selectedTheme.getAudioUrlsWithName().size())));
                } else if (selectedItem == -1) {
                    // -1 plays the saved selection as a queue.
                    mAudioList = mSelectedSounds;
                } else if (selectedItem >= 0 && selectedItem < selectedTheme.getAudioUrlsWithName().size()) {
                    mAudioList = Arrays.asList(selectedTheme.getAudioUrlsWithName().get(selectedItem));
                } else {
                    // No such sound: the bundled asset plays, not the earlier preview's queue.
                    mAudioList = null;
                }

                // The shuffle reorders the list in place. For -1 that list is mSelectedSounds
                // itself, so the order returned to the caller changes as well; one-element lists
                // are unaffected.
                if (!CollectionUtils.isEmpty(mAudioList)) {
                    Collections.shuffle(mAudioList);
                    mMediaPath = mAudioList.get(mMediaCount).getUrl();
                } else {
                    // If no theme is selected or no theme sound is selected play the default one
                    mMediaPath = AUDIO_PRECOMPILED + selectedThemeId + ".mp3";
                }
                // mMediaCount now points past the first track, so onStateChanged continues with
                // index 1 when it ends.
                mMediaCount++;
            }
        }

        // If building or preparing throws, preparePlayer switches to the MediaPlayer using the
        // values stored above.
        preparePlayer();
    }

    @Override
    public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {
        // A change in capabilities, or having no player at all, stores the new capabilities and
        // releases the player without restarting the preview. Otherwise the existing player is
        // taken out of the background state.
        boolean audioCapabilitiesChanged = !audioCapabilities.equals(mAudioCapabilities);
        if (mPlayer == null || audioCapabilitiesChanged) {
            mAudioCapabilities = audioCapabilities;
            releasePlayer();
        } else if (mPlayer != null) {
            mPlayer.setBackgrounded(false);
        }
    }

    /**
     * Creates and prepares the player if needed and starts playback
     */
    private void preparePlayer() {
        // VerifyError is not caught by Exception, so it is caught explicitly.
        try {
            String userAgent = Util.getUserAgent(this, getString(R.string.app_name));

            // A new player is built only after releasePlayer has cleared the field, and it reads
            // mMediaPath at this moment, so the path must be set before the call.
            if (mPlayer == null) {
                mPlayer = new DemoPlayer(new ExtractorRendererBuilder(this, userAgent, Uri.parse(mMediaPath)));
                mPlayer.addListener(this);
                mPlayerNeedsPrepare = true;
            }
            // prepare runs once per player; later calls only resume it through setPlayWhenReady.
            if (mPlayerNeedsPrepare) {
                mPlayer.prepare();
                mPlayerNeedsPrepare = false;
            }
            mPlayer.setPlayWhenReady(true);

            mIsPlaying = true;
            // Starts the 100 ms progress loop, which releasePlayer removes again.
            mProgressUpdateHandler.post(mUpdateRunnable);
        } catch (Exception | VerifyError e) {
            // Fall back to the built-in media player.
            mExoPlayerFailed = true;
            // The same preview is replayed on the MediaPlayer, which is created here if none
            // exists.
            if (mMediaPlayer == null) {
                initMediaPlayer();
            }
            // restart
            startInternalMediaPlayer(mSelectedThemeId, mAlarmId, mSelectedItem);
        }
    }

    /**
     * Periodically pushes the playback progress to the adapter while playing
     */
    private final Runnable mUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop stops by itself once a stop or error clears mIsPlaying, even when the
            // callback was never removed, as in stopMedia.
            if (mIsPlaying) {
                // The position in milliseconds comes from whichever player the failure flag
                // selects.
                mAdapter.setMediaPreviewProgress(mExoPlayerFailed ? mMediaPlayer.getCurrentPosition() : (int) mPlayer.getCurrentPosition());
                mProgressUpdateHandler.postDelayed(mUpdateRunnable, 100);
            }
        }
    };

    /**
     * Releases the current player and flags the media preview state.
     */
    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }

        // Clearing the flag and removing the callback both end the progress loop.
        mIsPlaying = false;
        mProgressUpdateHandler.removeCallbacks(mUpdateRunnable);
    }

    /**
     * Update player state and also the update runnable. Also triggers the next song if a naturally media completion occurs.
     */
    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        // Once ready, the duration in milliseconds becomes the maximum of the progress display; an
        // unknown duration leaves it unchanged.
        if (playbackState == ExoPlayer.STATE_READY) {
            long trackDuration = mPlayer.getDuration();
            if (trackDuration != ExoPlayer.UNKNOWN_TIME) {
                mAdapter.setMediaPreviewMaxProgress((int) trackDuration);
            }
        } else if (playbackState == ExoPlayer.STATE_ENDED) {
            // The ended player is released and a new one is built for the next queue entry. With a
            // queue of 3, startMedia left the count at 1, so later endings play index 1, then 2;
            // then the count equals 3, resets to 0 and index 0 plays, looping until stopped.
            releasePlayer();
            //Next audio
            if (mAudioList != null) {
                if (mMediaCount == mAudioList.size()) {
                    mMediaCount = 0;
                }
                mMediaPath = mAudioList.get(mMediaCount).getUrl();
                mMediaCount++;
                preparePlayer();
            }
        }
    }

    /**
     * Detect an error state of a DemoPlayer in the main thread.
     */
    @Override
    public void onError(Exception e) {
        // The failing player is released before any retry.
        releasePlayer();

        // A playback error on a streamed path is retried once with the same theme's bundled asset.
        // If that asset was already playing, the MediaPlayer takes over, and any other exception
        // goes straight to the MediaPlayer.
        if (e instanceof ExoPlaybackException) {
            String newMediaPath = AUDIO_PRECOMPILED + mSelectedThemeId + ".mp3";
            if (!newMediaPath.equals(mMediaPath)) {
                mMediaPath = newMediaPath;
                mPlayerNeedsPrepare = true;
                preparePlayer();
            } else {
                mExoPlayerFailed = true;
                if (mMediaPlayer == null) {
                    initMediaPlayer();
                }
                startInternalMediaPlayer(mSelectedThemeId, mAlarmId, mSelectedItem);
            }
        } else {
            mExoPlayerFailed = true;
            if (mMediaPlayer == null) {
                initMediaPlayer();
            }
            startInternalMediaPlayer(mSelectedThemeId, mAlarmId, mSelectedItem);
        }
    }

    // No need to implement. Only for video.
    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    /**********************************************************************************
     * Plan B for devices which have player errors.
     *********************************************************************************/

    private void initMediaPlayer() {
        // The listeners below drive the fallback queue: prepared starts playback, completion loads
        // the next entry, and error tears the player down.
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The failed player is released and the field cleared, so the next start creates a
                // fresh one; clearing mIsPlaying ends the progress loop.
                mp.stop();
                mp.release();
                mMediaPlayer = null;
                mIsPlaying = false;
                // Returning true marks the error as handled, so the completion listener is not
                // called for it.
                return true;
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(final MediaPlayer mediaPlayer) {
                // The player goes back to the idle state, so a new data source can be set on the
                // same instance.
                resetMediaPlayer();

                try {
                    // The queue advances with the same wrap as onStateChanged: with 2 entries and
                    // a count of 2, the count resets and index 0 plays next. Without a queue, the
                    // preview ends after one track.
                    if (mAudioList != null) {
                        if (mMediaCount == mAudioList.size()) {
                            mMediaCount = 0;
                        }
                        mediaPlayer.setDataSource(ThemesActivity.this, Uri.parse(mAudioList.get(mMediaCount).getUrl()));
                        mMediaCount++;
                        mediaPlayer.prepareAsync();
                    }
                } catch (IOException e) {
                    // The next sound cannot be loaded, so the preview ends here.
                    mIsPlaying = false;
                }
            }
        });
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Reached after prepareAsync. Playback starts, and the duration sets the maximum
                // of the progress display, where -1 means it is unknown.
                mediaPlayer.start();
                long trackDuration = mediaPlayer.getDuration();
                if (trackDuration != -1L) {
                    mAdapter.setMediaPreviewMaxProgress((int) trackDuration);
                }
            }
        });
    }

    /**
     * starting the built in media player
     */
    private void startInternalMediaPlayer(final int selectedThemeId, int selectedAlarmId, int selectedItemIndex) {
        // The reset comes first so a data source can be set even if the player still held an
        // earlier track.
        resetMediaPlayer();

        try {
            // Offline, the bundled asset is read as a file descriptor through the asset manager.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                AssetFileDescriptor afd;
                try {
                    afd = getAssets().openFd("ringtones/rb_soundscapes_" + selectedThemeId + ".mp3");
                } catch (FileNotFoundException fne) {
                    fne.printStackTrace();
                    // try start intent to downloader
                    startService(ThemeDownloaderService.getStartIntent(this, true, selectedAlarmId));
                    // fall back to the first available theme sound
                    afd = getAssets().openFd("ringtones/rb_soundscapes_" + FIRST_AVAILABLE_THEME_SOUND + ".mp3");
                }

                // The descriptor may be closed as soon as setDataSource returns.
                mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
            } else {
                Theme selectedTheme = mAdapter.getPreviewedTheme(selectedThemeId);
                // If the theme lookup returns null, no data source is set, so prepareAsync throws
                // in the idle state and the catch below leaves the preview silent.
                if (selectedTheme != null) {
                    mMediaCount = 0;
                    // Unlike startMedia, -2 queues every sound of the theme in shuffled order, and
                    // an index is not range-checked here, so an out-of-range one throws into the
                    // catch below.
                    if (selectedItemIndex == -2) {
                        mAudioList = selectedTheme.getAudioUrlsWithName();
                    } else if (selectedItemIndex == -1) {
                        mAudioList = mSelectedSounds;
                    } else {
                        mAudioList = Arrays.asList(selectedTheme.getAudioUrlsWithName().get(selectedItemIndex));
                    }
                    // The shuffle is in place, as in startMedia; for -1 it reorders
                    // mSelectedSounds.
                    Collections.shuffle(mAudioList);
                    // Only the first entry is loaded now; the completion listener loads the rest.
                    mMediaPlayer.setDataSource(this, Uri.parse(mAudioList.get(mMediaCount).getUrl()));
                    mMediaCount++;
                }
            }

            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.prepareAsync();

            // mIsPlaying is set before playback actually starts, which happens later in the
            // prepared listener.
            mIsPlaying = true;
            mProgressUpdateHandler.post(mUpdateRunnable);
        } catch (Exception e) {
            // The preview is skipped if the built in player fails as well.
        }
    }

    /**
     * Stopping the built in media player
     */
    private void stopMedia() {
        // Acts only while a preview is flagged as playing. The player is released and cleared, so
        // the next start creates a new one.
        if (mIsPlaying) {
            mIsPlaying = false;
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
    }

    /**
     * Reset the built in media player
     */
    private void resetMediaPlayer() {
        // Unlike stopMedia, this keeps the instance and its listeners for reuse, and mIsPlaying is
        // left unchanged.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
        }
    }
}
