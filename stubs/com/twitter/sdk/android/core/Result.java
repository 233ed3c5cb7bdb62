/*
 * Stand-in for Twitter Kit's Result: the data a successful login or API call hands its Callback.
 */
package com.twitter.sdk.android.core;

public class Result<T> {

    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
