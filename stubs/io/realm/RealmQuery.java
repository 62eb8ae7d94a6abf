// Stands in for io.realm.RealmQuery (Realm Java). Realm needs an Android-only native library and a
// Gradle bytecode plugin, so it cannot run here; a query here filters the in-memory store.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmModel> {

    private final List<E> matches;

    RealmQuery(List<E> objects) {
        matches = new ArrayList<>(objects);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return keep(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return keep(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return keep(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return keep(fieldName, value);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(matches);
    }

    public E findFirst() {
        return matches.isEmpty() ? null : matches.get(0);
    }

    private RealmQuery<E> keep(String fieldName, Object value) {
        List<E> kept = new ArrayList<>();
        for (E object : matches) {
            Object fieldValue = Realm.fieldValue(object, fieldName);
            if (value == null ? fieldValue == null : value.equals(fieldValue)) {
                kept.add(object);
            }
        }
        matches.clear();
        matches.addAll(kept);
        return this;
    }
}
