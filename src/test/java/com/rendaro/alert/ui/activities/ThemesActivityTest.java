/*
 * Robolectric tests of the theme picker and the downloader for theme media. p10 opens the picker
 * from the editor and previews sounds online, for a theme with no sounds, and offline. It then
 * picks a downloaded theme and one of its sounds, returns them to the editor, saves, and checks
 * the files the downloader writes. p11 checks that replacing the downloaded sound with the other
 * one downloads only the kept sound. awaitTheme waits for the catalogue, card scrolls to an item
 * and returns it bound, and completeDownloads copies every request the shadow DownloadManager
 * recorded from its URL to its destination.
 */
package com.rendaro.alert.ui.activities;

import static com.rendaro.alert.AlarmTestSupport.idle;
import static com.rendaro.alert.AlarmTestSupport.started;
import static com.rendaro.alert.ui.activities.HomeActivityTest.click;
import static com.rendaro.alert.ui.activities.HomeActivityTest.row;
import static com.rendaro.alert.ui.activities.HomeActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rendaro.alert.AlarmTestSupport;
import com.rendaro.alert.AppTestRunner;
import com.rendaro.alert.R;
import com.rendaro.alert.background.downloader.ThemeDownloaderService;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.model.Theme;
import com.rendaro.alert.model.ThemeSound;
import com.rendaro.alert.storage.RedBullAlertApplication;
import com.rendaro.alert.ui.views.ThemeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * P10: the editor's theme card opens the theme picker, which previews, lets sounds be chosen and
 * returns the theme; P11's media part: saving the alarm downloads the theme's wallpaper and sound.
 */
@RunWith(AppTestRunner.class)
public class ThemesActivityTest {

    /**
     * Theme id the tests expect the catalogue to deliver with at least two sounds, since sound
     * indices 0 and 1 are both used.
     */
    private static final int DOWNLOADED_THEME = 15;

    /**
     * Every media source played since setUp; tests clear it before any play they check by index.
     */
    private List<DataSource> mPlayed;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = AlarmTestSupport.startProcess();
        mPlayed = AlarmTestSupport.recordPlayedMedia();
    }

    @Test
    public void p10PickThemeAndSoundsP11DownloadTheirMedia() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits for the theme to appear in the catalogue before the editor is opened.
        Theme downloaded = awaitTheme(DOWNLOADED_THEME);
        home.findViewById(R.id.home_floating_action_button).performClick();
        idle();
        home.findViewById(R.id.edit_alarm_theme_card).performClick();
        // The theme card starts the picker for a result, and this same request intent is later
        // used to hand the result back.
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        ThemesActivity themes = Robolectric.buildActivity(ThemesActivity.class, request).setup().get();
        RecyclerView list = (RecyclerView) themes.findViewById(R.id.themes_grid);
        // The grid must hold one item per theme in the data manager.
        assertEquals(RedBullAlertApplication.sDataManager.getThemes().size(), list.getAdapter().getItemCount());

        // Preview the downloaded theme: one of its sounds plays, and stops on the second tap.
        View card = card(list, RedBullAlertApplication.sDataManager.getThemes().indexOf(downloaded));
        card.findViewById(R.id.theme_media_control).performClick();
        idle();
        // Either of the first two sounds may be chosen for the preview, so both are accepted.
        assertTrue(mPlayed.contains(DataSource.toDataSource(downloaded.getAudioUrlsWithName().get(0).getUrl()))
                || mPlayed.contains(DataSource.toDataSource(downloaded.getAudioUrlsWithName().get(1).getUrl())));
        assertEquals(themes.getString(R.string.theme_item_preview_state_playing), label(card));
        card.findViewById(R.id.theme_media_control).performClick();
        idle();
        assertEquals(themes.getString(R.string.theme_item_preview_state_normal), label(card));

        // A theme without sounds then plays its bundled sound, not the one previewed before.
        Theme silent = RedBullAlertApplication.sDataManager.getTheme(12);
        // The theme's sound list is emptied in place, which makes it a theme without sounds for
        // the next check.
        silent.getAudioUrlsWithName().clear();
        View silentCard = card(list, RedBullAlertApplication.sDataManager.getThemes().indexOf(silent));
        // Cleared so that mPlayed.get(0) is the first source this card plays.
        mPlayed.clear();
        silentCard.findViewById(R.id.theme_media_control).performClick();
        idle();
        assertEquals(DataSource.toDataSource("asset:///ringtones/rb_soundscapes_12.mp3"), mPlayed.get(0));
        silentCard.findViewById(R.id.theme_media_control).performClick();
        idle();

        // Offline, a theme's preview plays its bundled sound to the end (400 ms here).
        ConnectivityManager connectivity = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        View bundled = card(list, RedBullAlertApplication.sDataManager.getThemes().indexOf(RedBullAlertApplication.sDataManager.getTheme(11)));
        mPlayed.clear();
        bundled.findViewById(R.id.theme_media_control).performClick();
        idle();
        assertEquals(DataSource.toDataSource("asset:///ringtones/rb_soundscapes_11.mp3"), mPlayed.get(0));
        // A maximum equal to the asset's length shows the preview's progress covers the whole
        // bundled sound.
        assertEquals(400, ((ProgressBar) bundled.findViewById(R.id.theme_media_progress_bar_foreground)).getMax());
        bundled.findViewById(R.id.theme_media_control).performClick();
        idle();
        // After the network is restored, the card is fetched again because scrolling to other
        // items may have rebound the earlier view.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        card = card(list, RedBullAlertApplication.sDataManager.getThemes().indexOf(downloaded));

        // Pick it and choose its sounds (all at first): none, random, then only the second one, played.
        card.performClick();
        idle();
        card.findViewById(R.id.theme_view_select_sounds_label).performClick();
        // getRootView reaches the whole sheet from one view inside it.
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.sound_selection_title).getRootView();
        TextView all = (TextView) sheet.findViewById(R.id.sound_selection_select_all);
        // With every sound selected the toggle offers "select none", and one click flips it to
        // "select all".
        assertEquals(themes.getString(R.string.select_none), all.getText().toString());
        all.performClick();
        assertEquals(themes.getString(R.string.select_all), all.getText().toString());
        sheet.findViewById(R.id.sound_selection_select_randomly).performClick();
        RecyclerView sounds = (RecyclerView) sheet.findViewById(R.id.alarm_sound_list);
        // Random selection keeps both sound rows in the list; layout gives the list a size so its
        // rows are attached.
        assertEquals(2, layout(sounds).getChildCount());
        all.performClick();
        // The toggle's state after random selection is not fixed, so it is clicked once or twice
        // until it offers "select all", meaning nothing is selected.
        if (all.getText().toString().equals(themes.getString(R.string.select_none))) {
            all.performClick();
        }
        // Selecting the second row makes it the only chosen sound before it is played.
        layout(sounds).getChildAt(1).performClick();
        mPlayed.clear();
        layout(sounds).getChildAt(1).findViewById(R.id.theme_sound_play).performClick();
        idle();
        assertEquals(DataSource.toDataSource(downloaded.getAudioUrlsWithName().get(1).getUrl()), mPlayed.get(0));
        // Saving must close the sheet.
        sheet.findViewById(R.id.save_selection).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Back returns the theme and the sound to the editor, which shows and saves them.
        themes.onBackPressed();
        // onBackPressed only sets the result, so it is handed to the editor with the original
        // request.
        shadowOf(home).receiveResult(request, shadowOf(themes).getResultCode(), shadowOf(themes).getResultIntent());
        idle();
        assertEquals("Mountains", ((TextView) home.findViewById(R.id.edit_alarm_theme_label)).getText().toString());
        home.findViewById(R.id.home_floating_action_button).performClick();
        idle();
        Alarm saved = RedBullAlertApplication.sDataManager.getAlarms().get(0);
        assertEquals(DOWNLOADED_THEME, saved.getTheme().getId());
        // Only the second sound, the one selected, must be saved with the alarm.
        assertEquals(downloaded.getAudioUrlsWithName().subList(1, 2), saved.getSelectedAudioUrls());

        // P11: the downloader fetches the wallpaper and the chosen sound for the alarm.
        Robolectric.buildIntentService(ThemeDownloaderService.class, started(mApp, ThemeDownloaderService.class)).handleIntent();
        completeDownloads(mApp, 0);
        // Media goes under an external folder named from the theme id and alarm id; for alarm id 3
        // it would be Theme15_3, with Wallpaper and Audio below it.
        String folder = "Theme" + DOWNLOADED_THEME + "_" + saved.getId();
        assertEquals(1, mApp.getExternalFilesDir(folder + "/Wallpaper").listFiles().length);
        assertEquals("1.wav", mApp.getExternalFilesDir(folder + "/Audio").listFiles()[0].getName());

        // A card set up again for the random theme, which has no thumbnails, shows no slide show.
        ThemeView recycled = (ThemeView) card(list, RedBullAlertApplication.sDataManager.getThemes().indexOf(downloaded));
        // Rebinds a card that showed the downloaded theme to the random theme; after 50 waits of
        // 10 ms, about half a second with media playing, the displayed image must not have
        // changed.
        recycled.setupViews(RedBullAlertApplication.sDataManager.getTheme(Theme.RANDOM_THEME_ID), 0);
        ImageSwitcher switcher = (ImageSwitcher) recycled.findViewById(R.id.theme_view_image_switcher);
        int shown = switcher.getDisplayedChild();
        recycled.setMediaPlaying(true);
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(shown, switcher.getDisplayedChild());
    }

    @Test
    public void p11DroppingTheDownloadedSoundDownloadsAKeptOne() throws Exception {
        // The home screen is started first, then the theme is awaited from the catalogue.
        start();
        Theme theme = awaitTheme(DOWNLOADED_THEME);
        Alarm alarm = AlarmTestSupport.armAlarm(mApp, "Run", HomeActivityTest.timeToday(6, 30));
        alarm.setTheme(theme);
        RedBullAlertApplication.sDataManager.update(alarm);
        // getStartIntent builds the downloader's intent for this alarm directly, so its media is
        // downloaded before any sound is chosen.
        Robolectric.buildIntentService(ThemeDownloaderService.class, ThemeDownloaderService.getStartIntent(mApp, false, alarm)).handleIntent();
        completeDownloads(mApp, 0);
        File audio = mApp.getExternalFilesDir("Theme" + DOWNLOADED_THEME + "_" + alarm.getId() + "/Audio");
        String dropped = audio.listFiles()[0].getName();
        // The downloaded file's name shows which of the two sounds was fetched; the other sound is
        // the one kept for the editor.
        ThemeSound kept = theme.getAudioUrlsWithName().get(dropped.equals("0.wav") ? 1 : 0);

        // The editor gets back the theme with only the sound that was not downloaded, and saves.
        HomeActivity home = start();
        // The test takes row index 2 as this alarm's row; opening it brings up the editor.
        click(row(home, 2).findViewById(R.id.recycler_item_container));
        click(home.findViewById(R.id.edit_alarm_theme_card));
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        // The picker's result is built by hand with the two extras the editor reads: the kept
        // sound list and the theme.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putParcelableArrayListExtra("com.rendaro.alarm.intent_extra_selected_theme_sounds", new ArrayList<>(Arrays.asList(kept)))
                .putExtra("com.rendaro.alarm.intent_extra_selected_theme_index", theme));
        click(home.findViewById(R.id.home_floating_action_button));

        // Counts the requests queued so far, so that only those from the second run are fetched.
        long requests = shadowOf((DownloadManager) mApp.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount();
        Robolectric.buildIntentService(ThemeDownloaderService.class, started(mApp, ThemeDownloaderService.class)).handleIntent();
        completeDownloads(mApp, requests);
        // The audio folder must hold only the kept sound's file, named by the last path segment of
        // its URL.
        assertEquals(Arrays.asList(kept.getUrl().substring(kept.getUrl().lastIndexOf('/') + 1)), Arrays.asList(audio.list()));
    }

    /**
     * Polls up to 200 times, 20 ms apart with an idle in between, for about four seconds in all,
     * and then fails.
     */
    private static Theme awaitTheme(int id) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Theme theme : RedBullAlertApplication.sDataManager.getThemes()) {
                if (theme.getId() == id) {
                    return theme;
                }
            }
            Thread.sleep(20);
            idle();
        }
        throw new AssertionError("the theme catalogue did not arrive");
    }

    /**
     * Scrolling then idling lets the RecyclerView bind the item, so a holder exists for the
     * position; an unbound position fails the assertion.
     */
    private static View card(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    /**
     * measure(0, 0) passes unspecified specs, and the 480 by 400 layout gives the list room to
     * attach its rows.
     */
    private static RecyclerView layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 400);
        return list;
    }

    private static String label(View card) {
        return ((TextView) card.findViewById(R.id.theme_view_control_icon_label)).getText().toString();
    }

    /**
     * The download service's part: fetches every request enqueued from the given id on into its
     * destination.
     */
    private static void completeDownloads(Context context, long from) throws Exception {
        ShadowDownloadManager downloads = shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
        // Request ids are taken as consecutive from the given id up to the count; p11 passes the
        // count from before its second run to skip earlier requests.
        for (long id = from; id < downloads.getRequestCount(); id++) {
            ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(id));
            // Each request's URI is opened and copied in 4096-byte chunks to its destination path,
            // and both streams close when the try block ends.
            try (InputStream in = new URL(request.getUri().toString()).openStream();
                 FileOutputStream out = new FileOutputStream(new File(request.getDestination().getPath()))) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
    }
}
