/*
 * Stand-in for the Wearable data layer's NodeApi (Wearable.NodeApi): one peer node (not "cloud")
 * is connected while two or more WearableListenerServices run in the process (the phone's and
 * the watch's), none otherwise.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.ArrayList;
import java.util.List;

public class NodeApi {

    NodeApi() {
    }

    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        List<Node> nodes = new ArrayList<>();
        if (WearableListenerService.isPeerConnected(client.getContext())) {
            nodes.add(WearableListenerService.PEER);
        }
        return new PendingResult<>(new GetConnectedNodesResult(nodes));
    }

    public static class GetConnectedNodesResult {

        private final List<Node> mNodes;

        GetConnectedNodesResult(List<Node> nodes) {
            mNodes = nodes;
        }

        public List<Node> getNodes() {
            return mNodes;
        }
    }
}
