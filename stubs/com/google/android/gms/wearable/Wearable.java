/*
 * Stand-in for the Wearable data layer's entry point (com.google.android.gms.wearable.Wearable):
 * its API name and the in-process DataApi and NodeApi.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

public class Wearable {

    public static final Api API = new Api("Wearable.API");

    public static final DataApi DataApi = new DataApi();

    public static final NodeApi NodeApi = new NodeApi();

    private Wearable() {
    }
}
