// Stands in for io.realm.RealmConfiguration of the Realm database library: which database file the
// Realm stand-in opens (default.realm in the app's files folder), its schema version and migration.
package io.realm;

import android.content.Context;

import java.io.File;

public class RealmConfiguration {
    private static final String DEFAULT_NAME = "default.realm";

    private final File mFile;
    private final long mSchemaVersion;
    private final RealmMigration mMigration;

    private RealmConfiguration(Builder builder) {
        // The file name is always default.realm in the folder taken from the Context; Realm's own
        // Builder also lets a name and a folder be set, which this stub does not offer.
        mFile = new File(builder.mFolder, DEFAULT_NAME);
        mSchemaVersion = builder.mSchemaVersion;
        mMigration = builder.mMigration;
    }

    File getFile() {
        return mFile;
    }

    long getSchemaVersion() {
        return mSchemaVersion;
    }

    RealmMigration getMigration() {
        return mMigration;
    }

    public static class Builder {
        private final File mFolder;
        private long mSchemaVersion;
        private RealmMigration mMigration;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("A non-null Context must be provided");
            }
            mFolder = context.getFilesDir();
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Schema version must be 0 or more: " + schemaVersion);
            }
            mSchemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            if (migration == null) {
                throw new IllegalArgumentException("A non-null migration must be provided");
            }
            mMigration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
