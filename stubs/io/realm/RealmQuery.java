// Stands in for io.realm.RealmQuery of the Realm database library: a query over one model class.
// Only findAll() is called, so the stand-in has no conditions.
package io.realm;

public class RealmQuery<E extends RealmObject> {
    private final Realm mRealm;
    private final Class<E> mClass;

    RealmQuery(Realm realm, Class<E> clazz) {
        mRealm = realm;
        mClass = clazz;
    }

    /**
     * Every stored record of the class, filled into new model objects.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(mRealm.readAll(mClass));
    }
}
