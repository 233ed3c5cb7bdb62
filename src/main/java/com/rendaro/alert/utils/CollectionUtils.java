/*
 * Treats a null collection the same as an empty one, so callers need no separate null check.
 */
package com.rendaro.alert.utils;

import android.support.annotation.Nullable;

import java.util.Collection;

/**
 * Helper class for collection services.
 */

public class CollectionUtils {

    public static  boolean isEmpty(@Nullable Collection collection) {
        return collection == null || collection.isEmpty();
    }

}
