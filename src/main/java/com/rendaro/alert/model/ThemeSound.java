package com.rendaro.alert.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One sound of a theme, as the theme JSON gives it ("url" and "name"). Sounds are equal by URL,
 * so sounds read back without their names still match the theme's.
 */
public class ThemeSound implements Parcelable {

    public static final Creator<ThemeSound> CREATOR = new Creator<ThemeSound>() {
        @Override
        public ThemeSound createFromParcel(Parcel source) {
            return new ThemeSound(source);
        }

        @Override
        public ThemeSound[] newArray(int size) {
            return new ThemeSound[size];
        }
    };

    private String url;
    private String name;

    public ThemeSound(String url) {
        this.url = url;
    }

    private ThemeSound(Parcel in) {
        url = in.readString();
        name = in.readString();
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ThemeSound)) return false;

        ThemeSound that = (ThemeSound) o;
        return url != null ? url.equals(that.url) : that.url == null;
    }

    @Override
    public int hashCode() {
        return url != null ? url.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(name);
    }
}
