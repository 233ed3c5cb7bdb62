/*
 * Stand-in for the Wearable data layer's PutDataRequest: the path and a copy of the DataMap to
 * put through Wearable.DataApi.
 */
package com.google.android.gms.wearable;

public class PutDataRequest {

    private final String mPath;
    private final DataMap mDataMap;

    PutDataRequest(String path, DataMap dataMap) {
        mPath = path;
        mDataMap = dataMap;
    }

    String getPath() {
        return mPath;
    }

    DataMap getDataMap() {
        return mDataMap;
    }
}
