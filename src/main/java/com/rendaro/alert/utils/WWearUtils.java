/*
 * Fetches an image Asset through the Wearable Data API on a background thread, decodes it into a
 * Bitmap and writes it as lock_image.png at the root of external storage. The AsyncTask connects
 * the GoogleApiClient, opens the asset's stream, disconnects and decodes; saving runs in
 * onPostExecute on the main thread, and only when a bitmap came back.
 */
package com.rendaro.alert.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.Wearable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class WWearUtils {

  private final static String LOG_TAG = WWearUtils.class.getSimpleName();

  /**
   * Returns at once for a null asset; otherwise it starts the task and returns before the image
   * has been fetched.
   */
  public static void loadBitmapFromAsset(final Asset asset, final GoogleApiClient googleApiClient) {
    if (asset == null) {
      return;
    }

    AsyncTask<Asset, Void, Bitmap> task = new AsyncTask<Asset, Void, Bitmap>() {

      @Override
      protected Bitmap doInBackground(Asset... assets) {
        InputStream assetInputStream;

        // Waits at most one second for the connection; on failure the task yields null and
        // onPostExecute skips saving.
        ConnectionResult result = googleApiClient.blockingConnect(1000, TimeUnit.MILLISECONDS);
        if (!result.isSuccess()) {
          return null;
        }
        assetInputStream =
                Wearable.DataApi.getFdForAsset(googleApiClient, assets[0]).await().getInputStream();
        // The stream holds its own descriptor, so the client connected above is done with.
        googleApiClient.disconnect();

        if (assetInputStream != null) {
          try (InputStream stream = assetInputStream) {
            return BitmapFactory.decodeStream(stream);
          } catch (IOException e) {
            Log.e(LOG_TAG, e.getMessage(), e);
          }
        }
        return null;
      }

      @Override
      protected void onPostExecute(Bitmap bitmap) {
        Log.d(LOG_TAG, "onPostExecute");
        if (bitmap != null) {
          saveLockImageToDisk(bitmap);
        }
      }
    };

    task.execute(asset);
  }

  private static void saveLockImageToDisk(Bitmap bitmap) {
    File lockImage =
        new File(Environment.getExternalStorageDirectory() + File.separator + "lock_image.png");

    // Opening the stream creates or overwrites the file, so each saved image replaces the last;
    // the quality argument has no effect for lossless PNG.
    try (FileOutputStream fileOutputStream = new FileOutputStream(lockImage)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
      fileOutputStream.flush();
      Log.d(LOG_TAG, "lockImage : " + lockImage.exists());
    } catch (IOException e) {
      Log.e(LOG_TAG, e.getMessage(), e);
    }
  }
}
