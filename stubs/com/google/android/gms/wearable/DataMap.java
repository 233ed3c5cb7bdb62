/*
 * Stand-in for the Wearable data layer's DataMap: keyed values in memory. A missing key, or one
 * of another type, reads as null, 0 or false.
 */
package com.google.android.gms.wearable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Only string, long, int, boolean and Asset values can be put or read here, unlike the Wearable
 * DataMap, which also takes floats, doubles, arrays, nested DataMaps and more.
 */
public class DataMap {

    private final Map<String, Object> mMap = new LinkedHashMap<>();

    public DataMap() {
    }

    public void putAll(DataMap dataMap) {
        Map<String, Object> values;
        synchronized (dataMap.mMap) {
            values = new LinkedHashMap<>(dataMap.mMap);
        }
        synchronized (mMap) {
            mMap.putAll(values);
        }
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putLong(String key, long value) {
        put(key, value);
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public void putAsset(String key, Asset value) {
        put(key, value);
    }

    public String getString(String key) {
        Object value = get(key);
        return value instanceof String ? (String) value : null;
    }

    public long getLong(String key) {
        Object value = get(key);
        return value instanceof Long ? (Long) value : 0L;
    }

    public int getInt(String key) {
        Object value = get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public boolean getBoolean(String key) {
        Object value = get(key);
        return value instanceof Boolean ? (Boolean) value : false;
    }

    public Asset getAsset(String key) {
        Object value = get(key);
        return value instanceof Asset ? (Asset) value : null;
    }

    @Override
    public String toString() {
        synchronized (mMap) {
            return mMap.toString();
        }
    }

    private void put(String key, Object value) {
        synchronized (mMap) {
            mMap.put(key, value);
        }
    }

    private Object get(String key) {
        synchronized (mMap) {
            return mMap.get(key);
        }
    }
}
