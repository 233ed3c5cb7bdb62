/*
 * Stand-in for the Wearable data layer's WearableListenerService. A service registers itself in
 * onCreate and leaves in onDestroy; data items put through Wearable.DataApi reach onDataChanged
 * of every registered service, on the main looper. While two or more run, one peer node is
 * connected: onPeerConnected / onPeerDisconnected fire on the running services when that
 * changes. Only services of the caller's Application count (under Robolectric each test has its
 * own Application, and services of an earlier test are forgotten).
 */
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class WearableListenerService extends Service {

    static final Node PEER = new Node("peer");

    private static final List<WearableListenerService> sRunning = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        boolean peerConnected;
        synchronized (sRunning) {
            forgetOtherApplications(this);
            peerConnected = sRunning.size() == 1;
            sRunning.add(this);
        }
        if (peerConnected) {
            postPeerChange(this, true);
        }
    }

    @Override
    public void onDestroy() {
        boolean peerDisconnected;
        synchronized (sRunning) {
            peerDisconnected = sRunning.remove(this) && sRunning.size() == 1;
        }
        if (peerDisconnected) {
            postPeerChange(this, false);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onDataChanged(DataEventBuffer dataEvents) {
    }

    public void onPeerConnected(Node peer) {
    }

    public void onPeerDisconnected(Node peer) {
    }

    static boolean isPeerConnected(Context context) {
        return running(context).size() >= 2;
    }

    static void deliver(final Context context, final DataItem dataItem) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (WearableListenerService service : running(context)) {
                    service.onDataChanged(new DataEventBuffer(Collections.singletonList(new DataEvent(dataItem))));
                }
            }
        });
    }

    private static void postPeerChange(final Context context, final boolean connected) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (WearableListenerService service : running(context)) {
                    if (connected) {
                        service.onPeerConnected(PEER);
                    } else {
                        service.onPeerDisconnected(PEER);
                    }
                }
            }
        });
    }

    private static List<WearableListenerService> running(Context context) {
        synchronized (sRunning) {
            forgetOtherApplications(context);
            return new ArrayList<>(sRunning);
        }
    }

    private static void forgetOtherApplications(Context context) {
        Context application = context.getApplicationContext();
        Iterator<WearableListenerService> iterator = sRunning.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getApplicationContext() != application) {
                iterator.remove();
            }
        }
    }
}
