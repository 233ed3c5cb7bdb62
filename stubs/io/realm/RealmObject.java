// Stands in for io.realm.RealmObject of the Realm database library: the base class of model
// classes. The Realm stand-in fills plain instances of its subclasses; there are no proxies.
package io.realm;

public abstract class RealmObject {
}
