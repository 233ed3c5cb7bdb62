/*
 * Represents one friend entry with a name, an image URL and two average times. It is filled by
 * Gson from the server's JSON keys, by one of the two public constructors, or from a Parcel. The
 * first constructor builds the current user's entry and the second builds a mock entry; the isMe
 * and isMock flags are not written to the parcel. Equality and hashing use only the two times. The
 * static comparators order friends by one of those times and put unset zero values last.
 */
package com.rendaro.alert.model.restful;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

public class Friend implements Parcelable {

    private static final String USER_NAME = "username";
    private static final String PROFILE_IMAGE = "profile_image";
    private static final String AVG_DISMISS_TIME = "avrage_dismiss_time";
    private static final String AVG_WAKE_UP_TIME = "avrage_wake_up_time";

    @SerializedName(USER_NAME)
    private String name;
    @SerializedName(PROFILE_IMAGE)
    private String imageUrl;
    @SerializedName(AVG_DISMISS_TIME)
    private long dismissTime;
    @SerializedName(AVG_WAKE_UP_TIME)
    private long wakeUpTime;

    /**
     * Set only by the mock constructor; instances created by Gson or from a parcel keep false.
     */
    private boolean isMock;

    private boolean isMe;

    /**
     * Builds the current user's entry. The first non-empty image parameter wins, checked in
     * argument order, and imageUrl stays null when all three are empty. Both times stay at 0, so
     * the comparators sort this entry last.
     */
    public Friend(String userName, String imageFacebook, String imageGooglePlus, String imageTwitter) {
        this.name = userName;

        if (!TextUtils.isEmpty(imageFacebook)) {
            imageUrl = imageFacebook;
        } else if (!TextUtils.isEmpty(imageGooglePlus)) {
            imageUrl = imageGooglePlus;
        } else if (!TextUtils.isEmpty(imageTwitter)) {
            imageUrl = imageTwitter;
        }

        isMe = true;
    }

    public Friend(String userName, String imageUrl, long dismissTime, long wakeUpTime) {
        this.name = userName;
        this.imageUrl = imageUrl;
        this.dismissTime = dismissTime;
        this.wakeUpTime = wakeUpTime;
        isMock = true;
        isMe = false;
    }

    /**
     * Reads fields in the same order writeToParcel writes them. isMe and isMock are not in the
     * parcel, so both come back false.
     */
    private Friend(Parcel in) {
        name = in.readString();
        imageUrl = in.readString();
        dismissTime = in.readLong();
        wakeUpTime = in.readLong();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Boxes the primitive into a Long, which the comparators then call compareTo on.
     */
    public Long getDismissTime() {
        return dismissTime;
    }

    public void setDismissTime(long dismissTime) {
        this.dismissTime = dismissTime;
    }

    public Long getWakeUpTime() {
        return wakeUpTime;
    }

    public void setWakeUpTime(long wakeUpTime) {
        this.wakeUpTime = wakeUpTime;
    }

    public boolean isMe() {
        return isMe;
    }

    public boolean isMock() {
        return isMock;
    }

    /**
     * Two friends are equal when both times match, even if their names or images differ. hashCode
     * uses the same two fields, so hash-based collections stay consistent with equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Friend friend = (Friend) o;

        if (dismissTime != friend.dismissTime) return false;
        return wakeUpTime == friend.wakeUpTime;
    }

    @Override
    public int hashCode() {
        int result = (int) (dismissTime ^ (dismissTime >>> 32));
        result = 31 * result + (int) (wakeUpTime ^ (wakeUpTime >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "Friend{" +
                "name='" + name + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", dismissTime=" + dismissTime +
                ", wakeUpTime=" + wakeUpTime +
                ", isMe=" + isMe +
                ", isMock=" + isMock +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Friend> CREATOR = new Creator<Friend>() {
        @Override
        public Friend createFromParcel(Parcel source) {
            return new Friend(source);
        }

        @Override
        public Friend[] newArray(int size) {
            return new Friend[size];
        }
    };

    /**
     * The write order must match the Parcel constructor's read order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(imageUrl);
        parcel.writeLong(dismissTime);
        parcel.writeLong(wakeUpTime);
    }

    // Friends without a time (0) are sorted last
    public static Comparator<Friend> compareByDismiss() {
        return new Comparator<Friend>() {
            @Override
            public int compare(Friend friendOne, Friend friendTwo) {
                // An unset time of 0 becomes 9999999999999L, so any smaller time sorts ahead of
                // it. For example, times 0 and 5000 compare as 9999999999999 against 5000, which
                // puts the 5000 friend first. Two unset friends compare equal.
                Long one = friendOne.getDismissTime() == 0 ? 9999999999999L : friendOne.getDismissTime();
                Long two = friendTwo.getDismissTime() == 0 ? 9999999999999L : friendTwo.getDismissTime();

                return one.compareTo(two);
            }
        };
    }

    public static Comparator<Friend> compareByWakeUpTime() {
        return new Comparator<Friend>() {
            @Override
            public int compare(Friend friendOne, Friend friendTwo) {
                // Applies the same zero-last rule as compareByDismiss, but to the wake-up time.
                Long one = friendOne.getWakeUpTime() == 0 ? 9999999999999L : friendOne.getWakeUpTime();
                Long two = friendTwo.getWakeUpTime() == 0 ? 9999999999999L : friendTwo.getWakeUpTime();

                return one.compareTo(two);
            }
        };
    }
}
