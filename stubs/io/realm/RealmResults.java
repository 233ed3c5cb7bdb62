// Stands in for io.realm.RealmResults of the Realm database library: the read-only list a query
// returns. Here it holds model objects that the Realm stand-in filled when the query ran.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final List<E> mObjects;

    RealmResults(List<E> objects) {
        mObjects = objects;
    }

    @Override
    public E get(int location) {
        return mObjects.get(location);
    }

    @Override
    public int size() {
        return mObjects.size();
    }
}
