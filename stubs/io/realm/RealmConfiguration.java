// Stands in for io.realm.RealmConfiguration (Realm Java). Realm needs an Android-only native library
// and a Gradle bytecode plugin, so it cannot run here. The in-memory store keeps no schema on disk,
// so there is nothing to migrate or delete and the configuration holds no settings.
package io.realm;

public class RealmConfiguration {

    public static class Builder {

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
