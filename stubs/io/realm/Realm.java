// Stands in for io.realm.Realm (Realm Java). Realm needs an Android-only native library and a Gradle
// bytecode plugin, so it cannot run here. This is a small object store held in memory for the life
// of the process: objects are copied in and out field by field (by reflection), queries filter the
// stored copies, and a cancelled transaction puts back what was stored when it began.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    // stored objects by their class, shared by every instance
    private static final Map<Class<?>, List<Object>> store = new HashMap<>();

    private Map<Class<?>, List<Object>> snapshot;
    private boolean closed;

    public interface Transaction {
        void execute(Realm realm);
    }

    public static void init(Context context) {
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public void beginTransaction() {
        snapshot = new HashMap<>();
        for (Map.Entry<Class<?>, List<Object>> entry : store.entrySet()) {
            snapshot.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
    }

    public void commitTransaction() {
        snapshot = null;
    }

    public void cancelTransaction() {
        store.clear();
        store.putAll(snapshot);
        snapshot = null;
    }

    public boolean isInTransaction() {
        return snapshot != null;
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }

    public void deleteAll() {
        store.clear();
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>((List<E>) (List<?>) stored(clazz));
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        List<Object> objects = stored(object.getClass());
        for (Object storedObject : objects) {
            if (storedObject == object) {
                return object;
            }
        }
        E copy = copy(object);
        objects.add(copy);
        return copy;
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyToRealm(object));
        }
        return copies;
    }

    // replaces the stored object that has the same @PrimaryKey value
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        Field key = primaryKey(object.getClass());
        if (key != null) {
            Object value = fieldValue(object, key.getName());
            List<Object> objects = stored(object.getClass());
            for (int i = objects.size() - 1; i >= 0; i--) {
                Object storedObject = objects.get(i);
                if (storedObject != object && value != null && value.equals(fieldValue(storedObject, key.getName()))) {
                    objects.remove(i);
                }
            }
        }
        return copyToRealm(object);
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyToRealmOrUpdate(object));
        }
        return copies;
    }

    private static List<Object> stored(Class<?> clazz) {
        List<Object> objects = store.get(clazz);
        if (objects == null) {
            objects = new ArrayList<>();
            store.put(clazz, objects);
        }
        return objects;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    return field;
                }
            }
        }
        return null;
    }

    static Object fieldValue(Object object, String fieldName) {
        for (Class<?> c = object.getClass(); c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in " + object.getClass().getName());
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E object) {
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            for (Class<?> c = object.getClass(); c != null && c != RealmObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    Object value = field.get(object);
                    if (value instanceof RealmList) {
                        RealmList<Object> list = new RealmList<>();
                        list.addAll((RealmList<?>) value);
                        value = list;
                    }
                    field.set(copy, value);
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot copy " + object.getClass().getName(), e);
        }
    }
}
