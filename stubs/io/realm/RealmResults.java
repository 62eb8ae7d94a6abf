// Stands in for io.realm.RealmResults (Realm Java). Realm needs an Android-only native library and a
// Gradle bytecode plugin, so it cannot run here; results here are a list of the stored objects.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

public class RealmResults<E extends RealmModel> extends ArrayList<E> {

    RealmResults(Collection<E> objects) {
        super(objects);
    }

    public RealmResults<E> sort(final String fieldName, final Sort sortOrder) {
        RealmResults<E> sorted = new RealmResults<>(this);
        Collections.sort(sorted, new Comparator<E>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(E a, E b) {
                Comparable<Object> x = (Comparable<Object>) Realm.fieldValue(a, fieldName);
                Object y = Realm.fieldValue(b, fieldName);
                int c = x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
                return sortOrder == Sort.DESCENDING ? -c : c;
            }
        });
        return sorted;
    }
}
