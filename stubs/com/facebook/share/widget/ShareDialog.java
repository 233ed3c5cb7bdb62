/*
 * Stand-in for the Facebook SDK's ShareDialog: instead of Facebook's dialog, the content goes to
 * an ACTION_SEND intent (a link as text; a photo written to the cache folder as a PNG stream).
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareDialog {

    private static final String LOG_TAG = "ShareDialog";

    private static final String PHOTO_FILE_NAME = "facebook_share.png";

    private final Activity mActivity;

    public ShareDialog(Activity activity) {
        mActivity = activity;
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        // Always true here; the SDK answers by whether the device can present that content type.
        return true;
    }

    public void show(ShareContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (content instanceof ShareLinkContent) {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, String.valueOf(((ShareLinkContent) content).getContentUrl()));
        } else if (content instanceof SharePhotoContent && !((SharePhotoContent) content).getPhotos().isEmpty()) {
            // Only the first photo is sent; the SDK's dialog shares every photo in the content.
            Bitmap bitmap = ((SharePhotoContent) content).getPhotos().get(0).getBitmap();
            File file = new File(mActivity.getCacheDir(), PHOTO_FILE_NAME);
            try {
                FileOutputStream outputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.close();
            } catch (IOException e) {
                Log.e(LOG_TAG, "show: cannot write the photo", e);
                return;
            }
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        } else {
            Log.i(LOG_TAG, "show: nothing to share");
            return;
        }

        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(LOG_TAG, "show: no app takes ACTION_SEND", e);
        }
    }
}
