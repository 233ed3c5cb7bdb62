/*
 * Stand-in for Google Play services' PendingResult: the stand-in's calls finish at once, so
 * await() returns the result without waiting.
 */
package com.google.android.gms.common.api;

public class PendingResult<R> {

    private final R mResult;

    public PendingResult(R result) {
        mResult = result;
    }

    public R await() {
        return mResult;
    }
}
