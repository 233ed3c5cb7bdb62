/*
 * Runs when the application process starts. It initialises the crash reporting, analytics,
 * attribution, ads, social and push SDKs from string resources, then prepares shared preferences,
 * the alarm manager and the default Realm database. Finally it re-enables every saved alarm that
 * is marked active. The shared DataManager and a theme id are exposed to the rest of the app
 * through static fields. The default Realm configuration is set before the DataManager is obtained
 * and its alarm list read.
 */
package com.rendaro.alert.storage;

import android.app.Application;

import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.flurry.android.FlurryAgent;
import com.playhaven.android.PlayHaven;
import com.playhaven.android.PlayHavenException;
import com.rendaro.alert.R;
import com.rendaro.alert.background.alarm.AlarmManager;
import com.rendaro.alert.data.DataManager;
import com.rendaro.alert.data.RealmMigrator;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.notifications.RedBullNotificationFactory;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.Calendar;
import java.util.TimeZone;

public class NonPersistentAppStorage extends Application {

	public static DataManager sDataManager;
	/**
	 * Starts at Integer.MIN_VALUE; nothing in this class changes it.
	 */
	public static int sThemeId = Integer.MIN_VALUE;

	@Override
	public void onCreate() {
		super.onCreate();

		TwitterAuthConfig authConfig = new TwitterAuthConfig(getString(R.string.twitter_consumer_key), getString(R.string.twitter_consumer_secret));
		Fabric.with(this, new Twitter(authConfig), new Crashlytics());

		FlurryAgent.init(this, getString(R.string.flurry_key));

		AppsFlyerLib.setAppsFlyerKey(getString(R.string.appsflyer_key));
		AppsFlyerLib.setCurrencyCode(getString(R.string.appsflyer_currency_code));
		AppsFlyerLib.setUseHTTPFalback(true);

		try {
			PlayHaven.configure(this, getString(R.string.upsight_token), getString(R.string.upsight_token_secret));
		} catch (PlayHavenException e) {
			// We don't handle the exception
		}

		FacebookSdk.sdkInitialize(this);
		initUrbanAirship();

		SharedPreferencesManager.getSharedInstance(getApplicationContext());
		// -1 means no offset is stored yet, so the device's raw offset is saved only then and
		// later timezone changes are not recorded here; UTC+1 stores 3600000 milliseconds,
		// excluding daylight saving.
		if (SharedPreferencesWrapper.getCurrentTimezoneRawOffset() == -1) {
			TimeZone timezone = Calendar.getInstance().getTimeZone();
			SharedPreferencesWrapper.setCurrentTimezoneRawOffset(timezone.getRawOffset());
		}
		AlarmManager.getSharedInstance(getApplicationContext());

		// Schema version 1 with RealmMigrator lets Realm migrate databases written with an older
		// schema version.
		RealmConfiguration realmConfig = new RealmConfiguration.Builder(getApplicationContext())
			.schemaVersion(1)
			.migration(new RealmMigrator())
			.build();

		Realm.setDefaultConfiguration(realmConfig);
		sDataManager = DataManager.getSharedInstance(getApplicationContext());

		for (Alarm alarm : sDataManager.getAlarmList()) {
			if (alarm.isActive()) {
				// The no-argument getSharedInstance is used because the instance was already
				// created with the application context above; inactive alarms are left alone.
				AlarmManager.getSharedInstance().enableAlarm(getApplicationContext(), alarm);
			}
		}
	}

	private void initUrbanAirship() {

		AirshipConfigOptions options = AirshipConfigOptions.loadDefaultOptions(this);

		// Forces production push settings whatever the loaded defaults say.
		options.inProduction = true;

		// takeOff has to come before the UAirship.shared() calls below.
		UAirship.takeOff(this, options);

		UAirship.shared().getPushManager().setUserNotificationsEnabled(true);
		UAirship.shared().getPushManager().setNotificationFactory(new RedBullNotificationFactory(getApplicationContext()));

		UAirship.shared().getLocationManager().requestSingleLocation();
	}
}
