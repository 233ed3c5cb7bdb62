package com.rendaro.alert.model;

import io.realm.RealmObject;
import io.realm.annotations.RealmClass;
import io.realm.annotations.Required;

/**
 * Deprecated Realm-stored theme record, read only when the old database is moved into the new
 * storage. The lists are JSON strings.
 */
@Deprecated
@RealmClass
public class ThemeHelper extends RealmObject {

    private int id;
    @Required
    private String label;
    @Required
    private String color;
    @Required
    private String wallpapers;
    @Required
    private String thumbs;
    @Required
    private String audioUrlsWithName;

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getColor() {
        return color;
    }

    public String getWallpapers() {
        return wallpapers;
    }

    public String getThumbs() {
        return thumbs;
    }

    public String getAudioUrlsWithName() {
        return audioUrlsWithName;
    }
}
