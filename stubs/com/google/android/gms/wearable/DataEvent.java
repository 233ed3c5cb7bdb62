/*
 * Stand-in for the Wearable data layer's DataEvent: one changed DataItem.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.data.Freezable;

public class DataEvent implements Freezable<DataEvent> {

    private final DataItem mDataItem;

    DataEvent(DataItem dataItem) {
        mDataItem = dataItem;
    }

    public DataItem getDataItem() {
        return mDataItem;
    }

    @Override
    public DataEvent freeze() {
        return this;
    }
}
