/*
 * Sets up the app process when it starts: crash reporting, analytics, install attribution and push
 * messaging first, then the shared DataManager, a one-time move of data out of the old Realm
 * database, a reset of system alarms from the stored alarms, and finally the advertising id step.
 * The move runs at most once, guarded by the realm-removed flag in PreferencesWrapper, and on a
 * first start default alarms are created instead. Migrated themes are saved before alarms so each
 * alarm can look up its theme through DataManager.
 */
package com.rendaro.alert.storage;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.rendaro.alert.R;
import com.rendaro.alert.background.alarm.SystemAlarmRepository;
import com.rendaro.alert.data.DataManager;
import com.rendaro.alert.data.Migration;
import com.rendaro.alert.data.repository.StatisticsRepository;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.model.AlarmDaysToRepeat;
import com.rendaro.alert.model.AlarmHelper;
import com.rendaro.alert.model.Statistics;
import com.rendaro.alert.model.StatisticsHelper;
import com.rendaro.alert.model.Theme;
import com.rendaro.alert.model.ThemeHelper;
import com.rendaro.alert.model.ThemeSound;
import com.rendaro.alert.notifications.ua.UrbanAirshipNotificationFactory;
import com.rendaro.alert.rest.VolleyRequestManager;
import com.rendaro.alert.rest.dmp.AdvertisingIdLoaderService;
import com.rendaro.alert.rest.dmp.DMPRequest;
import com.rendaro.alert.utils.AlarmUtils;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.exceptions.RealmMigrationNeededException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RedBullAlertApplication extends Application {
    private static final String TAG = "RedBullAlertApplication";

    /**
     * Public and static so the same DataManager can be reached without a context; it is set in
     * onCreate before the migration block that writes through it.
     */
    public static DataManager sDataManager;
    /**
     * Starts at Integer.MIN_VALUE and is not changed in this class.
     */
    public static int sThemeId = Integer.MIN_VALUE;


    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        FlurryAgent.init(this, getString(R.string.flurry_key));

        //AppsFlyer
        AppsFlyerLib.getInstance().startTracking(this, getString(R.string.appsflyer_key));
        AppsFlyerLib.getInstance().setCurrencyCode(getString(R.string.appsflyer_currency_code));
        AppsFlyerLib.getInstance().setUseHTTPFalback(true);

        initUrbanAirship();

        sDataManager = DataManager.getSharedInstance(getApplicationContext());

        // Three cases: flag already set skips the block; first start creates default alarms;
        // otherwise the old database is migrated. Both of the last two set the flag, so this block
        // runs once per install.
        if (!PreferencesWrapper.getInstance(this).isRealmRemoved()) {
            if (PreferencesWrapper.getInstance(this).isFirstStart()) {
                // The flag is set before the defaults are added, so even if adding them fails, the
                // next launch does not enter this branch again.
                PreferencesWrapper.getInstance(this).setRealmRemoved();
                List<Alarm> generatedAlarms = AlarmUtils.generateDefaultAlarms(getApplicationContext());
                sDataManager.add(generatedAlarms);
            } else {
                migrateDatabaseToSharedPreferences();
                // Reached also when migration caught IllegalArgumentException or
                // RealmMigrationNeededException, so such a failure is not retried; any other
                // exception propagates and leaves the flag unset.
                PreferencesWrapper.getInstance(this).setRealmRemoved();
            }
        }

        // Reset system alarms
        SystemAlarmRepository.sharedInstance(this).reset(sDataManager.getAlarms());

        // With a stored advertising id a DMPRequest is queued now; with none,
        // AdvertisingIdLoaderService is started and no request is queued here.
        String advertisingId = PreferencesWrapper.getInstance(getApplicationContext()).getAdvertisingId();

        if(advertisingId != null ) {
            VolleyRequestManager.getSharedInstance(getApplicationContext()).addToRequestQueue(
                    new DMPRequest(getApplicationContext(), null));
        } else {
            startService(new Intent(getApplicationContext(), AdvertisingIdLoaderService.class));
        }
    }

    /**
     * Copies themes, alarms and statistics from the old Realm database into DataManager and
     * StatisticsRepository, then deletes the Realm files. The database is opened with the schema
     * version and Migration so older schemas are upgraded first; on IllegalArgumentException or
     * RealmMigrationNeededException the error is logged and reported, the Realm is closed if it
     * was opened, and its files are kept.
     */
    private void migrateDatabaseToSharedPreferences() {
        //migrate to shared prefs
        RealmConfiguration realmConfiguration;
        Realm realm = null;
        try {
           realmConfiguration = new RealmConfiguration.Builder(getApplicationContext())
                    .schemaVersion(Migration.SCHEMA_VERSION)
                    .migration(new Migration())
                    .build();

            Realm.setDefaultConfiguration(realmConfiguration);
            realm = Realm.getDefaultInstance();
            //migrate themes
            List<ThemeHelper> oldThemes = realm.where(ThemeHelper.class).findAll();
            if(oldThemes != null) {
                List<Theme> oldThemesToMigrate = new ArrayList<>();
                for (ThemeHelper themeHelper : oldThemes) {
                    Theme theme = new Theme(themeHelper.getId());
                    Type stringListType = new TypeToken<List<String>>(){}.getType();
                    Type themeSoundListType = new TypeToken<List<ThemeSound>>(){}.getType();
                    Gson gson = new Gson();

                    theme.setLabel(themeHelper.getLabel());
                    try {
                        // The order comes from the old color field parsed as an integer: "3" gives
                        // order 3, while a null, empty or non-numeric value gives 0.
                        theme.setOrder(Integer.valueOf(themeHelper.getColor()));
                    } catch (NumberFormatException e) {
                        theme.setOrder(0);
                    }
                    // Wallpaper and thumbnail lists are stored as JSON string arrays; empty or
                    // null text leaves the new theme's lists as they were when the theme was
                    // built.
                    if(!TextUtils.isEmpty(themeHelper.getWallpapers()))
                        theme.getWallpaperUrls()
                                .addAll((List<String>) gson.fromJson(themeHelper.getWallpapers(), stringListType));
                    if(!TextUtils.isEmpty(themeHelper.getThumbs()))
                        theme.getThumbUrls()
                                .addAll((List<String>) gson.fromJson(themeHelper.getThumbs(), stringListType));
                    // Sounds that are null or have no URL are dropped, so a list of three with one
                    // missing URL migrates two.
                    if(!TextUtils.isEmpty(themeHelper.getAudioUrlsWithName())) {
                        List<ThemeSound> themeSoundsList = gson.fromJson(themeHelper.getAudioUrlsWithName(), themeSoundListType);
                        for (ThemeSound sound : themeSoundsList) {
                            if (sound != null && !TextUtils.isEmpty(sound.getUrl())) {
                                theme.getAudioUrlsWithName().add(sound);
                            }
                        }
                    }
                    oldThemesToMigrate.add(theme);
                }
                // Themes are written only when at least one was read, so an empty old table leaves
                // the current themes untouched.
                if(oldThemesToMigrate.size() > 0) {
                    sDataManager.setThemes(oldThemesToMigrate);
                }
            }
            //migrate alarms
            List<AlarmHelper> oldAlarms = realm.where(AlarmHelper.class).findAll();
            if (oldAlarms != null && !oldAlarms.isEmpty()) {
                List<Alarm> newAlarms = new ArrayList<>();

                for (AlarmHelper alarm : oldAlarms) {
                    Gson gson = new Gson();

                    Alarm newAlarm = new Alarm(alarm.getTime());
                    newAlarm.setId(alarm.getId());
                    newAlarm.setLabel(alarm.getLabel());
                    newAlarm.setSnoozeCountLimit(alarm.getSnoozeCountLimit());
                    newAlarm.setSnoozeCount(alarm.getSnoozeCount());
                    newAlarm.setSnoozeInterval(alarm.getSnoozeInterval());
                    newAlarm.setActive(alarm.isActive());

                    Map<Integer, Boolean> daysToRepeat = new LinkedHashMap<>();
                    // Only day entries whose alarm id matches this alarm are kept, in the order
                    // they were read; a null list gives an empty map.
                    if(alarm.getDaysToRepeat() != null) {
                        for (AlarmDaysToRepeat dayToRepeat : alarm.getDaysToRepeat()) {
                            if(dayToRepeat.getAlarmId() == alarm.getId()) {
                                daysToRepeat.put(dayToRepeat.getDayIndex(), dayToRepeat.isChecked());
                            }
                        }
                    }
                    newAlarm.setDaysToRepeat(daysToRepeat);

                    newAlarm.setSnoozedDelta(alarm.getSnoozedDelta());
                    newAlarm.setSoundVolume(alarm.getSoundVolume());

                    List<ThemeSound> selectedAudioUrls = new ArrayList<>();

                    if(!TextUtils.isEmpty(alarm.getSelectedAudios()))  {
                        List<ThemeSound> selectedAudios = null;
                        // Malformed JSON is caught and logged here, leaving the alarm with no
                        // selected sounds instead of ending the migration.
                        try {
                            selectedAudios = gson.fromJson(alarm.getSelectedAudios(),
                                        new TypeToken<List<ThemeSound>>(){}.getType());
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        if (selectedAudios != null)
                            for (ThemeSound sound : selectedAudios) {
                                if (sound != null && !TextUtils.isEmpty(sound.getUrl())) {
                                    selectedAudioUrls.add(sound);
                                }
                            }
                    }

                    newAlarm.setSelectedAudioUrls(selectedAudioUrls);
                    // Relies on the themes written above already being in DataManager when this
                    // lookup runs.
                    Theme theme = sDataManager.getTheme(alarm.getSelectedThemeIndex());
                    newAlarm.setTheme(theme);
                    newAlarms.add(newAlarm);
                }

                sDataManager.add(newAlarms);
            }

            //migrate statistics
            List<StatisticsHelper> oldStats = realm.where(StatisticsHelper.class).findAll();
            List<Statistics> newStats = new ArrayList<>(oldStats.size());

            for (StatisticsHelper statistics : oldStats) {
                Statistics newStat = new Statistics(statistics.getAlarmId(), statistics.getStartTime(),
                        statistics.getDismissTime(), statistics.getDayOfWeek(), statistics.getWakeUpTime(),
                        statistics.getSnoozeCount(), statistics.getSnoozeInterval());

                newStats.add(newStat);
            }

            // Replaces the stored statistics with the migrated list, even when that list is empty.
            StatisticsRepository.getInstance(this).reset(newStats);

            // Closes before deleting; deletion happens only on this success path, so the old files
            // remain after a caught failure.
            realm.close();
            Realm.deleteRealm(realmConfiguration);
        } catch (IllegalArgumentException | RealmMigrationNeededException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Configures the push SDK with development and production credentials from resources and turns
     * production mode on. It then takes off with a callback that, once the SDK is ready, enables
     * user notifications, installs the app's notification factory and asks for a single location
     * update.
     */
    private void initUrbanAirship() {
        AirshipConfigOptions options = new AirshipConfigOptions.Builder()
                .setDevelopmentAppKey(getString(R.string.urban_airship_development_app_key))
                .setDevelopmentAppSecret(getString(R.string.urban_airship_development_app_secret))
                .setProductionAppKey(getString(R.string.urban_airship_production_app_key))
                .setProductionAppSecret(getString(R.string.urban_airship_production_app_secret))
                .setInProduction(true)
                .setGcmSender(getString(R.string.urban_airship_gcm_sender))
                .build();

        UAirship.takeOff(this, options, new UAirship.OnReadyCallback() {
            @Override
            public void onAirshipReady(UAirship airship) {
                airship.getPushManager().setUserNotificationsEnabled(true);
                airship.getPushManager().setNotificationFactory(new UrbanAirshipNotificationFactory(getApplicationContext()));
                airship.getLocationManager().requestSingleLocation();
            }
        });

        Log.d(TAG, "initUrbanAirship: " + UAirship.shared().getPushManager().getChannelId());
    }
}
