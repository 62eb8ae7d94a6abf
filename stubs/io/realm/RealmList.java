// Stands in for io.realm.RealmList (Realm Java). Realm needs an Android-only native library and a
// Gradle bytecode plugin, so it cannot run here; a RealmList here is a plain list.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
