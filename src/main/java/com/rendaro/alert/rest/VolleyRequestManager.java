package com.rendaro.alert.rest;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley request queue of the process.
 *
 * When the system property {@link #SERVER_PROPERTY} holds a base address (for example
 * "http://127.0.0.1:8080"), every request for one of the fixed service hosts is sent there instead,
 * with the host kept as the first path segment: "https://host/path" becomes "base/host/path".
 * Without the property the URLs are left as they are.
 */
public class VolleyRequestManager {

    public static final String SERVER_PROPERTY = "alert.server";

    /**
     * The hosts the request classes name: the app's service (DownloadThemeRequest,
     * RestfulUrlBuilder), the more-apps feed (MoreAppsRequest, and OtherAppsRequest at its older
     * host) and the DMP (DMPRequest).
     */
    private static final String[] SERVICE_HOSTS = {
            "alarm-service.example", "terms.mobile-vendor.example", "terms.alarmapp.example",
            "dmp.ad-service.example"};

    private static VolleyRequestManager sInstance;

    private final RequestQueue mRequestQueue;

    private VolleyRequestManager(Context context) {
        mRequestQueue = Volley.newRequestQueue(context, new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                return VolleyRequestManager.rewriteUrl(originalUrl);
            }
        }));
    }

    public static synchronized VolleyRequestManager getSharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VolleyRequestManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }

    /**
     * The property is read for each request, so a server started after the queue still gets them.
     */
    static String rewriteUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null) {
            return url;
        }
        for (String host : SERVICE_HOSTS) {
            for (String scheme : new String[]{"https://", "http://"}) {
                String prefix = scheme + host;
                if (url.startsWith(prefix + "/") || url.startsWith(prefix + "?") || url.equals(prefix)) {
                    return server + "/" + host + url.substring(prefix.length());
                }
            }
        }
        return url;
    }
}
