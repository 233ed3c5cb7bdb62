/*
 * Stand-in for Google Play services' GoogleAuthUtil: getToken makes up a new provider token for
 * the account at once, without network.
 */
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException {
        return "g-" + UUID.randomUUID();
    }
}
