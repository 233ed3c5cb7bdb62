// Stands in for io.realm.RealmList of the Realm database library: a list field of linked model
// objects. Here a plain list, filled by the Realm stand-in from a record's list of linked records.
package io.realm;

import java.util.ArrayList;

public class RealmList<E extends RealmObject> extends ArrayList<E> {

    public RealmList() {
    }
}
