/*
 * Stand-in for the Wearable data layer's Node: a connected device, known by its display name.
 */
package com.google.android.gms.wearable;

public class Node {

    private final String mDisplayName;

    Node(String displayName) {
        mDisplayName = displayName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    @Override
    public String toString() {
        return "Node{" + mDisplayName + "}";
    }
}
