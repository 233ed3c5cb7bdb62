/*
 * Stand-in for Google Play services' ConnectionResult: the outcome of connecting a
 * GoogleApiClient, which with the stand-in always succeeds.
 */
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private final int mStatusCode;

    public ConnectionResult(int statusCode) {
        mStatusCode = statusCode;
    }

    public boolean isSuccess() {
        return mStatusCode == SUCCESS;
    }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=" + mStatusCode + "}";
    }
}
