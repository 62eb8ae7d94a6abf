/*
 * Registers a security provider named "AndroidKeyStore" whose AES key generator and key store
 * share one static in-memory map from alias to key. It also points the default HTTPS socket
 * factory at a SunJSSE TLS context built on the JDK's default trust anchors. install() is the
 * entry point: it adds the provider only if none of that name exists, and replaces the socket
 * factory on every call. A key made by Generator is stored under the alias from its
 * KeyGenParameterSpec, so a later KeyStore lookup of that alias through Store returns the same
 * object. The map is static, so keys outlive a single test unless they are deleted through the
 * store.
 */
package com.ralvotor.whitelabel.awsPush;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * What the AWS SDK needs from the device: Android's "AndroidKeyStore" (a platform service Robolectric
 * lacks; the SDK keeps its Cognito identity encrypted with an AES key from it), here kept in memory,
 * and connections that trust the build's trust store (Robolectric's default factory, Conscrypt's,
 * ignores it; the app's own requests go through its pinning trust manager instead).
 */
public class AwsTestEnvironment extends Provider {
    /**
     * This is the only state shared by Generator and Store. A ConcurrentHashMap takes no null
     * keys, so generating a key without first calling the spec-taking init leaves the alias null
     * and makes the put throw NullPointerException.
     */
    static final Map<String, Key> keys = new ConcurrentHashMap<>();

    /**
     * The provider name is what lets KeyStore.getInstance("AndroidKeyStore") resolve here. The two
     * entries map service names to the nested classes, which the security framework creates by
     * class name, so they must stay public static with no-argument constructors.
     */
    public AwsTestEnvironment() {
        super("AndroidKeyStore", "1.0", "in-memory AndroidKeyStore for tests");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
    }

    public static void install() throws Exception {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(new AwsTestEnvironment());
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        // A null KeyStore makes the factory use the JDK's default trust store.
        tmf.init((KeyStore) null);
        ssl.init(null, tmf.getTrustManagers(), null);
        // This replaces the default for every later HttpsURLConnection in the JVM that does not
        // set its own factory.
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
    }

    /**
     * Only the spec-taking init records an alias; the other two ignore their arguments. The
     * requested key size is therefore never used, and each generated key replaces any earlier key
     * at the same alias.
     */
    public static class Generator extends KeyGeneratorSpi {
        private String alias;

        @Override protected void engineInit(SecureRandom random) {}
        /**
         * A spec that is not a KeyGenParameterSpec throws ClassCastException here.
         */
        @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) { alias = ((KeyGenParameterSpec) params).getKeystoreAlias(); }
        @Override protected void engineInit(int keysize, SecureRandom random) {}

        @Override protected SecretKey engineGenerateKey() {
            // The key is always 32 random bytes from a fresh SecureRandom; the random passed to
            // init is not used.
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            keys.put(alias, key);
            return key;
        }
    }

    /**
     * Holds secret keys by alias and nothing else, and ignores passwords. Certificate queries
     * therefore answer null or false, raw-byte key entries are dropped, and load and store do
     * nothing, so KeyStore.load(null) succeeds and the contents come only from the shared map.
     */
    public static class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) { return keys.get(alias); }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        @Override public Date engineGetCreationDate(String alias) { return null; }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { keys.put(alias, key); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {}
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) {}
        @Override public void engineDeleteEntry(String alias) { keys.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(keys.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return keys.containsKey(alias); }
        @Override public int engineSize() { return keys.size(); }
        /**
         * Every entry in the map is a key, so presence alone decides this.
         */
        @Override public boolean engineIsKeyEntry(String alias) { return keys.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        @Override public void engineStore(OutputStream stream, char[] password) {}
        @Override public void engineLoad(InputStream stream, char[] password) {}
    }
}
