/*
 * Upgrades the Realm schema of stored data one version at a time. Each step checks oldVersion and
 * then increments it, so a database at version 0 runs every step in order and a newer one runs
 * only the remaining steps. Fields are added, removed or renamed on the dynamic schema by class
 * name, so the steps do not depend on the current model classes.
 */
package com.rendaro.alert.data;

import com.rendaro.alert.model.AlarmHelper;
import com.rendaro.alert.model.ThemeHelper;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

/**
 * All migrations from the database will be present here
 */
public class Migration implements RealmMigration {
    private static final String SOUND_VOLUME = "soundVolume";
    /**
     * The steps below move the schema from 0 to 1, from 1 to 2 and from 2 to 3.
     */
    public static final int SCHEMA_VERSION = 3;
    private static final String AUDIO_URL = "audioURL"; // this is to delete one field
    private static final String AUDIO_URLS_WITH_NAME = "audioUrlsWithName";
    private static final String SELECTED_AUDIOS = "selectedAudios";

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();

        // Adds a nullable Integer volume field to existing alarm rows and fills each with -1.
        if (oldVersion == 0) {
            schema.get(AlarmHelper.class.getSimpleName())
                    .addField(SOUND_VOLUME, Integer.class)
                    .transform(new RealmObjectSchema.Function() {
                        @Override
                        public void apply(DynamicRealmObject obj) {
                            obj.set(SOUND_VOLUME, -1);
                        }
                    });
            oldVersion++;
        }

        if (oldVersion == 1) {
            RealmObjectSchema themeHelperRealmObjectSchema = schema.get(ThemeHelper.class.getSimpleName());
            // The theme class may be absent, and the field may already exist. The old audio URL is
            // dropped, not converted, so existing themes start with an empty value in the new
            // field.
            if(themeHelperRealmObjectSchema != null) {
                if(themeHelperRealmObjectSchema.hasField(AUDIO_URL)) {
                    themeHelperRealmObjectSchema.removeField(AUDIO_URL).addField(AUDIO_URLS_WITH_NAME, String.class);
                } else if(!themeHelperRealmObjectSchema.hasField(AUDIO_URLS_WITH_NAME)) {
                    themeHelperRealmObjectSchema.addField(AUDIO_URLS_WITH_NAME, String.class);
                }
            }
            schema.get(AlarmHelper.class.getSimpleName())
                    .addField(SELECTED_AUDIOS, String.class);
            oldVersion++;
        }

        if (oldVersion == 2) {
            // Renames the stored class, keeping its rows, so the data matches the model now called
            // StatisticsHelper.
            schema.rename("Statistics", "StatisticsHelper");
        }

    }
}
