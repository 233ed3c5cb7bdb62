// Stands in for io.realm.DynamicRealm of the Realm database library: the database as a migration
// sees it, reached through its schema of stored classes and records.
package io.realm;

public class DynamicRealm {
    private final RealmSchema mSchema;

    DynamicRealm(RealmSchema schema) {
        mSchema = schema;
    }

    public RealmSchema getSchema() {
        return mSchema;
    }
}
