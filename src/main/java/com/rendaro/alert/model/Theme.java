/*
 * Models a theme that Gson fills from JSON and that is passed between Android components as a
 * Parcelable. The constructor taking a Parcel must read fields in exactly the order writeToParcel
 * writes them. Two themes are equal, and hash alike, by id alone, while sorting compares labels.
 * For the random theme, getRandThemeId picks one bundled id lazily and keeps it, including across
 * parcelling.
 */
package com.rendaro.alert.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.rendaro.alert.model.gson.Exclude;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Theme implements Comparable<Theme>, Parcelable {

    /**
     * The "surprise" theme: entry 0 of R.array.precompiled_theme_ids. It stands for one of the
     * bundled themes, whose ids follow it in that array.
     */
    public static final int RANDOM_THEME_ID = 0;
    /**
     * The pool the random pick draws from. No entry is 0, so 0 can mark "not yet chosen" in
     * getRandThemeId.
     */
    private static final int[] BUNDLED_THEME_IDS = {11, 12, 13, 14};

    public static final Creator CREATOR = new Creator() {

        @Override
        public Theme createFromParcel(Parcel source) {
            return new Theme(source);
        }

        @Override
        public Theme[] newArray(int size) {
            return new Theme[size];
        }
    };
    /**
     * Gson maps the JSON key "9x16" onto this field, and "3x1.5" onto the thumbnail list below.
     */
    @SerializedName("9x16")
    private List<String> wallpaperUrls = new ArrayList<>();
    @SerializedName("3x1.5")
    private List<String> thumbUrls = new ArrayList<>();
    /**
     * Without an annotation, Gson reads this field under its own name, "audioUrls".
     */
    private List<String> audioUrls = new ArrayList<>();
    @SerializedName("audios")
    private List<ThemeSound> audioUrlsWithName = new ArrayList<>();
    private int id;
    @SerializedName("title")
    private String label;
    private String color;
    private int order;
    @Exclude
    private int randThemeId;

    public Theme(int id) {
        this.id = id;
    }

    public Theme(int id, String label, int order) {
        this.id = id;
        this.label = label;
        this.order = order;
    }

    public Theme(int id, String label, String color) {
        this.id = id;
        this.label = label;
        this.color = color;
    }

    public Theme(int id, String label, String color, List<String> wallpaperUrls, List<String> thumbUrls, List<String> audioUrls) {
        this.id = id;
        this.label = label;
        this.color = color;
        this.wallpaperUrls = wallpaperUrls;
        this.thumbUrls = thumbUrls;
        this.audioUrls = audioUrls;
    }

    /**
     * Must mirror writeToParcel field for field and in the same order; reordering either side
     * shifts every later read onto the wrong value.
     */
    public Theme(Parcel in) {
        id = in.readInt();
        label = in.readString();
        color = in.readString();
        wallpaperUrls = new ArrayList<>();
        in.readStringList(wallpaperUrls);
        thumbUrls = new ArrayList<>();
        in.readStringList(thumbUrls);
        audioUrls = new ArrayList<>();
        in.readStringList(audioUrls);
        audioUrlsWithName = in.createTypedArrayList(ThemeSound.CREATOR);
        order = in.readInt();
        randThemeId = in.readInt();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public List<String> getWallpaperUrls() {
        return wallpaperUrls;
    }

    public List<String> getThumbUrls() {
        return thumbUrls;
    }

    public List<String> getAudioUrls() {
        return audioUrls;
    }

    /**
     * Never null: a theme read from JSON without sounds gets an empty list.
     */
    public List<ThemeSound> getAudioUrlsWithName() {
        if (audioUrlsWithName == null) {
            audioUrlsWithName = new ArrayList<>();
        }
        return audioUrlsWithName;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * The bundled theme the random theme stands for, chosen once per instance, since its assets,
     * drawables and bundled sound are keyed by it.
     */
    public int getRandThemeId() {
        // 0 means no pick has been made yet. For example, if nextInt(4) returns 2, the id becomes
        // 13, and every later call returns 13 without drawing again.
        if (randThemeId == 0) {
            randThemeId = BUNDLED_THEME_IDS[new Random().nextInt(BUNDLED_THEME_IDS.length)];
        }
        return randThemeId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Theme)) return false;

        Theme theme = (Theme) o;

        // Only the id is compared, so two themes with the same id but different labels or URLs
        // count as equal; hashCode returns the same id to stay consistent.
        if (id != theme.id) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public int compareTo(@NonNull Theme another) {
        // Sorts alphabetically by label. Both themes need a non-null label, because
        // String.compareTo is called on them.
        return label.compareTo(another.label);
    }

    @Override
    public String toString() {
        return "Theme{" +
                "id=" + id +
                ", label='" + label + '\'' +
                ", color='" + color + '\'' +
                ", wallpaperUrls=" + wallpaperUrls +
                ", thumbUrls=" + thumbUrls +
                ", audioUrls=" + audioUrls +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 tells Android that no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(label);
        dest.writeString(color);
        dest.writeStringList(wallpaperUrls);
        dest.writeStringList(thumbUrls);
        dest.writeStringList(audioUrls);
        // Goes through the getter so a null list is written as an empty one, which
        // createTypedArrayList then reads back as a list.
        dest.writeTypedList(getAudioUrlsWithName());
        dest.writeInt(order);
        // Written so that a pick already made survives the trip; a value of 0 arrives unchanged
        // and is drawn on first use.
        dest.writeInt(randThemeId);
    }
}
