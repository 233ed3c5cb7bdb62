package com.rendaro.alert.background.wear;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import java.util.concurrent.TimeUnit;

/**
 * Thread that sends a DataMap on the given path to every connected node except the cloud node
 */

public class DataSender extends Thread {

    private static final String NODE_NAME_CLOUD = "cloud";
    private static final long CONNECT_TIMEOUT_SECONDS = 5;

    private static final String LOG_TAG = DataSender.class.getSimpleName();
    private final DataMap mDataMap;
    private final String mPath;

    private final GoogleApiClient mGoogleApiClient;

    /**
     * Android Wear API Interface for communication between phone and wear
     *
     * @param path            Actions to be sent to the other device
     * @param dataMap         DataMap Interface that supports reading and writing of values
     * @param googleApiClient Entry point to Google Play services
     */
    public DataSender(String path, DataMap dataMap, GoogleApiClient googleApiClient) {
        mPath = path;
        mDataMap = dataMap;
        mGoogleApiClient = googleApiClient;


    }

    /**
     * - Retrieves the connected nodes
     * - Adds the current time to the map
     * - Sends the data to every connected node except the cloud
     */
    @Override
    public void run() {

        // await() blocks until the node list arrives, which is why this work runs on its own
        // thread.
        NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).await();

        for (Node node : nodes.getNodes()) {
            PutDataMapRequest putDMR = PutDataMapRequest.create(mPath);
            // A fresh timestamp on every put makes the item differ from the last one, so the Data
            // API reports a change even when the rest of the map is identical. The caller's
            // DataMap itself is modified.
            mDataMap.putLong("CURRENT_TIME", System.currentTimeMillis());
            putDMR.getDataMap().putAll(mDataMap);
            PutDataRequest request = putDMR.asPutDataRequest();

            // Nodes named exactly "cloud" are skipped. The request for them is built but never
            // sent.
            if (!node.getDisplayName().equals(NODE_NAME_CLOUD)) {

                DataApi.DataItemResult result = Wearable.DataApi.putDataItem(mGoogleApiClient, request)
                        .await();

                // Failures are only logged and not retried.
                if (result.getStatus().isSuccess()) {
                    Log.v(LOG_TAG, "SUCCESS : DataMap: " + mDataMap +
                            " sent to: " + node.getDisplayName() +
                            " using action :  " + mPath);
                } else {
                    // Log an error
                    Log.v(LOG_TAG, "ERROR: failed to send DataMap");
                }
            }
        }

    }

    /**
     * Sends a data item to the other device on a thread of its own, over a client of its own, so
     * that it still goes out when the screen that sends it has closed.
     */
    public static void send(Context context, final String path, final DataMap dataMap) {
        final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context.getApplicationContext())
                .addApi(Wearable.API)
                .build();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (googleApiClient.blockingConnect(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS).isSuccess()) {
                    new DataSender(path, dataMap, googleApiClient).run();
                    googleApiClient.disconnect();
                }
            }
        }).start();
    }
}
