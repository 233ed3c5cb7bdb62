/*
 * Stand-in for Google Play services' GooglePlayServicesNotAvailableException, declared by the
 * advertising-id client as in the real API; the stand-in never throws it.
 */
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {

    public GooglePlayServicesNotAvailableException(String message) {
        super(message);
    }
}
