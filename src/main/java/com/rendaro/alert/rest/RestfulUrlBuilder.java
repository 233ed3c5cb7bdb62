package com.rendaro.alert.rest;

/**
 * The URLs of the app's service (the host DownloadThemeRequest fetches the themes from). The user
 * token goes into the query.
 */
public class RestfulUrlBuilder {

    private static final String BASE_URL = "https://alarm-service.example/web/index.php";

    public static String getAuthenticateUrl() {
        return BASE_URL + "/authenticate";
    }

    public static String getSyncUrl() {
        return BASE_URL + "/sync";
    }

    public static String getFriendUrl(String token) {
        return BASE_URL + "/friends?token=" + token;
    }

    public static String getBestAverageTimesUrl(String token) {
        return BASE_URL + "/best-average-times?token=" + token;
    }

    /**
     * Statistics: POSTed here, and read back with "?token=".
     */
    public static String getAlarmUrl() {
        return BASE_URL + "/alarm";
    }

    /**
     * @param key the provider whose account is unlinked ("facebook", "google" or "twitter")
     */
    public static String getUnlinkUrl(String accountToken, String key) {
        return BASE_URL + "/unlink?token=" + accountToken + "&key=" + key;
    }
}
