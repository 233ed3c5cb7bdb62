/*
 * Turns a bitmap into a Wearable Asset by scaling it to 300 by 510 pixels and compressing it as
 * JPEG at quality 30.
 */
package com.rendaro.alert.utils;

import android.graphics.Bitmap;

import com.google.android.gms.wearable.Asset;

import java.io.ByteArrayOutputStream;

public class WearUtils {

    public static Asset createAssetFromBitmap(Bitmap bitmap) {
        bitmap = Bitmap.createScaledBitmap(bitmap, 300, 510, true);
        final ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, byteStream);
        return Asset.createFromBytes(byteStream.toByteArray());
    }
}
