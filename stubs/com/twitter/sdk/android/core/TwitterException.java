/*
 * Stand-in for Twitter Kit's TwitterException: the error a Twitter Callback reports.
 */
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {

    public TwitterException(String message) {
        super(message);
    }
}
