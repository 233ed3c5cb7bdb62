/*
 * String names used when storing media: directory prefixes for audio, wallpaper and theme content,
 * plus name prefixes for precompiled images, their thumbnails and a generic image.
 */
package com.rendaro.alert.constants;

public class Constants {

    public static final String DIRECTORY_PREFIX_AUDIO = "Audio";
    public static final String DIRECTORY_PREFIX_WALLPAPER = "Wallpaper";
    public static final String DIRECTORY_PREFIX_THEME = "Theme";
    public static final String IMG_PRECOMPILED = "img_precompiled_";
    public static final String IMG_GENERIC = "img_generic";
    public static final String IMG_THUMB_PRECOMPILED = "img_thumb_precompiled_";
}
