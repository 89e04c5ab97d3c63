/*
 * Part of the stand-in API server (stubs/api-server): the app-config files, artists, events,
 * venues, search, the discover sections (me/home), the search tab's tiles (me/tiles) and the
 * event lists (me/events/upcoming), as BitApi, BitArtistApi, EventsApi and BitSearchApi call them.
 */
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import stubs.api.ApiServer.Fail;
import stubs.api.ApiServer.Req;

final class CatalogHandlers {

    private CatalogHandlers() {
    }

    static void register(ApiServer api) {
        Store s = api.store;

        for (String file : s.config.keySet()) {
            api.on("GET", file, req -> s.config.get(file));
        }
        api.on("GET", "clear.gif", req -> null);

        api.on("PATCH", "artists/manage", req -> {
            JsonObject out = new JsonObject();
            out.add("artists", new JsonArray());
            return out;
        });
        api.on("GET", "artists/{id}", req -> {
            JsonObject viewer = req.optionalUser();
            JsonObject artist = Store.find(s.artists, req.intParam("id"), "artist");
            int id = artist.get("id").getAsInt();
            Store.Related related = s.new Related(viewer);
            JsonArray events = new JsonArray();
            for (JsonObject e : s.eventsOfArtist(id)) if (s.upcoming(e)) events.add(related.event(e));
            JsonArray similar = new JsonArray();
            for (JsonObject other : similarArtists(s, artist)) similar.add(s.artistView(other, viewer));
            JsonObject out = new JsonObject();
            out.add("artist", s.artistView(artist, viewer));
            out.add("similar_artists", similar);
            out.add("events", events);
            out.add("venues", related.list(related.venueMap));
            return out;
        });
        api.on("GET", "artists/{id}/past_events", req -> {
            JsonObject viewer = req.optionalUser();
            JsonObject artist = Store.find(s.artists, req.intParam("id"), "artist");
            String before = req.query.get("before");
            int limit = req.intQuery("limit", 20);
            List<JsonObject> past = new ArrayList<>();
            for (JsonObject e : s.eventsOfArtist(artist.get("id").getAsInt())) {
                if (!s.upcoming(e) && (before == null || Store.format(s.startsAt(e)).compareTo(before) < 0)) past.add(e);
            }
            past.sort(Comparator.comparing(s::startsAt).reversed());
            Store.Related related = s.new Related(viewer);
            JsonArray events = new JsonArray();
            for (JsonObject e : past.subList(0, Math.min(limit, past.size()))) events.add(related.event(e));
            JsonObject out = new JsonObject();
            out.add("events", events);
            if (past.size() > limit) {
                JsonObject next = new JsonObject();
                next.addProperty("limit", limit);
                next.addProperty("before", Store.format(s.startsAt(past.get(limit - 1))));
                JsonObject links = new JsonObject();
                links.add("next", next);
                out.add("_links", links);
            }
            return related.into(out);
        });
        api.on("GET", "artists/{id}/about_with_media", req -> {
            JsonObject artist = Store.find(s.artists, req.intParam("id"), "artist");
            JsonArray media = new JsonArray();
            for (JsonObject e : s.eventsOfArtist(artist.get("id").getAsInt())) {
                if (s.upcoming(e)) continue;
                JsonObject venue = s.venues.get(Store.num(e, "venue_id"));
                JsonObject m = new JsonObject();
                m.addProperty("media_id", Store.num(artist, "media_id"));
                m.addProperty("venue_name", Store.str(venue, "name"));
                m.addProperty("venue_location", Store.str(venue, "city"));
                media.add(m);
            }
            JsonObject out = new JsonObject();
            out.add("media", media);
            out.addProperty("bio", Store.str(artist, "bio"));
            return out;
        });
        api.on("POST", "artists/{id}/share", req -> ok(Store.find(s.artists, req.intParam("id"), "artist")));
        api.on("POST", "artists/{id}/watch_trailer", req -> ok(Store.find(s.artists, req.intParam("id"), "artist")));
        api.on("POST", "artists/{id}/request", req -> ok(Store.find(s.artists, req.intParam("id"), "artist")));

        api.on("GET", "events/{id}", req -> {
            JsonObject viewer = req.optionalUser();
            JsonObject event = Store.find(s.events, req.intParam("id"), "event");
            JsonObject venue = s.venues.get(Store.num(event, "venue_id"));
            JsonObject out = new JsonObject();
            out.add("event", s.eventView(event, viewer));
            JsonArray artists = new JsonArray();
            JsonObject artist = s.artists.get(Store.num(event, "artist_id"));
            if (artist != null) artists.add(s.artistView(artist, viewer));
            out.add("artists", artists);
            out.add("venue", venue == null ? null : s.venueView(venue, viewer));
            out.add("festival", null);
            JsonArray tickets = s.ticketsOf(event);
            out.add("tickets", tickets);
            out.addProperty("display_ticket_count", tickets.size());
            JsonObject attendees = new JsonObject();
            JsonArray going = new JsonArray();
            JsonArray maybe = new JsonArray();
            for (JsonObject u : s.users.values()) {
                String status = s.rsvpOf(u, event.get("id").getAsInt());
                if (status == null || status.equals("declined")) continue;
                JsonObject icon = new JsonObject();
                icon.addProperty("id", u.get("id").getAsInt());
                icon.addProperty("media_id", Store.num(u, "media_id"));
                (status.equals("maybe") ? maybe : going).add(icon);
            }
            attendees.add("going", going);
            attendees.add("maybe", maybe);
            out.add("attendees", attendees);
            return out;
        });
        api.on("POST", "events/{id}/share", req -> ok(Store.find(s.events, req.intParam("id"), "event")));
        // Invites to an event: users by id (those that exist) and people by email; the event keeps
        // who invited whom under "invites".
        api.on("POST", "events/{id}/invite", req -> {
            JsonObject user = req.user();
            JsonObject event = Store.find(s.events, req.intParam("id"), "event");
            JsonObject body = req.body != null && req.body.isJsonObject() ? req.body.getAsJsonObject() : new JsonObject();
            if (!event.has("invites")) event.add("invites", new JsonArray());
            int users = 0;
            int emails = 0;
            for (String key : new String[]{"user_ids", "emails"}) {
                if (!body.has(key)) continue;
                for (JsonElement invitee : body.getAsJsonArray(key)) {
                    if (key.equals("user_ids") && !s.users.containsKey(invitee.getAsInt())) continue;
                    JsonObject invite = new JsonObject();
                    invite.addProperty("from", user.get("id").getAsInt());
                    invite.add(key.equals("user_ids") ? "user_id" : "email", invitee);
                    event.getAsJsonArray("invites").add(invite);
                    if (key.equals("user_ids")) users++; else emails++;
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("bit_users_invited", users);
            out.addProperty("email_users_invited", emails);
            out.addProperty("facebook_users_invited", 0);
            return out;
        });
        api.on("POST", "events/{id}/checkin", req -> {
            JsonObject user = req.user();
            JsonObject event = Store.find(s.events, req.intParam("id"), "event");
            user.getAsJsonObject("rsvps").addProperty(event.get("id").getAsString(), "attending");
            return ok(event);
        });
        api.on("GET", "events/{id}/ticket", req -> ticket(s, req));
        // A viewer joins an event's live stream (only a streaming event has one); the viewers are counted.
        api.on("GET", "events/{id}/watch_live", req -> {
            JsonObject event = Store.find(s.events, req.intParam("id"), "event");
            if (!event.has("streaming_event") || !event.get("streaming_event").getAsBoolean()) {
                throw new Fail(404, "event " + event.get("id").getAsInt() + " has no live stream");
            }
            Set<Integer> viewers = Store.ids(event, "live_viewers");
            viewers.add(req.intQuery("user_id", 0));
            Store.setIds(event, "live_viewers", viewers);
            return null;
        });

        // A web link exchanged for what it shows: /a|artist/{id}, /e|event/{id}, /v|venue/{id},
        // /u|user/{id}. The signature is the SHA-256 hex of the link and "--deeplink--exchange--".
        api.on("GET", "deeplink", req -> {
            String url = req.query.get("url");
            if (url == null || !sha256(url + "--deeplink--exchange--").equals(req.query.get("signature"))) {
                throw new Fail(403, "bad signature");
            }
            String[] path = java.net.URI.create(url).getPath().replaceFirst("^/", "").split("/");
            java.util.regex.Matcher digits = java.util.regex.Pattern.compile("\\d+").matcher(path.length < 2 ? "" : path[1]);
            int id = digits.find() ? Integer.parseInt(digits.group()) : 0;
            JsonObject viewer = req.optionalUser();
            JsonObject out = new JsonObject();
            switch (path[0]) {
                case "a": case "artist":
                    out.add("artist", s.artistView(Store.find(s.artists, id, "artist"), viewer));
                    break;
                case "e": case "event":
                    JsonObject event = Store.find(s.events, id, "event");
                    out.add("event", s.eventView(event, viewer));
                    JsonArray tickets = s.ticketsOf(event);
                    if (tickets.size() > 0) out.add("ticket", tickets.get(0));
                    break;
                case "v": case "venue":
                    out.add("venue", s.venueView(Store.find(s.venues, id, "venue"), viewer));
                    break;
                case "u": case "user":
                    out.add("user", s.userView(Store.find(s.users, id, "user")));
                    break;
                default:
                    throw new Fail(404, "no page for " + url);
            }
            return out;
        });

        // An artist's tracks from its "tracks", with the links of the service that the request
        // names (spotify: {"country", "user_token"}, apple_music: {"storefront"}); limit caps them.
        api.on("GET", "artists/{id}/listen", req -> {
            JsonObject artist = Store.find(s.artists, req.intParam("id"), "artist");
            boolean spotify = req.query.containsKey("spotify");
            if (!spotify && !req.query.containsKey("apple_music")) throw new Fail(422, "no music service named");
            JsonObject request = JsonParser.parseString(req.query.get(spotify ? "spotify" : "apple_music")).getAsJsonObject();
            String storefront = Store.str(request, spotify ? "country" : "storefront");
            JsonArray all = artist.has("tracks") ? artist.getAsJsonArray("tracks") : new JsonArray();
            JsonArray tracks = new JsonArray();
            for (int i = 0; i < Math.min(req.intQuery("limit", all.size()), all.size()); i++) {
                JsonObject t = all.get(i).getAsJsonObject();
                String id = Store.str(t, "id");
                JsonObject track = new JsonObject();
                track.addProperty("track_name", Store.str(t, "name"));
                track.addProperty("artist_name", Store.str(artist, "name"));
                track.addProperty("album_name", Store.str(t, "album"));
                track.addProperty("duration_ms", Store.num(t, "duration_ms"));
                track.addProperty("explicit", t.has("explicit") && t.get("explicit").getAsBoolean());
                track.addProperty("track_uri", spotify ? "spotify:track:" + id : "applemusic:song:" + id);
                track.addProperty("deeplink_url", spotify ? "https://open.spotify.com/track/" + id
                        : "https://music.apple.com/" + (storefront == null ? "us" : storefront) + "/song/" + id);
                track.addProperty("preview_url", "https://app.showfinder.example/previews/" + id + ".mp3");
                tracks.add(track);
            }
            JsonObject out = new JsonObject();
            out.add("tracks", tracks);
            return out;
        });
        // A play of the artist from the app; the plays are counted.
        api.on("POST", "artists/{id}/listen", req -> {
            JsonObject artist = Store.find(s.artists, req.intParam("id"), "artist");
            artist.addProperty("listens", Store.num(artist, "listens") + 1);
            return ok(artist);
        });

        api.on("GET", "venues/{id}", req -> {
            JsonObject viewer = req.optionalUser();
            JsonObject venue = Store.find(s.venues, req.intParam("id"), "venue");
            int id = venue.get("id").getAsInt();
            Store.Related related = s.new Related(viewer);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject e : s.events.values()) if (Store.num(e, "venue_id") == id && s.upcoming(e)) list.add(e);
            list.sort(Comparator.comparing(s::startsAt));
            JsonArray events = new JsonArray();
            for (JsonObject e : list) events.add(related.event(e));
            JsonArray trackers = new JsonArray();
            for (JsonObject u : s.users.values()) if (Store.ids(u, "tracked_venues").contains(id)) trackers.add(s.userView(u));
            JsonObject out = new JsonObject();
            out.add("venue", s.venueView(venue, viewer));
            out.add("events", events);
            out.add("trackers", trackers);
            out.add("link", new JsonArray());
            return related.into(out);
        });

        // Festivals: the ones that the user follows, one festival with its lineup, and following.
        api.on("GET", "me/festivals", req -> {
            JsonObject user = req.user();
            JsonArray festivals = new JsonArray();
            for (int id : Store.ids(user, "tracked_festivals")) festivals.add(s.festivalView(Store.find(s.festivals, id, "festival"), user));
            JsonObject out = new JsonObject();
            out.add("festivals", festivals);
            return out;
        });
        api.on("GET", "festivals/{id}", req -> s.festivalView(Store.find(s.festivals, req.intParam("id"), "festival"), req.optionalUser()));
        for (boolean follow : new boolean[]{true, false}) {
            api.on("POST", follow ? "festivals/{id}/follow" : "festivals/{id}/unfollow", req -> {
                JsonObject user = req.user();
                JsonObject festival = Store.find(s.festivals, req.intParam("id"), "festival");
                java.util.Set<Integer> followed = Store.ids(user, "tracked_festivals");
                if (follow) followed.add(festival.get("id").getAsInt());
                else followed.remove(festival.get("id").getAsInt());
                Store.setIds(user, "tracked_festivals", followed);
                return ok(festival);
            });
        }

        api.on("GET", "cities/autocomplete", req -> {
            String input = String.valueOf(req.query.get("input")).toLowerCase(Locale.ROOT);
            JsonArray cities = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonObject v : s.venues.values()) {
                String city = Store.str(v, "city");
                if (seen.contains(city) || !city.toLowerCase(Locale.ROOT).startsWith(input)) continue;
                seen.add(city);
                JsonObject c = new JsonObject();
                c.addProperty("city", city);
                c.addProperty("region", Store.str(v, "region"));
                c.addProperty("region_code", Store.str(v, "region"));
                c.addProperty("country", Store.str(v, "country"));
                c.addProperty("country_code", "US");
                c.addProperty("latitude", v.get("latitude").getAsDouble());
                c.addProperty("longitude", v.get("longitude").getAsDouble());
                cities.add(c);
            }
            JsonObject out = new JsonObject();
            out.addProperty("count", cities.size());
            out.add("cities", cities);
            return out;
        });

        api.on("GET", "search", req -> {
            JsonObject query = req.query.containsKey("query") ? JsonParser.parseString(req.query.get("query")).getAsJsonObject() : new JsonObject();
            JsonObject params = req.query.containsKey("user") ? JsonParser.parseString(req.query.get("user")).getAsJsonObject() : new JsonObject();
            return search(s, req.optionalUser(), query, params);
        });

        // The discover sections: each holds its search query and the first page of its results.
        api.on("GET", "me/home{stage}", req -> {
            JsonObject viewer = req.optionalUser();
            JsonObject params = new JsonObject();
            for (String key : new String[]{"latitude", "longitude", "radius"}) {
                if (req.query.get(key) != null) params.addProperty(key, Double.parseDouble(req.query.get(key)));
            }
            if (!params.has("latitude") && viewer != null && viewer.has("location")) {
                JsonObject location = viewer.getAsJsonObject("location");
                params.add("latitude", location.get("latitude"));
                params.add("longitude", location.get("longitude"));
                params.add("radius", location.get("radius"));
            }
            String city = req.query.get("city");
            JsonArray sections = new JsonArray();
            sections.add(section(s, viewer, params, city == null ? "Upcoming near you" : "Upcoming in " + city,
                    query("event", "start date", params.has("latitude") ? "user" : null, null, null)));
            sections.add(section(s, viewer, params, "Popular artists", query("artist", "popularity", null, null, null)));
            sections.add(section(s, viewer, params, "Venues near you",
                    query("venue", "distance", params.has("latitude") ? "user" : null, null, null)));
            if (viewer != null) {
                for (JsonElement genre : genresOf(s, viewer)) {
                    sections.add(section(s, viewer, params, "More " + genre.getAsString(),
                            query("event", "start date", null, genre.getAsString(), null)));
                    if (sections.size() >= 6) break;
                }
            }
            JsonObject out = new JsonObject();
            out.add("sections", sections);
            return out;
        });

        // The search tab's tiles (BitApi.getTilesObservable): all upcoming events, the sponsored ones, then one per genre
        // (the viewer's, else those of the stored artists), two to a row, each opening its section.
        api.on("GET", "me/tiles", req -> {
            JsonObject viewer = req.optionalUser();
            JsonArray genres = viewer != null ? genresOf(s, viewer).deepCopy() : new JsonArray();
            if (genres.size() == 0) {
                for (JsonObject a : s.artists.values()) {
                    for (JsonElement g : a.getAsJsonArray("genres")) if (!genres.contains(g)) genres.add(g);
                }
            }
            JsonArray tiles = new JsonArray();
            tiles.add(tile(s, viewer, 0, "All upcoming events", query("event", "start date", null, null, null)));
            // The sponsored tiles next: their upcoming events of a genre, with the sponsor's data.
            for (JsonElement e : s.sponsoredTiles) {
                JsonObject sponsored = e.getAsJsonObject();
                JsonObject tile = tile(s, viewer, tiles.size(), Store.str(sponsored, "title"),
                        query("event", "start date", null, Store.str(sponsored, "genre"), null));
                for (String key : new String[]{"view", "sponsor", "footer"}) {
                    if (sponsored.has(key)) tile.add(key, sponsored.get(key).deepCopy());
                }
                tiles.add(tile);
            }
            for (JsonElement genre : genres) {
                if (tiles.size() >= 8) break;
                tiles.add(tile(s, viewer, tiles.size(), genre.getAsString(),
                        query("event", "start date", null, genre.getAsString(), null)));
            }
            JsonObject out = new JsonObject();
            out.add("tiles", tiles);
            return out;
        });

        // Event lists: filter "tracked" (artists the user tracks), "recommended" (artists in the
        // same genres that they don't track), anything else all upcoming events; near the given
        // place when one is given.
        api.on("GET", "me/events/upcoming", req -> {
            JsonObject user = req.user();
            String filter = String.valueOf(req.query.get("filter"));
            Set<Integer> tracked = Store.ids(user, "tracked_artists");
            JsonArray genres = genresOf(s, user);
            JsonObject params = new JsonObject();
            for (String key : new String[]{"latitude", "longitude", "radius"}) {
                if (req.query.get(key) != null) params.addProperty(key, Double.parseDouble(req.query.get(key)));
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject e : s.events.values()) {
                if (!s.upcoming(e)) continue;
                int artist = Store.num(e, "artist_id");
                if (filter.contains("tracked") && !tracked.contains(artist)) continue;
                if (filter.contains("recommended") && (tracked.contains(artist) || !sharesGenre(s.artists.get(artist), genres))) continue;
                if (params.has("latitude") && !near(s.venues.get(Store.num(e, "venue_id")), params, 100)) continue;
                list.add(e);
            }
            list.sort(Comparator.comparing(s::startsAt));
            int offset = req.intQuery("offset", 0);
            int limit = req.intQuery("limit", 20);
            Store.Related related = s.new Related(user);
            JsonArray events = new JsonArray();
            for (int i = offset; i < Math.min(list.size(), offset + limit); i++) {
                JsonObject view = related.event(list.get(i));
                view.addProperty("based_on", filter.contains("recommended") ? "genre" : "tracked");
                events.add(view);
            }
            JsonObject out = new JsonObject();
            out.add("events", events);
            out.addProperty("has_more", offset + limit < list.size());
            return related.into(out);
        });

        // The artist cloud: upcoming events of the artists the user tracks and of those in the
        // same genres, up to limit events; each embedded artist says whether it is tracked.
        api.on("GET", "me/cloud", req -> {
            JsonObject user = req.user();
            Set<Integer> tracked = Store.ids(user, "tracked_artists");
            JsonArray genres = genresOf(s, user);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject e : s.events.values()) {
                int artist = Store.num(e, "artist_id");
                if (s.upcoming(e) && (tracked.contains(artist) || sharesGenre(s.artists.get(artist), genres))) list.add(e);
            }
            list.sort(Comparator.comparing(s::startsAt));
            Store.Related related = s.new Related(user);
            JsonArray events = new JsonArray();
            for (int i = 0; i < Math.min(list.size(), req.intQuery("limit", 2000)); i++) events.add(related.event(list.get(i)));
            JsonObject out = new JsonObject();
            out.add("events", events);
            return related.into(out);
        });
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject ok(JsonObject record) {
        JsonObject out = new JsonObject();
        out.addProperty("id", record.get("id").getAsInt());
        out.addProperty("success", true);
        return out;
    }

    private static JsonElement ticket(Store s, Req req) {
        JsonObject event = Store.find(s.events, req.intParam("id"), "event");
        int ticketId = req.intQuery("ticket_id", 0);
        for (JsonElement t : s.ticketsOf(event)) {
            JsonObject ticket = t.getAsJsonObject();
            if (ticketId == 0 || Store.num(ticket, "id") == ticketId) {
                JsonObject out = new JsonObject();
                // The app's TicketUrlData reads ticket_url and whitelisted.
                out.addProperty("ticket_url", Store.str(ticket, "link"));
                out.addProperty("whitelisted", ticket.has("official") && ticket.get("official").getAsBoolean());
                out.addProperty("ticket_id", Store.num(ticket, "id"));
                return out;
            }
        }
        throw new Fail(404, "ticket " + ticketId + " not found");
    }

    private static List<JsonObject> similarArtists(Store s, JsonObject artist) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray genres = artist.getAsJsonArray("genres");
        for (JsonObject other : s.artists.values()) {
            if (other != artist && sharesGenre(other, genres)) list.add(other);
            if (list.size() >= 6) break;
        }
        return list;
    }

    private static boolean sharesGenre(JsonObject artist, JsonArray genres) {
        if (artist == null) return false;
        for (JsonElement g : artist.getAsJsonArray("genres")) if (genres.contains(g)) return true;
        return false;
    }

    private static JsonArray genresOf(Store s, JsonObject user) {
        if (user.has("genres")) return user.getAsJsonArray("genres");
        JsonArray genres = new JsonArray();
        for (int id : Store.ids(user, "tracked_artists")) {
            JsonObject a = s.artists.get(id);
            if (a == null) continue;
            for (JsonElement g : a.getAsJsonArray("genres")) if (!genres.contains(g)) genres.add(g);
        }
        return genres;
    }

    static JsonObject query(String type, String order, String location, String genre, String term) {
        JsonObject q = new JsonObject();
        if (term != null) q.addProperty("term", term);
        if (location != null) q.addProperty("location", location);
        if (genre != null) q.addProperty("genre", genre);
        JsonObject entity = new JsonObject();
        entity.addProperty("type", type);
        entity.addProperty("order", order);
        entity.addProperty("limit", 10);
        entity.addProperty("offset", 0);
        JsonArray entities = new JsonArray();
        entities.add(entity);
        q.add("entities", entities);
        return q;
    }

    private static JsonObject tile(Store s, JsonObject viewer, int position, String title, JsonObject query) {
        JsonObject phone = new JsonObject();
        phone.addProperty("x", position % 2 * 2);
        phone.addProperty("y", position / 2 * 2);
        phone.addProperty("width", 2);
        phone.addProperty("height", 2);
        JsonObject layout = new JsonObject();
        layout.add("phone", phone);
        JsonArray sections = new JsonArray();
        sections.add(section(s, viewer, new JsonObject(), title, query));
        JsonObject tile = new JsonObject();
        tile.addProperty("title", title);
        tile.add("layout", layout);
        tile.add("sections", sections);
        return tile;
    }

    private static JsonObject section(Store s, JsonObject viewer, JsonObject params, String title, JsonObject query) {
        JsonObject section = new JsonObject();
        section.addProperty("title", title);
        section.add("query", query);
        section.add("query_results", search(s, viewer, query, params));
        return section;
    }

    /**
     * Runs a search query (the SearchQuery model) for each entity it asks for, with the user's
     * place from params, and pages each entity by its offset and limit. _links.next holds the
     * query for the next page of the entities that have more.
     */
    static JsonObject search(Store s, JsonObject viewer, JsonObject query, JsonObject params) {
        String term = lower(Store.str(query, "term"));
        List<String> genres = new ArrayList<>();
        if (Store.str(query, "genre") != null) genres.add(Store.str(query, "genre").toLowerCase(Locale.ROOT));
        if (query.has("genres") && query.get("genres").isJsonArray()) {
            for (JsonElement g : query.getAsJsonArray("genres")) genres.add(g.getAsString().toLowerCase(Locale.ROOT));
        }
        List<Integer> ids = new ArrayList<>();
        if (query.has("ids") && query.get("ids").isJsonArray()) for (JsonElement i : query.getAsJsonArray("ids")) ids.add(i.getAsInt());
        // Where: the query's region, or the user's place when the query asks for it.
        JsonObject place = null;
        if (query.has("region") && query.get("region").isJsonObject()) place = query.getAsJsonObject("region");
        else if ("user".equalsIgnoreCase(Store.str(query, "location")) && params.has("latitude")) place = params;
        String filter = lower(Store.str(query, "filter"));
        LocalDate from = null;
        LocalDate until = null;
        if (query.has("period") && query.get("period").isJsonObject()) {
            JsonObject period = query.getAsJsonObject("period");
            if (Store.str(period, "starts_at") != null) from = LocalDate.parse(Store.str(period, "starts_at").substring(0, 10));
            if (Store.str(period, "ends_at") != null) until = LocalDate.parse(Store.str(period, "ends_at").substring(0, 10));
        }

        JsonObject out = new JsonObject();
        JsonObject next = query.deepCopy();
        boolean more = false;
        Store.Related related = s.new Related(viewer);
        JsonArray entities = query.has("entities") ? query.getAsJsonArray("entities") : new JsonArray();
        for (int n = 0; n < entities.size(); n++) {
            JsonObject entity = entities.get(n).getAsJsonObject();
            String type = Store.str(entity, "type");
            String order = Store.str(entity, "order");
            int offset = Store.num(entity, "offset");
            int limit = Store.num(entity, "limit") > 0 ? Store.num(entity, "limit") : 20;
            List<JsonObject> found = new ArrayList<>();
            String key;
            switch (String.valueOf(type)) {
                case "artist":
                    key = "artists";
                    for (JsonObject a : s.artists.values()) {
                        if (term != null && !lower(Store.str(a, "name")).contains(term)) continue;
                        if (!genres.isEmpty() && !anyGenre(a, genres)) continue;
                        if (!ids.isEmpty() && !ids.contains(a.get("id").getAsInt())) continue;
                        found.add(a);
                    }
                    if ("name".equals(order)) found.sort(Comparator.comparing(a -> lower(Store.str(a, "name"))));
                    else found.sort(Comparator.comparing(s::trackerCount).reversed());
                    break;
                case "venue":
                    key = "venues";
                    for (JsonObject v : s.venues.values()) {
                        if (term != null && !lower(Store.str(v, "name") + " " + Store.str(v, "city")).contains(term)) continue;
                        if (!ids.isEmpty() && !ids.contains(v.get("id").getAsInt())) continue;
                        if (place != null && !near(v, place, 100)) continue;
                        found.add(v);
                    }
                    if (place != null) {
                        JsonObject at = place;
                        found.sort(Comparator.comparing(v -> miles(v, at)));
                    } else {
                        found.sort(Comparator.comparing(s::venueTrackerCount).reversed());
                    }
                    break;
                case "event":
                    key = "events";
                    for (JsonObject e : s.events.values()) {
                        JsonObject artist = s.artists.get(Store.num(e, "artist_id"));
                        JsonObject venue = s.venues.get(Store.num(e, "venue_id"));
                        LocalDate day = s.startsAt(e).toLocalDate();
                        if (from == null && !s.upcoming(e)) continue;
                        if (from != null && day.isBefore(from)) continue;
                        if (until != null && day.isAfter(until)) continue;
                        if (term != null && !lower(Store.str(e, "title") + " " + Store.str(artist, "name") + " "
                                + Store.str(venue, "name") + " " + Store.str(venue, "city")).contains(term)) continue;
                        if (!genres.isEmpty() && !anyGenre(artist, genres)) continue;
                        if (!ids.isEmpty() && !ids.contains(e.get("id").getAsInt())) continue;
                        if (place != null && !near(venue, place, 100)) continue;
                        boolean streaming = e.has("streaming_event") && e.get("streaming_event").getAsBoolean();
                        if (filter != null && filter.contains("physical") && streaming) continue;
                        if (filter != null && filter.contains("stream") && !streaming) continue;
                        found.add(e);
                    }
                    if ("rsvps".equals(order)) found.sort(Comparator.comparing(s::rsvpCount).reversed());
                    else found.sort(Comparator.comparing(s::startsAt));
                    break;
                case "user":
                    key = "users";
                    for (JsonObject u : s.users.values()) {
                        String name = Store.str(u, "first_name") + " " + Store.str(u, "last_name");
                        if (term == null || !lower(name).contains(term) || Store.str(u, "first_name") == null) continue;
                        found.add(u);
                    }
                    break;
                default:
                    // Festivals and tiles: the data holds none.
                    key = type + "s";
                    break;
            }
            JsonArray page = new JsonArray();
            for (int i = offset; i < Math.min(found.size(), offset + limit); i++) {
                JsonObject record = found.get(i);
                switch (key) {
                    case "artists": page.add(s.artistView(record, viewer)); break;
                    case "venues": page.add(s.venueView(record, viewer)); break;
                    case "events": page.add(related.event(record)); break;
                    default: page.add(s.userView(record)); break;
                }
            }
            out.add(key, page);
            JsonObject nextEntity = next.getAsJsonArray("entities").get(n).getAsJsonObject();
            if (offset + limit < found.size()) {
                more = true;
                nextEntity.addProperty("offset", offset + limit);
                nextEntity.addProperty("limit", limit);
            } else {
                nextEntity.addProperty("offset", 0);
            }
        }
        JsonObject embedded = new JsonObject();
        embedded.add("artists", related.list(related.artistMap));
        embedded.add("venues", related.list(related.venueMap));
        embedded.add("events", new JsonArray());
        out.add("_embedded", embedded);
        if (more) {
            JsonObject key = new JsonObject();
            key.add("query", next);
            JsonObject links = new JsonObject();
            links.add("next", key);
            out.add("_links", links);
        }
        return out;
    }

    private static boolean anyGenre(JsonObject artist, List<String> genres) {
        if (artist == null) return false;
        for (JsonElement g : artist.getAsJsonArray("genres")) if (genres.contains(g.getAsString())) return true;
        return false;
    }

    private static String lower(String text) {
        return text == null || text.isBlank() ? null : text.toLowerCase(Locale.ROOT).trim();
    }

    /** Within the place's radius (miles), or within fallback miles when it gives none. */
    static boolean near(JsonObject venue, JsonObject place, double fallback) {
        if (venue == null) return false;
        double radius = place.has("radius") && !place.get("radius").isJsonNull() && place.get("radius").getAsDouble() > 0
                ? place.get("radius").getAsDouble() : fallback;
        return miles(venue, place) <= radius;
    }

    static double miles(JsonObject venue, JsonObject place) {
        double lat1 = Math.toRadians(venue.get("latitude").getAsDouble());
        double lat2 = Math.toRadians(place.get("latitude").getAsDouble());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(place.get("longitude").getAsDouble() - venue.get("longitude").getAsDouble());
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
