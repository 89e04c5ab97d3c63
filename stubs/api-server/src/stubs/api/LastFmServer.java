/*
 * Stand-in for Last.fm's web service (ws.audioscrobbler.com/2.0/), which the app's music sources
 * call: user.getInfo and user.getTopArtists for the users that data.json's "lastfm" section holds,
 * and Last.fm's "User not found" error (code 6) for any other name. Its own certificate
 * (lastfm.p12, password stubpass) is in truststore.p12; ApiServer starts it and routes the host
 * to it.
 */
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;

final class LastFmServer {
    static final String HOST = "ws.audioscrobbler.com";

    private final JsonObject users;
    private HttpsServer server;

    private LastFmServer(JsonObject users) {
        this.users = users;
    }

    static LastFmServer start(File home) throws IOException, java.security.GeneralSecurityException {
        JsonObject data;
        try (FileReader in = new FileReader(new File(home, "data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        LastFmServer lastFm = new LastFmServer(data.has("lastfm") ? data.getAsJsonObject("lastfm") : new JsonObject());
        SSLContext ssl = ApiServer.tls(home, "lastfm.p12");
        lastFm.server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        lastFm.server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        lastFm.server.createContext("/", lastFm::serve);
        lastFm.server.start();
        ApiServer.route(HOST, lastFm.server.getAddress().getPort());
        return lastFm;
    }

    void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) query.put(pair.substring(0, eq).toLowerCase(),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        // The api_key and format parameters that Last.fm takes are ignored here: no key is
        // checked, and the answer is always JSON, where Last.fm gives XML unless format=json is
        // asked.
        String method = query.getOrDefault("method", "").toLowerCase();
        String name = query.get("user");
        JsonObject user = name == null ? null : users.getAsJsonObject(name.toLowerCase());
        JsonObject out = new JsonObject();
        if (user == null) {
            out.addProperty("error", 6);
            out.addProperty("message", "User not found");
        } else if (method.equals("user.getinfo")) {
            // Last.fm's user.getInfo also gives play count, profile URL and several image sizes;
            // here only the name and one extralarge image are sent.
            JsonObject info = new JsonObject();
            info.addProperty("name", name);
            JsonArray images = new JsonArray();
            JsonObject image = new JsonObject();
            image.addProperty("size", "extralarge");
            image.addProperty("#text", user.get("image").getAsString());
            images.add(image);
            info.add("image", images);
            out.add("user", info);
        } else if (method.equals("user.gettopartists")) {
            // All top artists go on one page because limit and page are ignored, while Last.fm
            // pages this list.
            JsonArray artists = new JsonArray();
            int rank = 1;
            for (JsonElement artistName : user.getAsJsonArray("top_artists")) {
                JsonObject artist = new JsonObject();
                artist.add("name", artistName);
                artist.addProperty("mbid", "");
                JsonObject attr = new JsonObject();
                attr.addProperty("rank", String.valueOf(rank++));
                artist.add("@attr", attr);
                artists.add(artist);
            }
            JsonObject top = new JsonObject();
            top.add("artist", artists);
            out.add("topartists", top);
        } else {
            out.addProperty("error", 3);
            out.addProperty("message", "Invalid Method - No method with that name in this package");
        }
        byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }
}
