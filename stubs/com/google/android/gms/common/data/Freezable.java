/*
 * Stand-in for Google Play services' Freezable: data that can be kept after its buffer is
 * released.
 */
package com.google.android.gms.common.data;

public interface Freezable<T> {

    T freeze();
}
