// Stands in for io.realm.exceptions.RealmMigrationNeededException of the Realm database library:
// thrown when a database file's schema version is older than the configuration's and no migration
// is configured.
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {

    public RealmMigrationNeededException(String path, String message) {
        super(message + " (" + path + ")");
    }
}
