// Stands in for io.realm.annotations.PrimaryKey (Realm Java). Realm needs an Android-only native
// library and a Gradle bytecode plugin, so it cannot run here. Kept at run time, because the
// in-memory store reads it by reflection in copyToRealmOrUpdate.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
