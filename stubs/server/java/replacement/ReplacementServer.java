/*
 * The replacement for the app's servers (feed-api.example, api.newsplatform.example,
 * cache.pressfeed.example, www.publisher.example, cart-api.example), which can't be reached from
 * here. One HTTPS server on port 443 of the address the hosts file gives the app's hosts
 * (127.0.0.1; the JDK's com.sun.net.httpserver); the build's hosts
 * file sends the app's hosts here and its trust store trusts the certificate (see the README).
 * Every answer is computed from the request and the data files in stubs/server/data.
 */
package replacement;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class ReplacementServer {
    /** Set to "true" and the server drops every request, as an unreachable server would. */
    public static final String DOWN = "replacement.server.down";

    private static final char[] PASSWORD = "changeit".toCharArray();
    private static boolean started;

    interface Route {
        Object answer(Matcher path, HttpExchange exchange) throws Exception;
    }

    private static final List<Pattern> patterns = new ArrayList<>();
    private static final List<Route> routes = new ArrayList<>();

    static void route(String regex, Route route) {
        patterns.add(Pattern.compile(regex));
        routes.add(route);
    }

    static {
        route("/apps/lifecycle/rwpk\\.json", (m, ex) -> pinList());
        route("/v3/post/getmeta/mk/([^/]+)/v/([^/]+)(/environment/staging)?", (m, ex) -> meta(decode(m.group(1))));
        route("/fonts/([^/]+)", (m, ex) -> Files.readAllBytes(dataFile("fonts/" + m.group(1)).toPath()));
        FeedRoutes.register();
        PopularRoutes.register();
        SearchRoutes.register();
        MenuRoutes.register();
        EpaperRoutes.register();
        BookRoutes.register();
        AwsRoutes.register();
        CardRoutes.register();
        BreakingRoutes.register();
        PostRoutes.register();
        MediaRoutes.register();
    }

    /** Starts the server once per JVM; later calls (also from other Robolectric sandboxes) find it running. */
    public static synchronized void start() throws Exception {
        if (started) return;
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("server.keystore"))) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        // The JDK's TLS classes set themselves up once per JVM from the first security providers;
        // under Robolectric Conscrypt comes first and its EC curves break them. Set them up without it.
        Provider conscrypt = Security.getProvider("Conscrypt");
        if (conscrypt != null) Security.removeProvider("Conscrypt");
        try {
            Class.forName("sun.security.ssl.SSLSessionImpl", true, null);
        } finally {
            if (conscrypt != null) Security.insertProviderAt(conscrypt, 1);
        }
        try {
            HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("feed-api.example"), 443), 50);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/", ReplacementServer::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        } catch (BindException alreadyRunning) {
            // another sandbox's class loader started it
        }
        started = true;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            if (Boolean.getBoolean(DOWN)) {
                exchange.close();
                return;
            }
            String path = exchange.getRequestURI().getRawPath();
            Object body = null;
            for (int i = 0; i < patterns.size() && body == null; i++) {
                Matcher m = patterns.get(i).matcher(path);
                if (m.matches()) body = routes.get(i).answer(m, exchange);
            }
            if (body == null) {
                send(exchange, 404, "application/json", error("No such resource: " + path, 404).toString().getBytes(StandardCharsets.UTF_8));
            } else if (body instanceof byte[]) {
                send(exchange, 200, "application/octet-stream", (byte[]) body);
            } else {
                send(exchange, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "application/json", error(String.valueOf(e), 500).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static File dataFile(String name) {
        return new File(System.getProperty("server.data"), name);
    }

    static JSONObject json(String name) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(dataFile(name).toPath()), StandardCharsets.UTF_8));
    }

    static String decode(String s) throws Exception {
        return URLDecoder.decode(s, "UTF-8");
    }

    static JSONObject error(String message, int code) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("status", false);
            answer.put("error", new JSONObject().put("message", message).put("code", code));
        } catch (Exception ignored) {
        }
        return answer;
    }

    static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("status", true).put("data", data);
    }

    /** The keys the app pins: this server's own certificate key, in the form the app compares. */
    static JSONObject pinList() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("server.keystore"))) {
            keyStore.load(in, PASSWORD);
        }
        String key = new BigInteger(1, keyStore.getCertificate("server").getPublicKey().getEncoded()).toString(16);
        return new JSONObject().put("ralvotor_mobi_key", key).put("readhwere_api_key", key)
                .put("readhwere_key", key).put("ralvotor_cache_epapr_key", "");
    }

    /** The meta of a key: the default with the key's own data file, when there is one (a language, or a closed edition), laid over it. */
    static JSONObject meta(String key) throws Exception {
        File own = dataFile("meta/" + key + ".json");
        JSONObject file = json("meta/default.json");
        if (own.isFile()) overlay(file, json("meta/" + key + ".json"));
        if (file.has("error")) return error(file.getJSONObject("error").getString("message"), file.getJSONObject("error").getInt("code"));
        return ok(file);
    }

    /** Puts every value of own into base; an object that both have is laid over key by key. */
    private static void overlay(JSONObject base, JSONObject own) throws Exception {
        for (Iterator<String> names = own.keys(); names.hasNext(); ) {
            String name = names.next();
            if (own.get(name) instanceof JSONObject && base.optJSONObject(name) != null) overlay(base.getJSONObject(name), own.getJSONObject(name));
            else base.put(name, own.get(name));
        }
    }
}
