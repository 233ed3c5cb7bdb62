/*
 * Stand-in for the Facebook SDK's FacebookSdkNotInitializedException. The stand-in needs no
 * initialisation, so nothing throws it; callers catch it.
 */
package com.facebook;

public class FacebookSdkNotInitializedException extends FacebookException {

    public FacebookSdkNotInitializedException(String message) {
        super(message);
    }
}
