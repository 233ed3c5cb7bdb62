/*
 * Stand-in for Twitter Kit's Callback: how the outcome of a Twitter login or API call reaches
 * the app.
 */
package com.twitter.sdk.android.core;

public abstract class Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
