/*
 * Checks that PublicKeyPinningTrustManager refuses a certificate whose key is not pinned even when
 * the system check accepts it. It makes that certificate with the JDK's keytool in a child
 * process. For the second check it points the javax.net.ssl.trustStore property at the new store,
 * and a finally block puts the old value back.
 */
package com.ralvotor.whitelabel.other.networkmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ralvotor.whitelabel.ServerTest;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PublicKeyPinningTrustManagerTest extends ServerTest {
    /**
     * Runs the keytool under the running JDK's java.home. Stderr is merged into stdout, so one
     * read drains all output before waitFor and the child cannot stall on a full pipe. A nonzero
     * exit fails the test with that output.
     */
    private static void keytool(String... args) throws Exception {
        String[] command = new String[args.length + 1];
        command[0] = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        System.arraycopy(args, 0, command, 1, args.length);
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) throw new AssertionError(out);
    }

    /**
     * The server's own key is listed in rwpk.json and passes. A fresh self-signed key, put in the
     * trust store so that it passes the system check first, is then refused by the pin step.
     */
    @Test
    public void rejectsATrustedKeyThatRwpkDoesNotList() throws Exception {
        KeyStore serverStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("server.keystore"))) {
            serverStore.load(in, "changeit".toCharArray());
        }
        PublicKeyPinningTrustManager trustManager = new PublicKeyPinningTrustManager(RuntimeEnvironment.getApplication());
        // Passing here shows the server's own certificate clears both steps; a
        // CertificateException would end the test before the fresh key is tried.
        trustManager.checkServerTrusted(new X509Certificate[] {(X509Certificate) serverStore.getCertificate("server")}, "RSA");

        String freshStore = new File(Files.createTempDirectory("pin").toFile(), "fresh.p12").getPath();
        keytool("-genkeypair", "-alias", "fresh", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=feed-api.example",
                "-storetype", "PKCS12", "-keystore", freshStore, "-storepass", "changeit");
        KeyStore fresh = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(freshStore)) {
            fresh.load(in, "changeit".toCharArray());
        }
        String trustStore = System.getProperty("javax.net.ssl.trustStore");
        System.setProperty("javax.net.ssl.trustStore", freshStore);
        try {
            trustManager.checkServerTrusted(new X509Certificate[] {(X509Certificate) fresh.getCertificate("fresh")}, "RSA");
            // fail throws an AssertionError, which is not a CertificateException, so it escapes
            // the catch below and fails the test.
            fail("a key rwpk.json does not list was trusted");
        } catch (CertificateException e) {
            // the pin step's own refusal, not the system check's
            assertEquals("Not trusted", e.getMessage());
        } finally {
            // Restores the earlier store so later tests in the JVM see it; setProperty rejects a
            // null value, so the property must have been set before.
            System.setProperty("javax.net.ssl.trustStore", trustStore);
        }
    }
}
