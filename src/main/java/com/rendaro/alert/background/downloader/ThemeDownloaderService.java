/*
 * Queues the wallpaper and audio downloads for each selected alarm's theme and clears its other
 * theme folders. Intents are handled one at a time on the IntentService worker thread; downloads
 * are enqueued with the system DownloadManager, so files arrive after onHandleIntent returns. With
 * the reset flag every file in the wallpaper and audio folders is deleted and a new random item is
 * queued; without it an item is queued only for an empty folder. Each folder is examined only when
 * it exists.
 */
package com.rendaro.alert.background.downloader;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.model.ThemeSound;
import com.rendaro.alert.storage.RedBullAlertApplication;
import com.rendaro.alert.utils.AlarmUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * ThemeDownloaderService handles downloads for new themes.
 */
public class ThemeDownloaderService extends IntentService {
    public static final String RESET_MEDIA = "reset_media";
    public static final String SELECTED_ALARM_IDS = "selected_alarm_ids";

    private DownloadManager mDownloadManager;

    private static final int DOWNLOAD_FILE_OFFSET_START = 1;
    private static final int DOWNLOAD_FILE_OFFSET_END = 21;

    /**
     * Copies alarm ids in list order into the SELECTED_ALARM_IDS extra, as onHandleIntent expects.
     */
    public static Intent getStartIntent(@NonNull Context context, boolean resetEverything, @NonNull List<Alarm> alarms) {
        int[] alarmIds = new int[alarms.size()];
        for (int i = 0; i < alarms.size(); i++) {
            alarmIds[i] = alarms.get(i).getId();
        }
        return new Intent(context, ThemeDownloaderService.class).putExtra(SELECTED_ALARM_IDS, alarmIds).putExtra(RESET_MEDIA, resetEverything);
    }

    public static Intent getStartIntent(@NonNull Context context, boolean resetEverything, @NonNull Alarm alarm){
        List<Alarm> alarms = new ArrayList<>();
        alarms.add(alarm);
        return getStartIntent(context, resetEverything, alarms);
    }

    public static Intent getStartIntent(@NonNull Context context, boolean resetEverything, int alarmID){
        return new Intent(context, ThemeDownloaderService.class).putExtra(SELECTED_ALARM_IDS, new int[]{alarmID}).putExtra(RESET_MEDIA, resetEverything);
    }

    public ThemeDownloaderService() {
        super(ThemeDownloaderService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent != null){
            int alarmIds[] = intent.getIntArrayExtra(SELECTED_ALARM_IDS);
            if(alarmIds != null) {
                List<Alarm> alarms = new ArrayList<>();
                for (int alarmId : alarmIds) {
                    // Ids with no stored alarm are dropped without notice.
                    Alarm alarm = RedBullAlertApplication.sDataManager.getAlarm(alarmId);
                    if(alarm != null){
                        alarms.add(alarm);
                    }
                }

                boolean resetMedia = intent.getBooleanExtra(RESET_MEDIA, false);
                for (Alarm alarm : alarms) {
                    if (alarm.getTheme() != null) {
                        mDownloadManager = (DownloadManager) getApplicationContext().getSystemService(DOWNLOAD_SERVICE);

                        /* ==========================  IMAGE ========================================= */
                        File dir = getExternalFilesDir("Theme"+ alarm.getTheme().getId() + "_" + alarm.getId() + File.separator + "Wallpaper" );
                        if(dir!=null && dir.exists()){
                            File[] files = dir.listFiles();
                            if (resetMedia) {
                                for (File file : files) {
                                    file.delete();
                                }

                                // An empty current path turns off the repeat check, so any listed
                                // URL can be chosen.
                                String randomWallpaperUrl = getNextRandomWallpaperUrl(alarm.getTheme().getWallpaperUrls(), "");
                                downloadMediaItem(randomWallpaperUrl, alarm.getTheme().getId(), alarm.getId(), true);
                            } else {
                                if (files == null || files.length == 0) {
                                    String randomWallpaperUrl = getNextRandomWallpaperUrl(alarm.getTheme().getWallpaperUrls(), "");
                                    downloadMediaItem(randomWallpaperUrl, alarm.getTheme().getId(), alarm.getId(), true);
                                }
                            }
                        }

                        /* =========================== SELECTED AUDIO ============================= */
                        dir = getExternalFilesDir("Theme"+ alarm.getTheme().getId() + "_" + alarm.getId()  + File.separator + "Audio" );
                        if(dir!=null && dir.exists()){
                            File[] files = dir.listFiles();

                            if (resetMedia) {
                                for (File file : files) {
                                    file.delete();
                                }

                                String randomAudioUrl = getNextRandomAudioUrl(alarm.getSelectedAudioUrls(), "");
                                downloadMediaItem(randomAudioUrl, alarm.getTheme().getId(), alarm.getId(), false);
                            } else {
                                if (files == null || files.length == 0) {
                                    String randomAudioUrl = getNextRandomAudioUrl(alarm.getSelectedAudioUrls(), "");
                                    downloadMediaItem(randomAudioUrl, alarm.getTheme().getId(), alarm.getId(), false);
                                }
                            }
                        }

                    /* ========================== DELETE OLD AUDIO AND WALLPAPERS FROM PREVIOUS THEME ================== */
                        dir = getExternalFilesDir("");
                        // Scans the top-level folders: for alarm 12 now on theme 3, Theme5_12 ends
                        // with _12 and is deleted, Theme3_12 is kept, and Theme5_112 does not
                        // match.
                        if(dir!=null && dir.exists()){
                            File[] files = dir.listFiles();
                            for (File file : files) {
                                //let's delete all previous and unused media in subdirectories
                                if (file != null && file.exists()) {
                                    // ignore the new theme folder that's already same and leave it untouched
                                    if (!file.getName().equals("Theme"+ alarm.getTheme().getId() + "_" + alarm.getId()) && file.getName().endsWith("_" + alarm.getId())) {
                                        // Resets the visit count so each top-level folder gets its
                                        // own limit.
                                        mSafeStopper=0;
                                        deleteRecursive(file);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            Crashlytics.logException(new IllegalStateException("The theme downloader service started with null intent!"));
        }
    }

    /**
     * Counts entries visited during one top-level deletion; at 5000 deleteRecursive stops.
     */
    int mSafeStopper = 0;

    /**
     * Children go first because File.delete removes only empty directories; once the cap is
     * reached, the remaining entries and their parent directories stay.
     */
    private void deleteRecursive(@NonNull File fileOrDirectory) {
        //super dangerous, dont want to get stuck here
        if(mSafeStopper < 5000) {
            if (fileOrDirectory.isDirectory()) {
                for (File child : fileOrDirectory.listFiles()){
                    mSafeStopper++;
                    deleteRecursive(child);
                }
            }

            fileOrDirectory.delete();
        }
    }

    @Nullable
    private String getNextRandomWallpaperUrl(@NonNull List<String> urls, @NonNull String currentMediaPath){
        String nextUrl = null;
        if(urls.size() > 1){
            nextUrl = urls.get(AlarmUtils.generateRandomInt(urls.size()));
            if(!TextUtils.isEmpty(currentMediaPath) && nextUrl.contains(currentMediaPath.substring(currentMediaPath.lastIndexOf("/")+1))){
                return getNextRandomWallpaperUrl(urls, currentMediaPath);
            }
        } else if(urls.size() == 0){
            nextUrl = null;
        } else {
            nextUrl = urls.get(0);
        }

        return nextUrl;
    }

    @Nullable
    private String getNextRandomAudioUrl(@NonNull List<ThemeSound> urls, @NonNull String currentMediaPath){
        String nextUrl = null;
        if(urls.size() > 1){
            ThemeSound themeSound = urls.get(AlarmUtils.generateRandomInt(urls.size()));
            if(themeSound != null && !TextUtils.isEmpty(themeSound.getUrl())){
                nextUrl = themeSound.getUrl();
                if(!TextUtils.isEmpty(currentMediaPath) && nextUrl.contains(currentMediaPath.substring(currentMediaPath.lastIndexOf("/")+1))){
                    return getNextRandomAudioUrl(urls, currentMediaPath);
                }
            }
        } else if(urls.size() == 0){
            nextUrl = null;
        } else {
            nextUrl = urls.get(0).getUrl();
        }

        return nextUrl;
    }

    private void downloadMediaItem(@Nullable String randomlySelectedMediaUrl, int themeId, int alarmId, boolean isWallpaper) {
        if(randomlySelectedMediaUrl != null && randomlySelectedMediaUrl.length() !=0) {
            try {
                // Takes up to 20 characters after the last slash: for
                // .../abcdefghijklmnopqrstuvwxyz.mp3 the name is abcdefghijklmnopqrst.
                String downloadFileName = randomlySelectedMediaUrl.substring(randomlySelectedMediaUrl.lastIndexOf("/") + DOWNLOAD_FILE_OFFSET_START,
                        Math.min(randomlySelectedMediaUrl.length(), randomlySelectedMediaUrl.lastIndexOf("/") + DOWNLOAD_FILE_OFFSET_END));
                DownloadManager.Request request = getConfiguredDownloadRequest(randomlySelectedMediaUrl, themeId, alarmId, isWallpaper, downloadFileName);
                // Built to the same path as the request's destination, so the existence check
                // looks where DownloadManager writes.
                String fileName = getApplicationContext().getExternalFilesDir("Theme"+ themeId + "_" + alarmId) + File.separator
                        + (isWallpaper ? "Wallpaper" : "Audio") + File.separator + downloadFileName;
                File newFile = new File(fileName);
                if (!newFile.exists()) {
                    // The download id is not kept; the file appears later, when DownloadManager
                    // finishes.
                    mDownloadManager.enqueue(request);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    @NonNull
    private DownloadManager.Request getConfiguredDownloadRequest(@NonNull String url, int themeId, int alarmId, boolean isWallpaper, @NonNull String downloadFileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        request.setDestinationInExternalFilesDir(getApplicationContext(), "Theme" + themeId + "_" + alarmId + File.separator
                + (isWallpaper ? "Wallpaper" : "Audio"), downloadFileName);
        request.setVisibleInDownloadsUi(false);
        return request;
    }
}
