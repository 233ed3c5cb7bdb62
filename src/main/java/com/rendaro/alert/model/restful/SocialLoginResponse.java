/*
 * Holds the authentication token that Gson reads from the token key of the login and sync replies.
 * It moves between Android components as a Parcelable that writes and reads only that one string.
 */
package com.rendaro.alert.model.restful;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SocialLoginResponse implements Parcelable {
    @SerializedName("token")
    private String token;

    public SocialLoginResponse(String token) {
        this.token = token;
    }

    /**
     * Reads the single string written by writeToParcel.
     */
    public SocialLoginResponse(Parcel in) {
        token = in.readString();
    }

    /**
     * Leaves token null until a setter or Gson fills it.
     */
    public SocialLoginResponse() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(token);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String accessToken) {
        this.token = accessToken;
    }

    public static final Creator<SocialLoginResponse> CREATOR = new Creator<SocialLoginResponse>() {
        @Override
        public SocialLoginResponse createFromParcel(Parcel parcel) {
            return new SocialLoginResponse(parcel);
        }

        @Override
        public SocialLoginResponse[] newArray(int i) {
            return new SocialLoginResponse[i];
        }
    };

}
