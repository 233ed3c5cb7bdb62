package com.rendaro.alert.utils;

import android.content.Context;
import android.support.annotation.Nullable;

import java.io.File;

public class FileUtil {

    private static final String PROFILE_IMAGES_DIR = "ProfileImages";

    /**
     * The folder of the profile and share images, or null when external storage is unavailable.
     */
    @Nullable
    public static File getProfileImagesDir(Context context) {
        File dir = context.getExternalFilesDir(PROFILE_IMAGES_DIR);
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }
}
