/*
 * Gson-mapped pair of a username and an average dismiss time; the SerializedName annotations bind
 * the fields to the JSON keys dismiss_time_average and username.
 */
package com.rendaro.alert.model.restful;

import com.google.gson.annotations.SerializedName;

/**
 * Model used to request and deserialize server requests
 */
public class DismissTimeAverage {

    /**
     * Primitive long, so it reads 0 when the key is absent from the JSON.
     */
    @SerializedName("dismiss_time_average")
    private long dismissTimeAverage;

    @SerializedName("username")
    private String username;

    public long getDismissTimeAverage() {
        return dismissTimeAverage;
    }

    public void setDismissTimeAverage(long dismissTimeAverage) {
        this.dismissTimeAverage = dismissTimeAverage;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
