// Stands in for io.realm.RealmObject (Realm Java). Realm needs an Android-only native library and a
// Gradle bytecode plugin, so it cannot run here; this package is a small in-memory object store.
package io.realm;

public abstract class RealmObject implements RealmModel {
}
