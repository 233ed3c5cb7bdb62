/*
 * Opens Realm databases under a versioned schema and upgrades older stores in place.
 * getValidInstance attaches this migration when a Context is available. Realm then calls execute
 * with the version found on disk. The version-0 step adds the volume column to every existing row
 * and returns 1.
 */
package com.rendaro.alert.data;

import android.content.Context;

import com.rendaro.alert.model.AlarmHelper;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.internal.ColumnType;
import io.realm.internal.Table;

public class RealmMigrator implements RealmMigration {

    /**
     * Schema versions:
     * 1. Added "soundVolume" long column to AlarmHelper
     *
     * */
    public static final int SCHEMA_VERSION = 1;

    /**
     * With a null context it falls back to the default instance, which gets no schema version or
     * migration from this class.
     */
    public static Realm getValidInstance(Context context) {
        if (context != null) {
            return Realm.getInstance(new RealmConfiguration.Builder(context).schemaVersion(SCHEMA_VERSION).migration(new RealmMigrator()).build());
        } else {
            return Realm.getDefaultInstance();
        }
    }

    @Override
    public long execute(Realm realm, long version) {
        // A store already at version 1 skips this block, and its version is returned unchanged.
        if (version == 0) {
            Table table = realm.getTable(AlarmHelper.class);
            long index = table.addColumn(ColumnType.INTEGER, "soundVolume");
            long size = table.size();

            // -1 marks the volume as not set
            for (int i = 0; i < size; i++) {
                table.setLong(index, i, -1L);
            }


            // Returning 1 matches SCHEMA_VERSION; adding another column requires another step and
            // a raised constant.
            version++;
        }

        return version;
    }
}
