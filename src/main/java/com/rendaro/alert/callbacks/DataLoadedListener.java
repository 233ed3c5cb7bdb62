/*
 * Callback that receives loaded data of a type chosen by each call.
 */
package com.rendaro.alert.callbacks;

public interface DataLoadedListener {
    <T> void onDataLoaded(T data);
}
