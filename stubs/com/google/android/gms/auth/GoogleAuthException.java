/*
 * Stand-in for Google Play services' GoogleAuthException, declared by GoogleAuthUtil.getToken as
 * in the real API; the stand-in never throws it.
 */
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {

    public GoogleAuthException(String message) {
        super(message);
    }
}
