/*
 * Stand-in for the Wearable data layer's DataEventBuffer: the events handed to
 * WearableListenerService.onDataChanged.
 */
package com.google.android.gms.wearable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataEventBuffer implements Iterable<DataEvent> {

    private final List<DataEvent> mEvents;

    DataEventBuffer(List<DataEvent> events) {
        mEvents = new ArrayList<>(events);
    }

    @Override
    public Iterator<DataEvent> iterator() {
        return mEvents.iterator();
    }
}
