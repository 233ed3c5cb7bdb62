/*
 * Stand-in for the Wearable data layer's DataApi (Wearable.DataApi). A put item reaches
 * onDataChanged of every WearableListenerService running in the process, delivered on the main
 * looper; the phone's and the watch's listener services so answer each other. An Asset's bytes
 * come back from getFdForAsset.
 */
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class DataApi {

    private static final String LOCAL_NODE_ID = "local";

    DataApi() {
    }

    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
        Uri uri = new Uri.Builder().scheme("wear").authority(LOCAL_NODE_ID).path(request.getPath()).build();
        DataMap dataMap = new DataMap();
        dataMap.putAll(request.getDataMap());
        DataItem dataItem = new DataItem(uri, dataMap);
        WearableListenerService.deliver(client.getContext(), dataItem);
        return new PendingResult<>(new DataItemResult(new Status(Status.SUCCESS)));
    }

    public PendingResult<GetFdForAssetResult> getFdForAsset(GoogleApiClient client, Asset asset) {
        return new PendingResult<>(new GetFdForAssetResult(new ByteArrayInputStream(asset.getData())));
    }

    public static class DataItemResult {

        private final Status mStatus;

        DataItemResult(Status status) {
            mStatus = status;
        }

        public Status getStatus() {
            return mStatus;
        }
    }

    public static class GetFdForAssetResult {

        private final InputStream mInputStream;

        GetFdForAssetResult(InputStream inputStream) {
            mInputStream = inputStream;
        }

        public InputStream getInputStream() {
            return mInputStream;
        }
    }
}
