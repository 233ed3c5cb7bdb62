// Stands in for io.realm.RealmMigration of the Realm database library: the step the Realm stand-in
// runs over an older database file before it is read.
package io.realm;

public interface RealmMigration {

    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
