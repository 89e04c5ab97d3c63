/*
 * Stand-in for the app's own web API (fanapi v3.0, the app-config host and the other hosts of the
 * app's maker), for runs and tests on this machine. It is not the real service: it keeps its data
 * in memory, loaded at start from data.json beside it, answers from that data and changes it.
 *
 * The app's base URLs stay as they are. start() listens on loopback only, an HTTPS server with the
 * self-signed certificate in server.p12 and a CONNECT proxy in front of it, and then points the run
 * at them: https.proxyHost/https.proxyPort send the app's HTTPS requests to the proxy, which tunnels
 * the served host names (and those that other stand-ins register with route()) to their server and
 * refuses all others; javax.net.ssl.trustStore (truststore.p12) makes the certificate trusted.
 * Under Robolectric, OkHttp runs on Conscrypt (the sandbox puts it first), whose trust manager
 * reads the same trust store; outside it, on the JDK's. Tests and the start command call start().
 */
package stubs.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.conscrypt.Conscrypt;

public final class ApiServer {

    /** Host names this server answers for; the proxy tunnels them here. */
    public static final String[] HOSTS = {
            "fanapi.elvavik.com", "fanapi.showfinder.example", "app.elvavik.com", "app.showfinder.example",
            "px1.showfinder.example", "app-config.example", "ticketing.example"};

    static final String PASSWORD = "stubpass";
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static ApiServer running;
    private LastFmServer lastFm;
    private TicketmasterServer ticketmaster;
    private ConciergeServer concierge;

    /** A request as the handlers see it. */
    public static final class Req {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final JsonElement body;
        public final String authorization;
        final Store store;

        Req(String method, String path, Map<String, String> query, JsonElement body, String authorization, Store store) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.authorization = authorization;
            this.store = store;
        }

        public int intParam(String name) {
            return Integer.parseInt(params.get(name));
        }

        public int intQuery(String name, int fallback) {
            String value = query.get(name);
            if (value == null || value.isEmpty()) return fallback;
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        public JsonObject bodyObject() {
            return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }

        /** The signed-in user, from the Bearer access token; throws 401 without one. */
        public JsonObject user() {
            JsonObject user = optionalUser();
            if (user == null) throw new Fail(401, "not authorized");
            return user;
        }

        public JsonObject optionalUser() {
            return store.userForAccessToken(bearer());
        }

        public String bearer() {
            if (authorization == null) return null;
            String value = authorization.trim();
            int space = value.lastIndexOf(' ');
            return space >= 0 ? value.substring(space + 1) : value;
        }
    }

    /** An answer with an error status. */
    public static final class Fail extends RuntimeException {
        final int status;
        /** The API's own error code, sent as "code" beside the message when set. */
        final Integer code;
        /** What "error" holds: the message, or a list of the API's error codes. */
        final JsonElement error;

        public Fail(int status, String message) {
            this(status, message, null);
        }

        public Fail(int status, String message, Integer code) {
            super(message);
            this.status = status;
            this.code = code;
            this.error = new JsonPrimitive(message);
        }

        public Fail(int status, JsonArray errors) {
            super(errors.toString());
            this.status = status;
            this.code = null;
            this.error = errors;
        }
    }

    public interface Handler {
        /** Returns the JSON to send with 200, or null for an empty 204. */
        JsonElement handle(Req req);
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String template, Handler handler) {
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(template);
            StringBuilder regex = new StringBuilder();
            int last = 0;
            while (m.find()) {
                regex.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]*)");
                names.add(m.group(1));
                last = m.end();
            }
            regex.append(Pattern.quote(template.substring(last)));
            pattern = Pattern.compile(regex.toString());
        }
    }

    final Store store;
    /** The link of the last e-mail sent to each address. */
    private final Map<String, String> outbox = new ConcurrentHashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private HttpsServer server;
    private Tunnel tunnel;
    private ExecutorService executor;

    ApiServer(Store store) {
        this.store = store;
        AccountHandlers.register(this);
        CatalogHandlers.register(this);
        FeedHandlers.register(this);
        ReviewHandlers.register(this);
        EventReportHandlers.register(this);
        MissingEventHandlers.register(this);
        MediaHandlers.register(this);
        SubscriptionHandlers.register(this);
        // Before TicketingHandlers, whose vendor/{vendor}/events/{id} would take the Ticketmaster events too.
        TicketmasterVendorHandlers.register(this);
        TicketingHandlers.register(this);
    }

    void on(String method, String template, Handler handler) {
        routes.add(new Route(method, template, handler));
    }

    /** The folder that holds data.json and the key stores (stubs/api-server). */
    static File home() {
        String dir = System.getProperty("stubs.api.dir");
        if (dir != null) return new File(dir);
        File here = new File("stubs/api-server");
        return here.isDirectory() ? here : new File(System.getProperty("user.dir"), "stubs/api-server");
    }

    /**
     * Starts the server with fresh data from data.json and points this JVM at it. One server runs
     * per class loader; a second call stops the running one first, so each call begins with the
     * data as the file gives it.
     */
    public static synchronized ApiServer start() {
        if (running != null) running.stop();
        try {
            File home = home();
            ApiServer api = new ApiServer(Store.load(new File(home, "data.json")));
            api.listen(home);
            running = api;
            return api;
        } catch (IOException | java.security.GeneralSecurityException e) {
            throw new IllegalStateException("stub API server did not start", e);
        }
    }

    /** The running server, started if none is. */
    public static synchronized ApiServer get() {
        return running != null ? running : start();
    }

    /** Sends the HTTPS requests for host to a local port of another stand-in. */
    public static void route(String host, int port) {
        Tunnel.ROUTES.put(host.toLowerCase(), port);
    }

    /** "Sends" an e-mail that carries a link: the log shows it, and it is the address's last one. */
    void mail(String address, String link) {
        outbox.put(address.toLowerCase(), link);
        System.out.println("stub API server: mail to " + address + ": " + link);
    }

    /** The link of the last e-mail that the running server sent to address, or null. */
    public static synchronized String lastMailTo(String address) {
        return get().outbox.get(address.toLowerCase());
    }

    /** The TLS of a stand-in server whose certificate and key are in home's keyStoreFile. */
    static SSLContext tls(File home, String keyStoreFile) throws IOException, java.security.GeneralSecurityException {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(home, keyStoreFile))) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD.toCharArray());
        // Conscrypt's TLS, on which the app's connections run under Robolectric. The JDK's own TLS
        // classes, shared by the whole JVM, fail for good when they first load with Conscrypt as
        // the first provider; and the server that ProcessStatics starts for a JVM's first test
        // comes up before the sandbox has put Conscrypt first.
        SSLContext ssl = SSLContext.getInstance("TLS", Conscrypt.newProvider());
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    private void listen(File home) throws IOException, java.security.GeneralSecurityException {
        SSLContext ssl = tls(home, "server.p12");

        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-api");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
        int port = server.getAddress().getPort();

        for (String host : HOSTS) route(host, port);
        lastFm = LastFmServer.start(home);
        ticketmaster = TicketmasterServer.start(home);
        concierge = ConciergeServer.start(home, store);
        tunnel = new Tunnel(loopback);

        System.setProperty("https.proxyHost", loopback.getHostAddress());
        System.setProperty("https.proxyPort", String.valueOf(tunnel.port()));
        if (System.getProperty("stubs.api.keepTrustStore") == null) {
            System.setProperty("javax.net.ssl.trustStore", new File(home, "truststore.p12").getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
        System.setProperty("stubs.api.port", String.valueOf(port));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public int proxyPort() {
        return tunnel.port();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        if (lastFm != null) lastFm.stop();
        if (ticketmaster != null) ticketmaster.stop();
        if (concierge != null) concierge.stop();
        if (tunnel != null) tunnel.close();
        if (executor != null) executor.shutdownNow();
        if (running == this) running = null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status;
        JsonElement answer;
        try {
            Req req = parse(exchange);
            answer = dispatch(req);
            status = answer == null ? 204 : 200;
        } catch (Fail fail) {
            status = fail.status;
            JsonObject error = new JsonObject();
            error.add("error", fail.error);
            if (fail.code != null) error.addProperty("code", fail.code);
            answer = error;
        } catch (RuntimeException e) {
            status = 400;
            JsonObject error = new JsonObject();
            error.addProperty("error", String.valueOf(e));
            answer = error;
        }
        byte[] bytes = answer == null ? new byte[0] : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Req parse(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        // The API's version prefix and the leading slash go; the routes are the interfaces' paths.
        path = path.replaceFirst("^/(v\\d+(\\.\\d+)?/)?", "");
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                query.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        byte[] bytes;
        try (InputStream in = exchange.getRequestBody()) {
            bytes = in.readAllBytes();
        }
        JsonElement body = bytes.length == 0 ? JsonNull.INSTANCE
                : JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
        return new Req(exchange.getRequestMethod(), path, query, body,
                exchange.getRequestHeaders().getFirst("Authorization"), store);
    }

    private static String decode(String value) {
        return URLDecoder.decode(value, StandardCharsets.UTF_8);
    }

    JsonElement dispatch(Req req) {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(req.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method.equals(req.method)) continue;
            req.params.clear();
            for (int i = 0; i < route.names.size(); i++) {
                req.params.put(route.names.get(i), decode(m.group(i + 1)));
            }
            synchronized (store) {
                return route.handler.handle(req);
            }
        }
        throw new Fail(pathKnown ? 405 : 404, "no route for " + req.method + " " + req.path);
    }

    /** Runs the server on its own until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        ApiServer api = start();
        System.out.println("stub API server: https on 127.0.0.1:" + api.port() + ", proxy on 127.0.0.1:" + api.proxyPort());
        Thread.currentThread().join();
    }
}
