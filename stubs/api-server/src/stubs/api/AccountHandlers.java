/*
 * Part of the stand-in API server (stubs/api-server): sign-up, log-in and token calls, and the
 * signed-in user's own data (profile, device, settings, RSVPs, tracked artists, venues and users),
 * as BitApi, BitAuthProviderV3's token interfaces and NotificationApi call them.
 */
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import stubs.api.ApiServer.Fail;
import stubs.api.ApiServer.Req;

final class AccountHandlers {

    /** The login kinds that carry an account id, and the key of that id in their object. */
    private static final String[][] ACCOUNTS = {
            {"facebook", "id"}, {"spotify", "id"}, {"twitter", "user_id"}, {"google", "id"},
            {"amazon_music", "username"}, {"passkey", "id"}};

    private static final String[] SETTINGS = {
            "email_weekly_update", "email_event_alerts", "email_artist_alerts", "email_friend_activity",
            "email_updates_offers", "email_promoted_events", "email_elvavik_plus_alerts",
            "mobile_weekly_update", "mobile_event_alerts", "mobile_artist_alerts", "mobile_friend_activity",
            "mobile_updates_offers", "mobile_promoted_events", "mobile_elvavik_plus_alerts"};

    private AccountHandlers() {
    }

    static void register(ApiServer api) {
        Store s = api.store;

        // Temporary login: one user per device id, with a simple token and no refresh token.
        api.on("POST", "tokens/access", req -> {
            String device = deviceId(req.bodyObject());
            JsonObject user = findByIdentity(s, "device", device);
            if (user == null) user = newUser(s, "device", device);
            return s.grant(user, false);
        });
        api.on("POST", "tokens/grant", req -> {
            JsonObject body = req.bodyObject();
            String[] identity = identity(body);
            if (identity == null) throw new Fail(422, "no account in the login request");
            JsonObject user = findByIdentity(s, identity[0], identity[1]);
            if (user == null && identity[0].equals("visitor")) user = newUser(s, "visitor", identity[1]);
            if (user == null) throw new Fail(404, "no user for this " + identity[0] + " login");
            return s.grant(user, true);
        });
        api.on("POST", "tokens/exchange", req -> {
            Integer id = s.refreshTokens.get(req.bearer());
            if (id == null || !s.users.containsKey(id)) throw new Fail(401, "unknown refresh token");
            JsonObject auth = s.grant(s.users.get(id), false);
            auth.addProperty("refresh_token", req.bearer());
            auth.addProperty("auth_type", "bearer");
            return auth;
        });
        api.on("POST", "tokens/challenge", req -> {
            JsonObject out = new JsonObject();
            out.addProperty("challenge", UUID.randomUUID().toString());
            return out;
        });
        // Sign-up: a new user with the given account; an account already in use is a conflict.
        api.on("POST", "users", req -> {
            JsonObject body = req.bodyObject();
            String[] identity = identity(body);
            if (identity == null) identity = new String[]{"device", deviceId(body)};
            if (identity[1] == null) throw new Fail(422, "no account in the sign-up request");
            if (findByIdentity(s, identity[0], identity[1]) != null) throw new Fail(409, "account already in use");
            JsonObject user = newUser(s, identity[0], identity[1]);
            if (identity[0].equals("email")) {
                user.addProperty("email", identity[1]);
                sendVerification(api, user, identity[1]);
            }
            if (body.has("location") && body.get("location").isJsonObject()) user.add("location", body.get("location"));
            user.addProperty("new_user", true);
            return s.profile(user, s.grant(user, true));
        });

        api.on("GET", "me", req -> s.profile(req.user(), null));
        api.on("PATCH", "me", req -> {
            JsonObject user = req.user();
            JsonObject body = req.bodyObject();
            for (String key : new String[]{"first_name", "last_name", "display_name"}) {
                if (body.has(key)) user.add(key, body.get(key));
            }
            if (body.has("email") && !body.get("email").isJsonNull()) {
                String email = body.get("email").getAsString();
                if (!email.equalsIgnoreCase(Store.str(user, "email"))) {
                    JsonObject other = findByIdentity(s, "email", email);
                    // The profile's errors are codes that the app reads as a list; an address in
                    // use is refused as not valid for this account.
                    if (other != null && other != user) {
                        JsonArray codes = new JsonArray();
                        codes.add("email_invalid");
                        throw new Fail(409, codes);
                    }
                    user.addProperty("pending_email", email);
                    sendVerification(api, user, email);
                }
            }
            if (body.has("location") && body.get("location").isJsonObject()) user.add("location", body.get("location"));
            if (body.has("media_url")) user.add("media_url", body.get("media_url"));
            return s.profile(user, null);
        });
        // Sends the link again, to the address that awaits verification (a pending change first).
        api.on("POST", "me/resend_verification_email", req -> {
            JsonObject user = req.user();
            String email = Store.str(user, "pending_email") != null ? Store.str(user, "pending_email") : Store.str(user, "email");
            boolean verified = Store.str(user, "pending_email") == null
                    && user.has("email_verified") && user.get("email_verified").getAsBoolean();
            if (email != null && !verified) sendVerification(api, user, email);
            JsonObject out = new JsonObject();
            out.addProperty("email", email);
            out.addProperty("sent", email != null && !verified);
            out.addProperty("email_verified", verified);
            return out;
        });
        // The link that a verification e-mail carries: it verifies the address that it was sent to.
        api.on("GET", "verify_email/{token}", req -> {
            for (JsonObject user : s.users.values()) {
                if (!req.params.get("token").equals(Store.str(user, "verification_token"))) continue;
                if (Store.str(user, "pending_email") != null) user.add("email", user.remove("pending_email"));
                user.addProperty("email_verified", true);
                JsonObject out = new JsonObject();
                out.addProperty("email", Store.str(user, "email"));
                out.addProperty("email_verified", true);
                return out;
            }
            throw new Fail(404, "unknown verification link");
        });
        api.on("POST", "me/deactivate", req -> {
            JsonObject user = req.user();
            s.users.remove(user.get("id").getAsInt());
            s.accessTokens.values().removeIf(id -> id == user.get("id").getAsInt());
            s.refreshTokens.values().removeIf(id -> id == user.get("id").getAsInt());
            return new JsonObject();
        });
        api.on("PATCH", "me/device", req -> {
            req.user().add("device", req.bodyObject());
            return req.bodyObject();
        });
        api.on("GET", "me/device", req -> req.user().get("device"));
        api.on("POST", "me/auth", req -> {
            JsonObject user = req.user();
            String[] identity = identity(req.bodyObject());
            if (identity == null) throw new Fail(422, "no account in the request");
            JsonObject other = findByIdentity(s, identity[0], identity[1]);
            if (other != null && other != user) throw new Fail(409, "account already in use");
            remember(user, identity[0], identity[1]);
            return s.grant(user, true);
        });

        api.on("GET", "me/synced_accounts", req -> syncedAccounts(req.user()));
        api.on("PATCH", "me/synced_accounts/{name}", req -> {
            JsonObject user = req.user();
            JsonObject synced = synced(user);
            // The app wraps the account under its name: {"spotify": {...}}.
            JsonObject body = req.bodyObject();
            String name = req.params.get("name");
            synced.add(name, body.has(name) ? body.get(name) : body);
            return syncedAccounts(user);
        });
        api.on("DELETE", "me/synced_accounts/{name}", req -> {
            JsonObject user = req.user();
            if (synced(user).remove(req.params.get("name")) == null) throw new Fail(404, "account not linked");
            return syncedAccounts(user);
        });

        api.on("GET", "me/settings", req -> settings(req.user()));
        api.on("POST", "me/settings", req -> {
            JsonObject user = req.user();
            JsonObject stored = settings(user);
            for (Map.Entry<String, JsonElement> e : req.bodyObject().entrySet()) {
                if (stored.has(e.getKey())) stored.add(e.getKey(), e.getValue());
            }
            user.add("settings", stored);
            return stored;
        });

        api.on("GET", "me/genres", req -> {
            JsonObject out = new JsonObject();
            out.add("genres", genres(s, req.user()));
            return out;
        });
        api.on("PATCH", "me/genres", req -> {
            JsonObject user = req.user();
            JsonElement genres = req.bodyObject().get("genres");
            if (genres != null && genres.isJsonArray()) user.add("genres", genres);
            JsonObject out = new JsonObject();
            out.add("genres", genres(s, user));
            return out;
        });

        // RSVPs
        api.on("POST", "events/{id}/rsvp", req -> {
            JsonObject user = req.user();
            JsonObject event = Store.find(s.events, req.intParam("id"), "event");
            String status = Store.str(req.bodyObject(), "status");
            if ("going".equals(status)) status = "attending";
            if (status == null || !List.of("attending", "maybe", "declined", "went").contains(status)) {
                throw new Fail(422, "unknown rsvp status " + status);
            }
            JsonObject rsvps = user.getAsJsonObject("rsvps");
            if (status.equals("declined")) rsvps.remove(event.get("id").getAsString());
            else rsvps.addProperty(event.get("id").getAsString(), status);
            if (!status.equals("declined")) {
                JsonObject object = new JsonObject();
                object.addProperty("event_id", event.get("id").getAsInt());
                FeedHandlers.addActivity(s, user, "rsvp", status.equals("maybe") ? "rsvp_maybe" : "rsvp_going", object);
            }
            JsonObject out = new JsonObject();
            out.addProperty("event_id", event.get("id").getAsInt());
            out.addProperty("status", status);
            out.addProperty("rsvp_count", s.rsvpCount(event));
            return out;
        });
        api.on("GET", "me/rsvps/upcoming", req -> {
            JsonObject user = req.user();
            Store.Related related = s.new Related(user);
            JsonObject going = new JsonObject();
            JsonObject maybe = new JsonObject();
            JsonArray goingEvents = new JsonArray();
            JsonArray maybeEvents = new JsonArray();
            for (JsonObject e : byDate(s, user, true)) {
                String status = s.rsvpOf(user, e.get("id").getAsInt());
                ("maybe".equals(status) ? maybeEvents : goingEvents).add(related.event(e));
            }
            going.add("events", goingEvents);
            maybe.add("events", maybeEvents);
            JsonObject out = new JsonObject();
            out.add("going", going);
            out.add("maybe", maybe);
            out.addProperty("has_more", false);
            related.into(out);
            for (JsonObject part : new JsonObject[]{going, maybe}) {
                part.add("artists", out.get("artists"));
                part.add("venues", out.get("venues"));
            }
            return out;
        });
        // Past RSVPs, newest first, 20 a page; the cursor is the id of the last event sent.
        api.on("GET", "me/rsvps/past", req -> {
            JsonObject user = req.user();
            List<JsonObject> past = byDate(s, user, false);
            java.util.Collections.reverse(past);
            String cursor = req.query.get("cursor");
            int from = 0;
            if (cursor != null) {
                for (int i = 0; i < past.size(); i++) {
                    if (past.get(i).get("id").getAsString().equals(cursor)) from = i + 1;
                }
            }
            int to = Math.min(past.size(), from + 20);
            Store.Related related = s.new Related(user);
            JsonArray rsvps = new JsonArray();
            for (JsonObject e : past.subList(from, to)) {
                related.event(e);
                JsonObject r = new JsonObject();
                r.addProperty("event_id", e.get("id").getAsInt());
                r.addProperty("status", s.rsvpOf(user, e.get("id").getAsInt()));
                rsvps.add(r);
            }
            JsonObject out = new JsonObject();
            out.add("rsvps", rsvps);
            if (to < past.size()) {
                JsonObject next = new JsonObject();
                next.addProperty("cursor", past.get(to - 1).get("id").getAsString());
                JsonObject links = new JsonObject();
                links.add("next", next);
                out.add("_links", links);
            }
            return related.into(out);
        });

        // Tracked artists, the latest tracked first.
        api.on("GET", "me/tracked_artists", req -> {
            JsonObject user = req.user();
            List<Integer> ids = new ArrayList<>(Store.ids(user, "tracked_artists"));
            java.util.Collections.reverse(ids);
            // added_since (UTC, yyyy-MM-ddTHH:mm:ss) keeps the artists that a music scan imported since then.
            String since = req.query.get("added_since");
            if (since != null && !since.isEmpty()) {
                long from = java.time.LocalDateTime.parse(since).toInstant(java.time.ZoneOffset.UTC).toEpochMilli();
                JsonObject importedAt = user.has("imported_at") ? user.getAsJsonObject("imported_at") : new JsonObject();
                ids.removeIf(id -> !importedAt.has(String.valueOf(id)) || importedAt.get(String.valueOf(id)).getAsLong() < from);
            }
            int limit = req.intQuery("limit", ids.size());
            JsonArray list = new JsonArray();
            for (int id : ids) {
                if (list.size() >= limit) break;
                JsonObject a = s.artists.get(id);
                if (a != null) list.add(s.artistView(a, user));
            }
            JsonObject out = new JsonObject();
            out.add("artists", list);
            out.addProperty("total_artists", ids.size());
            return out;
        });
        api.on("POST", "artists/{id}/track", req -> track(s, req, true));
        api.on("POST", "artists/{id}/untrack", req -> track(s, req, false));
        api.on("POST", "me/import_artists", req -> {
            JsonObject user = req.user();
            Set<Integer> tracked = Store.ids(user, "tracked_artists");
            JsonArray added = new JsonArray();
            JsonElement ids = req.bodyObject().get("artist_ids");
            if (ids != null && ids.isJsonArray()) {
                for (JsonElement id : ids.getAsJsonArray()) {
                    JsonObject a = s.artists.get(id.getAsInt());
                    if (a != null && tracked.add(id.getAsInt())) added.add(s.artistView(a, user));
                }
            }
            // A music scan sends names by source: {"android": ["Name", ...], "spotify": [{"name": ...}]}.
            JsonObject importedAt = user.has("imported_at") ? user.getAsJsonObject("imported_at") : new JsonObject();
            for (Map.Entry<String, JsonElement> source : req.bodyObject().entrySet()) {
                if (source.getKey().equals("artist_ids") || !source.getValue().isJsonArray()) continue;
                for (JsonElement entry : source.getValue().getAsJsonArray()) {
                    String name = entry.isJsonObject() ? Store.str(entry.getAsJsonObject(), "name") : entry.getAsString();
                    for (JsonObject a : s.artists.values()) {
                        int id = a.get("id").getAsInt();
                        if (name != null && name.equalsIgnoreCase(Store.str(a, "name")) && tracked.add(id)) {
                            added.add(s.artistView(a, user));
                            importedAt.addProperty(String.valueOf(id), System.currentTimeMillis());
                        }
                    }
                }
            }
            user.add("imported_at", importedAt);
            Store.setIds(user, "tracked_artists", tracked);
            JsonObject out = new JsonObject();
            out.add("artists", added);
            out.addProperty("total_artists", tracked.size());
            return out;
        });

        // Tracks and untracks the listed artists at once (the tracked artists list's bulk untrack).
        api.on("PATCH", "artists/manage", req -> {
            JsonObject user = req.user();
            JsonObject body = req.bodyObject();
            Set<Integer> tracked = Store.ids(user, "tracked_artists");
            int trackCount = 0;
            int untrackCount = 0;
            for (int id : intList(body.get("track"))) {
                Store.find(s.artists, id, "artist");
                if (tracked.add(id)) trackCount++;
            }
            for (int id : intList(body.get("untrack"))) {
                if (tracked.remove(id)) untrackCount++;
            }
            Store.setIds(user, "tracked_artists", tracked);
            JsonObject out = new JsonObject();
            out.addProperty("track_count", trackCount);
            out.addProperty("untrack_count", untrackCount);
            return out;
        });

        // Tracked venues
        api.on("GET", "me/tracked_venues", req -> trackedVenues(s, req.user(), req.intQuery("limit", Integer.MAX_VALUE)));
        api.on("POST", "me/tracked_venues", req -> {
            JsonObject user = req.user();
            JsonObject body = req.bodyObject();
            Set<Integer> tracked = Store.ids(user, "tracked_venues");
            boolean untrack = String.valueOf(Store.str(body, "action")).startsWith("un")
                    || "remove".equals(Store.str(body, "action")) || "delete".equals(Store.str(body, "action"));
            JsonElement venues = body.get("venues");
            if (venues == null || !venues.isJsonArray()) throw new Fail(422, "no venues");
            for (JsonElement id : venues.getAsJsonArray()) {
                Store.find(s.venues, id.getAsInt(), "venue");
                if (untrack) tracked.remove(id.getAsInt());
                else tracked.add(id.getAsInt());
            }
            Store.setIds(user, "tracked_venues", tracked);
            JsonObject out = trackedVenues(s, user, Integer.MAX_VALUE);
            out.add("rsvp", new JsonArray());
            return out;
        });

        // Tracked users (friends)
        api.on("POST", "users/{id}/track", req -> trackUsers(s, req.user(), List.of(req.intParam("id")), List.of()));
        api.on("POST", "users/{id}/untrack", req -> trackUsers(s, req.user(), List.of(), List.of(req.intParam("id"))));
        // The user's tracked artists by genre: how many in each (music_dna), or the artists
        // themselves, those imported since added_since only when it is given.
        api.on("GET", "me/music_dna", req -> {
            JsonObject user = req.user();
            Map<String, List<JsonObject>> byGenre = byGenre(s, user, null);
            JsonArray slices = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> genre : byGenre.entrySet()) {
                JsonObject slice = new JsonObject();
                slice.addProperty("slug", genre.getKey());
                slice.addProperty("media_id", Store.num(genre(s, genre.getKey()), "media_id"));
                slice.addProperty("total_artists", genre.getValue().size());
                slices.add(slice);
            }
            JsonObject out = new JsonObject();
            out.addProperty("total_artists", Store.ids(user, "tracked_artists").size());
            out.add("genres", slices);
            return out;
        });
        api.on("GET", "me/tracked_artists_by_genre", req -> {
            JsonObject user = req.user();
            JsonArray genres = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> genre : byGenre(s, user, req.query.get("added_since")).entrySet()) {
                JsonObject g = new JsonObject();
                g.addProperty("name", Store.str(genre(s, genre.getKey()), "display_name"));
                g.addProperty("slug", genre.getKey());
                JsonArray artists = new JsonArray();
                for (JsonObject a : genre.getValue()) artists.add(s.artistView(a, user));
                g.add("artists", artists);
                genres.add(g);
            }
            JsonObject out = new JsonObject();
            out.add("genres", genres);
            return out;
        });
        // The users among the caller's contacts: {"emails": [...], "facebook_uids": [...]}.
        api.on("POST", "users/matching", req -> {
            JsonObject me = req.optionalUser();
            Set<String> emails = new LinkedHashSet<>();
            Set<String> facebook = new LinkedHashSet<>();
            JsonObject body = req.bodyObject();
            if (body.has("emails")) for (JsonElement e : body.getAsJsonArray("emails")) emails.add(e.getAsString().toLowerCase());
            if (body.has("facebook_uids")) for (JsonElement e : body.getAsJsonArray("facebook_uids")) facebook.add(e.getAsString());
            JsonArray users = new JsonArray();
            for (JsonObject u : s.users.values()) {
                String email = Store.str(u, "email");
                String uid = Store.str(u.getAsJsonObject("identities"), "facebook");
                if (u == me || !(email != null && emails.contains(email.toLowerCase()) || uid != null && facebook.contains(uid))) continue;
                JsonObject view = s.userView(u);
                view.addProperty("facebook_uid", uid);
                users.add(view);
            }
            JsonObject out = new JsonObject();
            out.add("users", users);
            return out;
        });
        // Invitation emails to the caller's contacts (app host): {"emails": [{"name", "email"}, ...]};
        // the invited addresses are kept on the caller.
        api.on("POST", "invite_friends", req -> {
            JsonObject user = req.user();
            JsonObject body = req.bodyObject();
            if (!body.has("emails") || body.getAsJsonArray("emails").size() == 0) throw new Fail(422, "no emails");
            JsonArray invited = user.has("invited_emails") ? user.getAsJsonArray("invited_emails") : new JsonArray();
            for (JsonElement e : body.getAsJsonArray("emails")) invited.add(Store.str(e.getAsJsonObject(), "email"));
            user.add("invited_emails", invited);
            JsonObject out = new JsonObject();
            out.addProperty("invited", body.getAsJsonArray("emails").size());
            return out;
        });
        api.on("PATCH", "me/friends/manage", req -> {
            JsonObject body = req.bodyObject();
            return trackUsers(s, req.user(), intList(body.get("track_ids")), intList(body.get("untrack_ids")));
        });
    }

    private static JsonElement track(Store s, Req req, boolean track) {
        JsonObject user = req.user();
        JsonObject artist = Store.find(s.artists, req.intParam("id"), "artist");
        int id = artist.get("id").getAsInt();
        Set<Integer> tracked = Store.ids(user, "tracked_artists");
        boolean changed = track ? tracked.add(id) : tracked.remove(id);
        Store.setIds(user, "tracked_artists", tracked);
        if (track && changed) {
            JsonObject object = new JsonObject();
            object.addProperty("artist_id", id);
            FeedHandlers.addActivity(s, user, "artist_tracking", "tracked", object);
        }
        JsonObject out = new JsonObject();
        out.addProperty("artist_id", id);
        out.addProperty("tracked", track);
        out.addProperty("tracker_count", s.trackerCount(artist));
        return out;
    }

    private static JsonObject trackedVenues(Store s, JsonObject user, int limit) {
        List<Integer> ids = new ArrayList<>(Store.ids(user, "tracked_venues"));
        java.util.Collections.reverse(ids);
        JsonArray list = new JsonArray();
        for (int id : ids) {
            if (list.size() >= limit) break;
            JsonObject v = s.venues.get(id);
            if (v != null) list.add(s.venueView(v, user));
        }
        JsonObject out = new JsonObject();
        out.add("venues", list);
        out.addProperty("total_venues", ids.size());
        return out;
    }

    private static JsonElement trackUsers(Store s, JsonObject user, List<Integer> track, List<Integer> untrack) {
        Set<Integer> tracked = Store.ids(user, "tracked_users");
        for (int id : track) {
            JsonObject other = Store.find(s.users, id, "user");
            if (id != user.get("id").getAsInt() && tracked.add(id)) {
                JsonObject object = new JsonObject();
                object.addProperty("user_id", id);
                FeedHandlers.notify(s, other, user, "user_tracking", "tracked", object);
            }
        }
        for (int id : untrack) tracked.remove(id);
        Store.setIds(user, "tracked_users", tracked);
        JsonArray list = new JsonArray();
        for (int id : tracked) if (s.users.containsKey(id)) list.add(s.userView(s.users.get(id)));
        JsonObject out = new JsonObject();
        out.add("users", list);
        return out;
    }

    private static List<Integer> intList(JsonElement e) {
        List<Integer> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement i : e.getAsJsonArray()) out.add(i.getAsInt());
        return out;
    }

    /** The user's tracked artists (imported since addedSince, when given) under each of their genres, the largest genre first. */
    private static Map<String, List<JsonObject>> byGenre(Store s, JsonObject user, String addedSince) {
        long from = addedSince == null || addedSince.isEmpty() ? Long.MIN_VALUE
                : java.time.LocalDateTime.parse(addedSince).toInstant(java.time.ZoneOffset.UTC).toEpochMilli();
        JsonObject importedAt = user.has("imported_at") ? user.getAsJsonObject("imported_at") : new JsonObject();
        Map<String, List<JsonObject>> byGenre = new java.util.LinkedHashMap<>();
        for (int id : Store.ids(user, "tracked_artists")) {
            JsonObject artist = s.artists.get(id);
            boolean imported = importedAt.has(String.valueOf(id)) && importedAt.get(String.valueOf(id)).getAsLong() >= from;
            if (artist == null || !artist.has("genres") || from != Long.MIN_VALUE && !imported) continue;
            for (JsonElement genre : artist.getAsJsonArray("genres")) {
                byGenre.computeIfAbsent(genre.getAsString(), k -> new ArrayList<>()).add(artist);
            }
        }
        List<Map.Entry<String, List<JsonObject>>> sorted = new ArrayList<>(byGenre.entrySet());
        sorted.sort((a, b) -> Integer.compare(b.getValue().size(), a.getValue().size()));
        Map<String, List<JsonObject>> out = new java.util.LinkedHashMap<>();
        for (Map.Entry<String, List<JsonObject>> e : sorted) out.put(e.getKey(), e.getValue());
        return out;
    }

    /** A genre of genres_v9.json by its slug, or null. */
    private static JsonObject genre(Store s, String slug) {
        JsonObject genres = s.config.getAsJsonObject("genres_v9.json");
        if (genres != null) {
            for (JsonElement g : genres.getAsJsonArray("all")) {
                if (slug.equals(Store.str(g.getAsJsonObject(), "slug"))) return g.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's RSVPed events, upcoming or past, by date. */
    private static List<JsonObject> byDate(Store s, JsonObject user, boolean upcoming) {
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, JsonElement> r : user.getAsJsonObject("rsvps").entrySet()) {
            JsonObject e = s.events.get(Integer.parseInt(r.getKey()));
            if (e != null && s.upcoming(e) == upcoming) list.add(e);
        }
        list.sort((a, b) -> s.startsAt(a).compareTo(s.startsAt(b)));
        return list;
    }

    private static JsonArray genres(Store s, JsonObject user) {
        if (user.has("genres")) return user.getAsJsonArray("genres");
        // Without a choice of their own, the genres of the artists they track.
        Set<String> genres = new LinkedHashSet<>();
        for (int id : Store.ids(user, "tracked_artists")) {
            JsonObject a = s.artists.get(id);
            if (a != null) for (JsonElement g : a.getAsJsonArray("genres")) genres.add(g.getAsString());
        }
        JsonArray out = new JsonArray();
        for (String g : genres) out.add(g);
        return out;
    }

    private static JsonObject settings(JsonObject user) {
        if (user.has("settings")) return user.getAsJsonObject("settings");
        JsonObject settings = new JsonObject();
        for (String key : SETTINGS) settings.addProperty(key, !key.contains("promoted"));
        return settings;
    }

    private static JsonObject synced(JsonObject user) {
        if (!user.has("synced_accounts")) user.add("synced_accounts", new JsonObject());
        return user.getAsJsonObject("synced_accounts");
    }

    private static JsonObject syncedAccounts(JsonObject user) {
        return synced(user).deepCopy();
    }

    private static String deviceId(JsonObject body) {
        JsonObject device = body.has("device") && body.get("device").isJsonObject() ? body.getAsJsonObject("device") : null;
        return Store.str(device, "id");
    }

    /** The kind and id of the account a login or sign-up request names, or null. */
    static String[] identity(JsonObject body) {
        if (Store.str(body, "email") != null) return new String[]{"email", Store.str(body, "email").toLowerCase()};
        if (Store.str(body, "visitor_id") != null) return new String[]{"visitor", Store.str(body, "visitor_id")};
        for (String[] account : ACCOUNTS) {
            JsonElement info = body.get(account[0]);
            if (info != null && info.isJsonObject()) {
                String id = Store.str(info.getAsJsonObject(), account[1]);
                if (id == null) id = Store.str(info.getAsJsonObject(), "id");
                if (id != null) return new String[]{account[0], id};
            }
        }
        return null;
    }

    static JsonObject findByIdentity(Store s, String kind, String id) {
        if (id == null) return null;
        for (JsonObject u : s.users.values()) {
            if (kind.equals("email") && id.equalsIgnoreCase(Store.str(u, "email"))) return u;
            if (id.equals(Store.str(u.getAsJsonObject("identities"), kind))) return u;
        }
        return null;
    }

    private static void remember(JsonObject user, String kind, String id) {
        if (id != null && !kind.equals("email")) user.getAsJsonObject("identities").addProperty(kind, id);
        if (id != null && kind.equals("email")) user.addProperty("email", id);
    }

    /** "Mails" the user's verification link (a random token of their own) to email. */
    private static void sendVerification(ApiServer api, JsonObject user, String email) {
        if (!user.has("verification_token")) user.addProperty("verification_token", UUID.randomUUID().toString());
        api.mail(email, "https://app.elvavik.com/verify_email/" + Store.str(user, "verification_token"));
    }

    private static JsonObject newUser(Store s, String kind, String id) {
        JsonObject user = new JsonObject();
        int userId = s.nextId();
        user.addProperty("id", userId);
        user.addProperty("email_verified", false);
        for (String list : new String[]{"tracked_artists", "tracked_venues", "tracked_users"}) user.add(list, new JsonArray());
        user.add("rsvps", new JsonObject());
        user.add("identities", new JsonObject());
        remember(user, kind, id);
        s.users.put(userId, user);
        return user;
    }
}
