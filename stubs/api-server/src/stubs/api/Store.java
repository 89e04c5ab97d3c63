/*
 * Part of the stand-in API server (stubs/api-server): its data, held in memory. Loaded from
 * data.json at start; event days and activity hours there count from the moment the server starts.
 * The views turn the records into the JSON that the app's models read (their @SerializedName keys).
 */
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Store {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    final LocalDateTime start = LocalDateTime.now(ZoneOffset.UTC).withNano(0);
    final JsonObject config;
    /** The paid subscription's offers, plans, channels and each user's purchases and transactions. */
    final JsonObject subscriptions;
    /** The search tab's sponsored tiles: each a tile's sponsor data and the genre of its section. */
    final JsonArray sponsoredTiles;
    final Map<Integer, JsonObject> artists = new LinkedHashMap<>();
    final Map<Integer, JsonObject> venues = new LinkedHashMap<>();
    final Map<Integer, JsonObject> events = new LinkedHashMap<>();
    final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    final Map<Integer, JsonObject> festivals = new LinkedHashMap<>();
    /** Feed activities, newest first. */
    final List<JsonObject> activities = new ArrayList<>();
    /** Notifications, newest first; each names its recipient in user_id. */
    final List<JsonObject> notifications = new ArrayList<>();
    final Map<String, Integer> accessTokens = new HashMap<>();
    final Map<String, Integer> refreshTokens = new HashMap<>();
    private long streamSeq;
    private int nextId = 100000;

    private Store(JsonObject data) {
        config = data.getAsJsonObject("config");
        subscriptions = data.getAsJsonObject("subscriptions");
        sponsoredTiles = data.has("sponsored_tiles") ? data.getAsJsonArray("sponsored_tiles") : new JsonArray();
        for (String key : new String[]{"artists", "venues", "events", "users"}) {
            Map<Integer, JsonObject> into = key.equals("artists") ? artists : key.equals("venues") ? venues
                    : key.equals("events") ? events : users;
            for (JsonElement e : data.getAsJsonArray(key)) {
                into.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
            }
        }
        for (JsonElement e : data.getAsJsonArray("festivals")) {
            festivals.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonObject user : users.values()) {
            for (String list : new String[]{"tracked_artists", "tracked_venues", "tracked_users"}) {
                if (!user.has(list)) user.add(list, new JsonArray());
            }
            if (!user.has("rsvps")) user.add("rsvps", new JsonObject());
            if (!user.has("identities")) user.add("identities", new JsonObject());
        }
        List<JsonObject> seeded = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("activities")) seeded.add(e.getAsJsonObject());
        seeded.sort((a, b) -> Integer.compare(b.get("hours_ago").getAsInt(), a.get("hours_ago").getAsInt()));
        for (JsonObject a : seeded) {
            a.addProperty("timestamp", format(start.minusHours(a.remove("hours_ago").getAsInt())));
            a.addProperty("stream_id", nextStreamId());
            for (JsonElement c : a.getAsJsonArray("comments")) {
                JsonObject comment = c.getAsJsonObject();
                comment.addProperty("timestamp", format(start.minusHours(comment.remove("hours_ago").getAsInt())));
            }
            activities.add(0, a);
        }
        for (JsonElement e : data.getAsJsonArray("notifications")) {
            JsonObject n = e.getAsJsonObject();
            n.addProperty("timestamp", format(start.minusHours(n.remove("hours_ago").getAsInt())));
            n.addProperty("stream_id", nextStreamId());
            n.addProperty("seen", false);
            notifications.add(n);
        }
        notifications.sort((a, b) -> b.get("timestamp").getAsString().compareTo(a.get("timestamp").getAsString()));
    }

    static Store load(File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return new Store(JsonParser.parseString(text).getAsJsonObject());
    }

    static String format(LocalDateTime time) {
        return time.format(TIME);
    }

    String nextStreamId() {
        return String.format(Locale.ROOT, "%012d", ++streamSeq);
    }

    int nextId() {
        return ++nextId;
    }

    String now() {
        return format(LocalDateTime.now(ZoneOffset.UTC).withNano(0));
    }

    // ---- lookups ----

    static JsonObject find(Map<Integer, JsonObject> map, int id, String what) {
        JsonObject found = map.get(id);
        if (found == null) throw new ApiServer.Fail(404, what + " " + id + " not found");
        return found;
    }

    JsonObject userForAccessToken(String token) {
        Integer id = token == null ? null : accessTokens.get(token);
        return id == null ? null : users.get(id);
    }

    static Set<Integer> ids(JsonObject record, String list) {
        Set<Integer> ids = new LinkedHashSet<>();
        JsonArray array = record.getAsJsonArray(list);
        if (array != null) for (JsonElement e : array) ids.add(e.getAsInt());
        return ids;
    }

    static void setIds(JsonObject record, String list, Collection<Integer> ids) {
        JsonArray array = new JsonArray();
        for (int id : ids) array.add(id);
        record.add(list, array);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    LocalDateTime startsAt(JsonObject event) {
        LocalDate day = start.toLocalDate().plusDays(event.get("day").getAsInt());
        return LocalDateTime.of(day, LocalTime.parse(event.get("time").getAsString()));
    }

    boolean upcoming(JsonObject event) {
        return !startsAt(event).toLocalDate().isBefore(start.toLocalDate());
    }

    String rsvpOf(JsonObject user, int eventId) {
        return user == null ? null : str(user.getAsJsonObject("rsvps"), String.valueOf(eventId));
    }

    int trackerCount(JsonObject artist) {
        int count = num(artist, "trackers");
        int id = artist.get("id").getAsInt();
        for (JsonObject u : users.values()) if (ids(u, "tracked_artists").contains(id)) count++;
        return count;
    }

    int venueTrackerCount(JsonObject venue) {
        int count = num(venue, "trackers");
        int id = venue.get("id").getAsInt();
        for (JsonObject u : users.values()) if (ids(u, "tracked_venues").contains(id)) count++;
        return count;
    }

    int rsvpCount(JsonObject event) {
        int count = num(event, "rsvp_base");
        String id = event.get("id").getAsString();
        for (JsonObject u : users.values()) {
            String status = str(u.getAsJsonObject("rsvps"), id);
            if ("attending".equals(status) || "maybe".equals(status)) count++;
        }
        return count;
    }

    List<JsonObject> eventsOfArtist(int artistId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : events.values()) if (num(e, "artist_id") == artistId) list.add(e);
        list.sort((a, b) -> startsAt(a).compareTo(startsAt(b)));
        return list;
    }

    // ---- views ----

    JsonObject artistView(JsonObject a, JsonObject viewer) {
        JsonObject v = a.deepCopy();
        v.remove("trackers");
        v.remove("tracks");
        v.remove("listens");
        int id = a.get("id").getAsInt();
        boolean onTour = false;
        for (JsonObject e : eventsOfArtist(id)) onTour |= upcoming(e);
        v.addProperty("on_tour", onTour);
        v.addProperty("tracker_count", trackerCount(a));
        v.addProperty("score", trackerCount(a));
        v.addProperty("tracked", viewer != null && ids(viewer, "tracked_artists").contains(id));
        return v;
    }

    JsonObject venueView(JsonObject venue, JsonObject viewer) {
        JsonObject v = venue.deepCopy();
        v.remove("trackers");
        v.addProperty("location", str(venue, "city") + ", " + str(venue, "region"));
        v.addProperty("tracker_count", venueTrackerCount(venue));
        v.addProperty("favorite", viewer != null && ids(viewer, "tracked_venues").contains(venue.get("id").getAsInt()));
        v.addProperty("valid", true);
        return v;
    }

    JsonObject eventView(JsonObject e, JsonObject viewer) {
        JsonObject v = new JsonObject();
        int id = e.get("id").getAsInt();
        JsonObject artist = artists.get(num(e, "artist_id"));
        JsonObject venue = venues.get(num(e, "venue_id"));
        LocalDateTime starts = startsAt(e);
        v.addProperty("id", id);
        v.addProperty("title", str(e, "title"));
        v.addProperty("description", str(e, "description"));
        v.addProperty("starts_at", format(starts));
        v.addProperty("ends_at", format(starts.plusHours(3)));
        v.addProperty("timezone", "America/Chicago");
        v.addProperty("datetime_display_rule", "datetime");
        v.addProperty("on_sale_datetime", format(start.minusDays(30)));
        v.addProperty("announced_at", format(start.minusDays(45)));
        v.addProperty("media_id", artist == null ? 0 : num(artist, "media_id"));
        v.addProperty("artist_id", num(e, "artist_id"));
        v.addProperty("headline_artist_id", num(e, "artist_id"));
        v.addProperty("artist_name", str(artist, "name"));
        v.addProperty("venue_id", num(e, "venue_id"));
        v.addProperty("venue_name", str(venue, "name"));
        v.addProperty("rsvp_count", rsvpCount(e));
        v.addProperty("rsvp_status", rsvpOf(viewer, id));
        v.addProperty("streaming_event", e.has("streaming_event") && e.get("streaming_event").getAsBoolean());
        v.add("streaming_url", e.get("streaming_url"));
        v.addProperty("promoted", false);
        JsonArray tickets = e.getAsJsonArray("tickets");
        v.addProperty("ticket_id", tickets == null || tickets.size() == 0 ? 0 : num(tickets.get(0).getAsJsonObject(), "id"));
        v.addProperty("buy_tickets_url", tickets == null || tickets.size() == 0 ? null : str(tickets.get(0).getAsJsonObject(), "link"));
        return v;
    }

    /**
     * A festival as the app's festival response reads it: the stub's fields, its days from 'day'
     * for 'days' days, its lineup under events with their artists and venues under _embedded, and
     * its tickets.
     */
    JsonObject festivalView(JsonObject f, JsonObject viewer) {
        JsonObject v = new JsonObject();
        for (String key : new String[]{"id", "festival_parent_id", "tag", "name", "location", "media_id", "banner_media_id", "is_premium"}) {
            v.add(key, f.get(key));
        }
        LocalDate first = start.toLocalDate().plusDays(num(f, "day"));
        v.addProperty("starts_at", format(first.atStartOfDay()));
        v.addProperty("ends_at", format(first.plusDays(num(f, "days")).atStartOfDay()));
        v.addProperty("timezone", "America/Chicago");
        v.addProperty("streaming_festival", false);
        int followers = 0;
        for (JsonObject u : users.values()) if (ids(u, "tracked_festivals").contains(num(f, "id"))) followers++;
        v.addProperty("follower_count", followers);
        JsonArray lineup = new JsonArray();
        JsonArray lineupArtists = new JsonArray();
        JsonArray lineupVenues = new JsonArray();
        for (JsonElement id : f.getAsJsonArray("event_ids")) {
            JsonObject e = events.get(id.getAsInt());
            lineup.add(eventView(e, viewer));
            lineupArtists.add(artistView(artists.get(num(e, "artist_id")), viewer));
            lineupVenues.add(venueView(venues.get(num(e, "venue_id")), viewer));
        }
        JsonObject embedded = new JsonObject();
        embedded.add("artists", lineupArtists);
        embedded.add("venues", lineupVenues);
        v.add("events", lineup);
        v.add("_embedded", embedded);
        v.add("tickets", f.get("tickets").deepCopy());
        return v;
    }

    JsonArray ticketsOf(JsonObject e) {
        JsonArray out = new JsonArray();
        JsonArray tickets = e.getAsJsonArray("tickets");
        if (tickets != null) {
            for (JsonElement t : tickets) {
                JsonObject ticket = t.getAsJsonObject().deepCopy();
                ticket.addProperty("event_id", e.get("id").getAsInt());
                out.add(ticket);
            }
        }
        return out;
    }

    /** A user as other users see them (the User model). */
    JsonObject userView(JsonObject u) {
        JsonObject v = new JsonObject();
        v.addProperty("id", u.get("id").getAsInt());
        v.addProperty("first_name", str(u, "first_name"));
        v.addProperty("last_name", str(u, "last_name"));
        v.addProperty("media_id", num(u, "media_id"));
        JsonObject location = u.getAsJsonObject("location");
        v.addProperty("location", location == null ? null
                : str(location, "city") + ", " + str(location, "region_code") + ", " + str(location, "country"));
        return v;
    }

    /** The signed-in user's own profile (the UserProfile model). */
    JsonObject profile(JsonObject u, JsonObject authorization) {
        JsonObject v = new JsonObject();
        v.addProperty("id", u.get("id").getAsInt());
        v.addProperty("media_id", num(u, "media_id"));
        v.addProperty("music_dna_media_id", 0);
        for (String key : new String[]{"first_name", "last_name", "display_name", "email", "pending_email"}) {
            v.addProperty(key, str(u, key));
        }
        v.addProperty("email_verified", u.has("email_verified") && u.get("email_verified").getAsBoolean());
        v.addProperty("is_elvavik_manager", false);
        v.addProperty("is_location_verified", u.has("location"));
        v.addProperty("is_new_mobile_app_user", u.has("new_user") && u.get("new_user").getAsBoolean());
        v.addProperty("tracked_artists_count", ids(u, "tracked_artists").size());
        v.add("location", u.has("location") ? u.get("location").deepCopy() : null);
        v.add("authorization", authorization);
        return v;
    }

    /** New access and refresh tokens for a user (the BitAuthData model). */
    JsonObject grant(JsonObject user, boolean withRefresh) {
        JsonObject auth = new JsonObject();
        String access = UUID.randomUUID().toString();
        accessTokens.put(access, user.get("id").getAsInt());
        auth.addProperty("access_token", access);
        if (withRefresh) {
            String refresh = UUID.randomUUID().toString();
            refreshTokens.put(refresh, user.get("id").getAsInt());
            auth.addProperty("refresh_token", refresh);
        }
        auth.addProperty("auth_type", withRefresh ? "bearer" : "simple");
        auth.addProperty("expires_in", 3600);
        auth.add("subscription_channels", new JsonArray());
        return auth;
    }

    /**
     * The artists, venues and events that a list of events or activities names, in the keys the
     * response models read next to the list.
     */
    final class Related {
        final Map<Integer, JsonObject> artistMap = new LinkedHashMap<>();
        final Map<Integer, JsonObject> venueMap = new LinkedHashMap<>();
        final Map<Integer, JsonObject> eventMap = new LinkedHashMap<>();
        final Map<Integer, JsonObject> userMap = new LinkedHashMap<>();
        final JsonObject viewer;

        Related(JsonObject viewer) {
            this.viewer = viewer;
        }

        JsonObject event(JsonObject e) {
            JsonObject view = eventView(e, viewer);
            eventMap.put(e.get("id").getAsInt(), view);
            artist(num(e, "artist_id"));
            venue(num(e, "venue_id"));
            return view;
        }

        void artist(int id) {
            JsonObject a = artists.get(id);
            if (a != null && !artistMap.containsKey(id)) artistMap.put(id, artistView(a, viewer));
        }

        void venue(int id) {
            JsonObject v = venues.get(id);
            if (v != null && !venueMap.containsKey(id)) venueMap.put(id, venueView(v, viewer));
        }

        void user(int id) {
            JsonObject u = users.get(id);
            if (u != null && !userMap.containsKey(id)) userMap.put(id, userView(u));
        }

        JsonArray list(Map<Integer, JsonObject> map) {
            JsonArray out = new JsonArray();
            for (JsonObject o : map.values()) out.add(o);
            return out;
        }

        /** Adds artists, venues, events and users, and the same under _embedded. */
        JsonObject into(JsonObject response) {
            JsonObject embedded = new JsonObject();
            embedded.add("artists", list(artistMap));
            embedded.add("venues", list(venueMap));
            embedded.add("events", list(eventMap));
            embedded.add("users", list(userMap));
            for (String key : new String[]{"artists", "venues", "events", "users"}) {
                if (!response.has(key)) response.add(key, embedded.get(key).deepCopy());
            }
            response.add("_embedded", embedded);
            return response;
        }
    }
}
