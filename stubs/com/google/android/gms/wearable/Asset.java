/*
 * Stand-in for the Wearable data layer's Asset: carries its bytes in the process;
 * Wearable.DataApi.getFdForAsset hands them back.
 */
package com.google.android.gms.wearable;

public class Asset {

    private final byte[] mData;

    private Asset(byte[] data) {
        mData = data;
    }

    public static Asset createFromBytes(byte[] assetData) {
        return new Asset(assetData.clone());
    }

    byte[] getData() {
        return mData;
    }
}
