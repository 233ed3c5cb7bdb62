/*
 * Stand-in for Twitter Kit's TwitterAuthToken: the provider token and secret of a Twitter login,
 * made up per login by the stand-in's TwitterLoginButton.
 */
package com.twitter.sdk.android.core;

public class TwitterAuthToken {

    public final String token;
    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
