/*
 * Stand-in for the concierge chat server (wss://chat.example/v2/), whose chat assistant belongs to
 * the app's maker and is not rebuilt: a plain stand-in on OkHttp's MockWebServer that speaks the
 * socket protocol as ChatRepositoryImpl.handle reads it and answers from the stand-in API server's
 * own data (Store). The greeting ("hello") gets hints built from the coming events; any other send
 * gets the events, artists or venues whose names, venues, cities or genres hold every word of the
 * message that the data knows ("data", with the function that ran and its query), then a text that
 * says how many it found or that nothing matched; "follow-up" gets questions about the last matches
 * (once); "check" gets "idle", since an answer is never still running; a reset gets "reset". Its
 * certificate (concierge.p12, password stubpass) is in truststore.p12; ApiServer starts it and
 * routes the host to it.
 */
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLContext;

import okhttp3.HttpUrl;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

final class ConciergeServer {
    static final String HOST = "chat.example";
    /**
     * The time between two messages to one socket. The app shows only the latest of the messages
     * that arrive before its main thread reads them (a StateFlow), as a real server's working time
     * keeps them apart.
     */
    private static final long GAP_MS = 300;

    private final Store store;
    private final MockWebServer server = new MockWebServer();
    private final AtomicInteger messageIds = new AtomicInteger();

    private ConciergeServer(Store store) {
        this.store = store;
    }

    static ConciergeServer start(File home, Store store) throws IOException, java.security.GeneralSecurityException {
        ConciergeServer concierge = new ConciergeServer(store);
        SSLContext ssl = ApiServer.tls(home, "concierge.p12");
        concierge.server.useHttps(ssl.getSocketFactory(), false);
        // A WebSocket upgrade is HTTP/1.1 only.
        concierge.server.setProtocolNegotiationEnabled(false);
        concierge.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                return new MockResponse().withWebSocketUpgrade(
                        concierge.new Session(url == null ? null : url.queryParameter("access_token")));
            }
        });
        concierge.server.start(InetAddress.getLoopbackAddress(), 0);
        ApiServer.route(HOST, concierge.server.getPort());
        return concierge;
    }

    void stop() {
        try {
            server.shutdown();
        } catch (IOException ignored) {
            // already down
        }
    }

    /** One socket: the signed-in user of its access token and the questions its last matches raise. */
    private final class Session extends WebSocketListener {
        private final String accessToken;
        private List<String> followUps = new ArrayList<>();
        private long lastSent;

        Session(String accessToken) {
            this.accessToken = accessToken;
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            JsonObject request = JsonParser.parseString(text).getAsJsonObject();
            String action = Store.str(request, "action");
            if ("send".equals(action)) {
                String message = String.valueOf(Store.str(request, "message"));
                if (message.trim().equalsIgnoreCase("hello")) {
                    send(socket, hints());
                } else {
                    answer(socket, message);
                }
            } else if ("follow-up".equals(action) && !followUps.isEmpty()) {
                JsonObject questions = new JsonObject();
                questions.add("follow_up_questions", strings(followUps));
                followUps = new ArrayList<>();
                send(socket, responses(questions.toString()));
            } else if ("check".equals(action)) {
                send(socket, typed("idle"));
            } else if (action != null && action.startsWith("reset-thread")) {
                followUps = new ArrayList<>();
                send(socket, typed("reset"));
            }
        }

        private void send(WebSocket socket, JsonObject message) {
            long wait = lastSent + GAP_MS - System.currentTimeMillis();
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            socket.send(message.toString());
            lastSent = System.currentTimeMillis();
        }

        /** The greeting's hints: a question for the genre and city of each of the next events. */
        private JsonObject hints() {
            Set<String> questions = new LinkedHashSet<>();
            synchronized (store) {
                for (JsonObject e : upcomingEvents()) {
                    JsonObject artist = store.artists.get(Store.num(e, "artist_id"));
                    JsonObject venue = store.venues.get(Store.num(e, "venue_id"));
                    String genre = artist.getAsJsonArray("genres").get(0).getAsString();
                    questions.add(Character.toUpperCase(genre.charAt(0)) + genre.substring(1) + " shows in " + Store.str(venue, "city"));
                    if (questions.size() == 3) break;
                }
            }
            JsonObject message = typed("hints");
            message.add("hints", strings(questions));
            return message;
        }

        /**
         * Looks for artists when the message names them ("artist" or "artists"), for venues when it
         * names those, else for events; sends what it found as the function's data, then the count.
         */
        private void answer(WebSocket socket, String message) {
            List<String> words = words(message);
            String kind = words.contains("artist") || words.contains("artists") ? "artist"
                    : words.contains("venue") || words.contains("venues") ? "venue" : "event";
            JsonObject data = new JsonObject();
            int count;
            List<String> known;
            synchronized (store) {
                JsonObject viewer = store.userForAccessToken(accessToken);
                List<JsonObject> records = kind.equals("artist") ? new ArrayList<>(store.artists.values())
                        : kind.equals("venue") ? new ArrayList<>(store.venues.values()) : upcomingEvents();
                // The words that the data knows; the others ("shows", "in") don't narrow the search.
                Set<String> vocabulary = new LinkedHashSet<>();
                for (JsonObject record : records) vocabulary.addAll(wordsOf(kind, record));
                known = new ArrayList<>(words);
                known.retainAll(vocabulary);
                List<JsonObject> found = new ArrayList<>();
                if (!known.isEmpty()) {
                    for (JsonObject record : records) if (wordsOf(kind, record).containsAll(known)) found.add(record);
                }
                count = found.size();
                JsonArray list = new JsonArray();
                Store.Related related = store.new Related(viewer);
                List<String> questions = new ArrayList<>();
                for (JsonObject record : found) {
                    if (kind.equals("artist")) {
                        list.add(store.artistView(record, viewer));
                        questions.add("Shows by " + Store.str(record, "name"));
                    } else if (kind.equals("venue")) {
                        list.add(store.venueView(record, viewer));
                        questions.add("Shows at " + Store.str(record, "name"));
                    } else {
                        list.add(related.event(record));
                        questions.add("More shows by " + Store.str(store.artists.get(Store.num(record, "artist_id")), "name"));
                    }
                }
                data.add(kind + "s", list);
                related.into(data);
                followUps = new ArrayList<>(new LinkedHashSet<>(questions));
                if (followUps.size() > 3) followUps = followUps.subList(0, 3);
            }
            if (count > 0) {
                JsonObject interpreted = new JsonObject();
                interpreted.addProperty("term", String.join(" ", known));
                interpreted.add("entities", entities(kind));
                JsonObject queryInfo = new JsonObject();
                queryInfo.add("query", interpreted);
                JsonObject links = new JsonObject();
                links.add("query_info", queryInfo);
                data.add("_links", links);
                JsonObject query = new JsonObject();
                query.addProperty("term", message);
                query.add("entities", entities(kind));
                JsonObject found = typed("data");
                found.addProperty("function", kind.equals("artist") ? "searchArtists"
                        : kind.equals("venue") ? "searchVenues" : "searchEvents");
                found.add("query", query);
                found.add("data", data);
                send(socket, found);
            }
            String noun = count == 1 ? kind : kind + "s";
            send(socket, responses(count == 0 ? "Nothing matched \u201c" + message + "\u201d."
                    : "I found " + count + " " + noun + " for \u201c" + message + "\u201d."));
        }

        private List<JsonObject> upcomingEvents() {
            List<JsonObject> events = new ArrayList<>();
            for (JsonObject e : store.events.values()) if (store.upcoming(e)) events.add(e);
            events.sort((a, b) -> store.startsAt(a).compareTo(store.startsAt(b)));
            return events;
        }

        /** The words of a record's name (an event's title, artist and venue), city and genres. */
        private Set<String> wordsOf(String kind, JsonObject record) {
            JsonObject artist = kind.equals("artist") ? record
                    : kind.equals("event") ? store.artists.get(Store.num(record, "artist_id")) : null;
            JsonObject venue = kind.equals("venue") ? record
                    : kind.equals("event") ? store.venues.get(Store.num(record, "venue_id")) : null;
            StringBuilder text = new StringBuilder(String.valueOf(Store.str(record, kind.equals("event") ? "title" : "name")));
            if (artist != null) {
                text.append(' ').append(Store.str(artist, "name"));
                artist.getAsJsonArray("genres").forEach(g -> text.append(' ').append(g.getAsString()));
            }
            if (venue != null) text.append(' ').append(Store.str(venue, "name")).append(' ').append(Store.str(venue, "city"));
            return new LinkedHashSet<>(words(text.toString()));
        }
    }

    private static List<String> words(String text) {
        List<String> words = new ArrayList<>(Arrays.asList(text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}-]+")));
        words.removeIf(String::isEmpty);
        return words;
    }

    private static JsonArray entities(String kind) {
        JsonObject entity = new JsonObject();
        entity.addProperty("type", kind);
        JsonArray entities = new JsonArray();
        entities.add(entity);
        return entities;
    }

    private static JsonArray strings(Collection<String> texts) {
        JsonArray array = new JsonArray();
        texts.forEach(array::add);
        return array;
    }

    private JsonObject typed(String type) {
        JsonObject message = new JsonObject();
        message.addProperty("type", type);
        return message;
    }

    private JsonObject responses(String text) {
        JsonObject message = typed("responses");
        message.addProperty("message_id", "c" + messageIds.incrementAndGet());
        JsonArray responses = new JsonArray();
        responses.add(text);
        message.add("responses", responses);
        return message;
    }
}
