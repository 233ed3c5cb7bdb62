/*
 * Carries the best friend and world average times that Gson maps from the JSON keys named by the
 * two tag constants.
 */
package com.rendaro.alert.model.restful;

import com.google.gson.annotations.SerializedName;

public class AverageTimes {

    private static final String TAG_FRIEND_AVERAGE = "best_friend_average";
    private static final String TAG_WORLD_AVERAGE = "best_world_average";

    @SerializedName(TAG_FRIEND_AVERAGE)
    private long bestFriendAverage;
    @SerializedName(TAG_WORLD_AVERAGE)
    private long bestWorldAverage;

    public AverageTimes(long bestFriendAverage, long bestWorldAverage) {
        this.bestFriendAverage = bestFriendAverage;
        this.bestWorldAverage = bestWorldAverage;
    }

    public long getBestFriendAverage() {
        return bestFriendAverage;
    }

    public long getBestWorldAverage() {
        return bestWorldAverage;
    }

    /**
     * Overwrites both averages with -1L, so the getters return -1 afterward instead of the last
     * parsed values.
     */
    public void reset() {
        this.bestFriendAverage = -1L;
        this.bestWorldAverage = -1L;
    }
}
