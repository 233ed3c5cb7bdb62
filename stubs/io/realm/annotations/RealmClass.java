// Stands in for io.realm.annotations.RealmClass of the Realm database library: marks a model
// class. The Realm stand-in finds records by the class's simple name and needs no mark.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RealmClass {
}
