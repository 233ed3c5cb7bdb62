/*
 * Permission name strings, each prefixed with the app's package name, nested so callers write
 * Manifest.permission.NAME.
 */
package com.rendaro.alert;

public final class Manifest {
    public static final class permission {
        public static final String UA_DATA = "com.rendaro.alert.permission.UA_DATA";
        public static final String RECEIVE_ADM_MESSAGE = "com.rendaro.alert.permission.RECEIVE_ADM_MESSAGE";
        public static final String C2D_MESSAGE = "com.rendaro.alert.permission.C2D_MESSAGE";
    }
}
