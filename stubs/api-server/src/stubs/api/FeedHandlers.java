/*
 * Part of the stand-in API server (stubs/api-server): the activity feeds (the user's, a user's, an
 * artist's, an event's), posts, likes, comments and notifications, as BitApi calls them. A feed
 * answer holds groups of one activity each, paged by stream id, each naming its actor by the actor's
 * record, with the users, artists, events and venues that they name beside them and the activities
 * that they link to (a liked post) as item records.
 */
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import stubs.api.ApiServer.Fail;
import stubs.api.ApiServer.Req;

final class FeedHandlers {

    private FeedHandlers() {
    }

    static void register(ApiServer api) {
        Store s = api.store;

        // The user's feed: their own activities and those of the users and artists they track.
        api.on("GET", "me/activities", req -> {
            JsonObject user = req.user();
            Set<Integer> users = Store.ids(user, "tracked_users");
            users.add(user.get("id").getAsInt());
            Set<Integer> artists = Store.ids(user, "tracked_artists");
            return feed(s, req, s.activities, a -> users.contains(actor(a, "user_id")) || artists.contains(actor(a, "artist_id")));
        });
        api.on("GET", "users/{id}/activities", req -> {
            int id = Store.find(s.users, req.intParam("id"), "user").get("id").getAsInt();
            return feed(s, req, s.activities, a -> actor(a, "user_id") == id);
        });
        api.on("GET", "artists/{id}/activities", req -> {
            int id = Store.find(s.artists, req.intParam("id"), "artist").get("id").getAsInt();
            return feed(s, req, s.activities, a -> actor(a, "artist_id") == id || Store.num(a.getAsJsonObject("object"), "artist_id") == id);
        });
        api.on("GET", "events/{id}/activities", req -> {
            int id = Store.find(s.events, req.intParam("id"), "event").get("id").getAsInt();
            return feed(s, req, s.activities, a -> Store.num(a.getAsJsonObject("object"), "event_id") == id);
        });

        // A post by the user, on their feed or on an event's (artist_event_id).
        api.on("POST", "me/activities", req -> {
            JsonObject user = req.user();
            JsonObject body = req.bodyObject();
            JsonObject object = post(body);
            if (body.has("artist_event_id")) {
                object.addProperty("event_id", Store.find(s.events, body.get("artist_event_id").getAsInt(), "event").get("id").getAsInt());
            }
            JsonObject activity = addActivity(s, user, "user_post", "posted", object);
            return answer(s, user, List.of(activity), false);
        });
        // A post as an artist; the response model reads only "activity".
        api.on("POST", "artists/{id}/activities", req -> {
            JsonObject user = req.user();
            JsonObject artist = Store.find(s.artists, req.intParam("id"), "artist");
            JsonObject object = post(req.bodyObject());
            object.addProperty("artist_id", artist.get("id").getAsInt());
            JsonObject activity = addActivity(s, null, "artist_post", "posted", object);
            activity.getAsJsonObject("actor").addProperty("artist_id", artist.get("id").getAsInt());
            JsonObject out = new JsonObject();
            out.add("activity", item(s, activity, user));
            return out;
        });
        api.on("DELETE", "activities/{id}", req -> {
            JsonObject user = req.user();
            JsonObject activity = activity(s, req.intParam("id"));
            if (actor(activity, "user_id") != user.get("id").getAsInt()) throw new Fail(403, "not your activity");
            s.activities.remove(activity);
            JsonObject out = new JsonObject();
            out.addProperty("deleted", activity.get("id").getAsInt());
            return out;
        });

        api.on("POST", "activities/{id}/like", req -> like(s, req.user(), activity(s, req.intParam("id")), true));
        api.on("POST", "activities/{id}/unlike", req -> like(s, req.user(), activity(s, req.intParam("id")), false));
        // Likes of several activities at once: {"likes": [ids]} or {"unlikes": [ids]}.
        api.on("POST", "activities/{change}", req -> {
            JsonObject user = req.user();
            String change = req.params.get("change");
            if (!change.equals("likes") && !change.equals("unlikes")) throw new Fail(404, "no route for activities/" + change);
            JsonArray results = new JsonArray();
            JsonElement ids = req.bodyObject().get(change);
            if (ids != null && ids.isJsonArray()) {
                for (JsonElement id : ids.getAsJsonArray()) results.add(like(s, user, activity(s, id.getAsInt()), change.equals("likes")));
            }
            JsonObject out = new JsonObject();
            out.add("activities", results);
            return out;
        });
        api.on("GET", "activities/{id}/likes", req -> {
            JsonArray liked = new JsonArray();
            for (int id : Store.ids(activity(s, req.intParam("id")), "likes")) {
                if (s.users.containsKey(id)) liked.add(s.userView(s.users.get(id)));
            }
            JsonObject out = new JsonObject();
            out.add("liked", liked);
            return out;
        });

        // A user's report of an activity (or of a comment on it), kept on the activity for support.
        api.on("POST", "activities/{id}/report", req -> {
            JsonObject user = req.user();
            JsonObject activity = activity(s, req.intParam("id"));
            JsonObject report = req.bodyObject().deepCopy();
            if (Store.str(report, "message") == null || Store.str(report, "message").isEmpty()) throw new Fail(422, "empty report");
            report.addProperty("id", s.nextId());
            report.addProperty("user_id", user.get("id").getAsInt());
            if (!activity.has("reports")) activity.add("reports", new JsonArray());
            activity.getAsJsonArray("reports").add(report);
            JsonObject out = new JsonObject();
            out.add("report", report);
            return out;
        });

        api.on("GET", "activities/{id}/comments", req -> comments(s, activity(s, req.intParam("id"))));
        api.on("POST", "activities/{id}/comments", req -> {
            JsonObject user = req.user();
            JsonObject activity = activity(s, req.intParam("id"));
            String message = Store.str(req.bodyObject(), "message");
            if (message == null || message.isBlank()) throw new Fail(422, "empty comment");
            JsonObject comment = new JsonObject();
            comment.addProperty("id", s.nextId());
            comment.addProperty("user_id", user.get("id").getAsInt());
            comment.addProperty("media_id", Store.num(user, "media_id"));
            comment.addProperty("message", message);
            comment.addProperty("timestamp", s.now());
            activity.getAsJsonArray("comments").add(comment);
            JsonObject object = new JsonObject();
            object.addProperty("linked_activity_id", activity.get("id").getAsInt());
            notifyOwner(s, activity, user, "comment", "commented_on_your_activity", object);
            JsonObject out = new JsonObject();
            out.add("comment", comment);
            out.add("user", s.userView(user));
            return out;
        });
        api.on("DELETE", "activities/{activity}/comments/{comment}", req -> {
            JsonObject user = req.user();
            JsonObject activity = activity(s, req.intParam("activity"));
            JsonArray comments = activity.getAsJsonArray("comments");
            for (int i = 0; i < comments.size(); i++) {
                JsonObject c = comments.get(i).getAsJsonObject();
                if (c.get("id").getAsInt() != req.intParam("comment")) continue;
                if (Store.num(c, "user_id") != user.get("id").getAsInt() && actor(activity, "user_id") != user.get("id").getAsInt()) {
                    throw new Fail(403, "not your comment");
                }
                comments.remove(i);
                return comments(s, activity);
            }
            throw new Fail(404, "comment " + req.params.get("comment") + " not found");
        });

        api.on("GET", "me/notifications", req -> {
            JsonObject user = req.user();
            int id = user.get("id").getAsInt();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject n : s.notifications) if (Store.num(n, "user_id") == id) mine.add(n);
            JsonObject out = feed(s, req, mine, n -> true);
            // Reading the list marks what it shows as seen.
            for (JsonObject n : mine) n.addProperty("seen", true);
            return out;
        });
        api.on("GET", "me/notifications/count", req -> {
            int id = req.user().get("id").getAsInt();
            int unseen = 0;
            for (JsonObject n : s.notifications) if (Store.num(n, "user_id") == id && !n.get("seen").getAsBoolean()) unseen++;
            JsonObject out = new JsonObject();
            out.addProperty("count", unseen);
            return out;
        });
    }

    private static int actor(JsonObject activity, String key) {
        return Store.num(activity.getAsJsonObject("actor"), key);
    }

    private static JsonObject activity(Store s, int id) {
        for (JsonObject a : s.activities) if (a.get("id").getAsInt() == id) return a;
        throw new Fail(404, "activity " + id + " not found");
    }

    private static JsonObject post(JsonObject body) {
        String message = Store.str(body, "message");
        JsonObject media = body.has("media") && body.get("media").isJsonObject() ? body.getAsJsonObject("media") : null;
        if ((message == null || message.isBlank()) && media == null) throw new Fail(422, "empty post");
        JsonObject post = new JsonObject();
        post.addProperty("message", message);
        if (media != null) post.addProperty("media_url", Store.str(media, "url"));
        JsonObject object = new JsonObject();
        object.add("post", post);
        return object;
    }

    /** Puts a new activity of user at the top of the feeds. */
    static JsonObject addActivity(Store s, JsonObject user, String verb, String descriptionKey, JsonObject object) {
        JsonObject activity = new JsonObject();
        activity.addProperty("id", s.nextId());
        activity.addProperty("verb", verb);
        activity.addProperty("description_key", descriptionKey);
        JsonObject actor = new JsonObject();
        if (user != null) actor.addProperty("user_id", user.get("id").getAsInt());
        activity.add("actor", actor);
        activity.add("object", object);
        activity.addProperty("timestamp", s.now());
        activity.addProperty("stream_id", s.nextStreamId());
        activity.add("likes", new JsonArray());
        activity.add("comments", new JsonArray());
        s.activities.add(0, activity);
        return activity;
    }

    /** Adds a notification for recipient about what actor did. */
    static void notify(Store s, JsonObject recipient, JsonObject actor, String verb, String descriptionKey, JsonObject object) {
        JsonObject n = new JsonObject();
        n.addProperty("id", s.nextId());
        n.addProperty("user_id", recipient.get("id").getAsInt());
        n.addProperty("verb", verb);
        n.addProperty("description_key", descriptionKey);
        JsonObject who = new JsonObject();
        who.addProperty("user_id", actor.get("id").getAsInt());
        n.add("actor", who);
        n.add("object", object);
        n.addProperty("timestamp", s.now());
        n.addProperty("stream_id", s.nextStreamId());
        n.addProperty("seen", false);
        s.notifications.add(0, n);
    }

    private static void notifyOwner(Store s, JsonObject activity, JsonObject user, String verb, String key, JsonObject object) {
        JsonObject owner = s.users.get(actor(activity, "user_id"));
        if (owner != null && owner != user) notify(s, owner, user, verb, key, object);
    }

    private static JsonObject like(Store s, JsonObject user, JsonObject activity, boolean like) {
        Set<Integer> likes = Store.ids(activity, "likes");
        boolean changed = like ? likes.add(user.get("id").getAsInt()) : likes.remove(user.get("id").getAsInt());
        Store.setIds(activity, "likes", likes);
        if (like && changed) {
            JsonObject object = new JsonObject();
            object.addProperty("linked_activity_id", activity.get("id").getAsInt());
            notifyOwner(s, activity, user, "like", "likes_your_activity", object);
        }
        JsonObject out = new JsonObject();
        out.addProperty("id", activity.get("id").getAsInt());
        out.addProperty("like_count", likes.size());
        out.addProperty("is_liked", like);
        return out;
    }

    private static JsonObject comments(Store s, JsonObject activity) {
        JsonArray users = new JsonArray();
        JsonArray comments = new JsonArray();
        List<Integer> seen = new ArrayList<>();
        for (JsonElement c : activity.getAsJsonArray("comments")) {
            JsonObject comment = c.getAsJsonObject().deepCopy();
            JsonObject author = s.users.get(Store.num(comment, "user_id"));
            if (author != null) {
                comment.addProperty("media_id", Store.num(author, "media_id"));
                if (!seen.contains(author.get("id").getAsInt())) {
                    seen.add(author.get("id").getAsInt());
                    users.add(s.userView(author));
                }
            }
            comments.add(comment);
        }
        JsonObject out = new JsonObject();
        out.add("comments", comments);
        out.add("users", users);
        return out;
    }

    /**
     * One page of the activities that pass, newest first: limit of them (25 when not given) older
     * than before_stream_id or newer than after_stream_id.
     */
    private static JsonObject feed(Store s, Req req, List<JsonObject> all, Predicate<JsonObject> keep) {
        String before = req.query.get("before_stream_id");
        String after = req.query.get("after_stream_id");
        int limit = req.intQuery("limit", 25);
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject a : all) {
            String stream = a.get("stream_id").getAsString();
            if (before != null && stream.compareTo(before) >= 0) continue;
            if (after != null && stream.compareTo(after) <= 0) continue;
            if (keep.test(a)) matching.add(a);
        }
        List<JsonObject> page = matching.subList(0, Math.min(limit, matching.size()));
        return answer(s, req.optionalUser(), page, matching.size() > page.size());
    }

    private static JsonObject answer(Store s, JsonObject viewer, List<JsonObject> page, boolean hasMore) {
        Store.Related related = s.new Related(viewer);
        JsonArray groups = new JsonArray();
        JsonArray linkedItems = new JsonArray();
        for (JsonObject a : page) {
            JsonObject group = new JsonObject();
            group.addProperty("group_id", "activity:" + a.get("id").getAsInt());
            group.addProperty("verb", a.get("verb").getAsString());
            JsonArray items = new JsonArray();
            items.add(item(s, a, viewer));
            group.add("activities", items);
            group.addProperty("like_count", Store.ids(a, "likes").size());
            group.addProperty("is_liked", viewer != null && Store.ids(a, "likes").contains(viewer.get("id").getAsInt()));
            groups.add(group);
            name(s, related, a);
            int linked = Store.num(a.getAsJsonObject("object"), "linked_activity_id");
            for (JsonObject other : s.activities) {
                if (linked != 0 && other.get("id").getAsInt() == linked) linkedItems.add(item(s, other, viewer));
            }
        }
        JsonObject out = new JsonObject();
        out.add("feed", groups);
        // The activities that the items link to (a liked or commented post), as item records.
        out.add("linked_activities", linkedItems);
        JsonObject pagination = new JsonObject();
        pagination.addProperty("newest_stream_id", page.isEmpty() ? null : page.get(0).get("stream_id").getAsString());
        pagination.addProperty("oldest_stream_id", page.isEmpty() ? null : page.get(page.size() - 1).get("stream_id").getAsString());
        pagination.addProperty("has_more", hasMore);
        out.add("pagination", pagination);
        return related.into(out);
    }

    /** Collects what an activity names (actor, object, linked activity) into related. */
    private static void name(Store s, Store.Related related, JsonObject a) {
        related.user(actor(a, "user_id"));
        related.artist(actor(a, "artist_id"));
        JsonObject object = a.getAsJsonObject("object");
        related.user(Store.num(object, "user_id"));
        related.artist(Store.num(object, "artist_id"));
        related.venue(Store.num(object, "venue_id"));
        JsonObject event = s.events.get(Store.num(object, "event_id"));
        if (event != null) related.event(event);
        int linked = Store.num(object, "linked_activity_id");
        for (JsonObject other : s.activities) {
            if (linked != 0 && other.get("id").getAsInt() == linked) name(s, related, other);
        }
    }

    /**
     * The actor as a feed answer names it: the artist's or the user's record under "artist" or
     * "user" (the app reads the actor's name and image from it), else the stored ids.
     */
    private static JsonObject actorRecord(Store s, JsonObject a, JsonObject viewer) {
        JsonObject actor = new JsonObject();
        JsonObject artist = s.artists.get(actor(a, "artist_id"));
        JsonObject user = s.users.get(actor(a, "user_id"));
        if (artist != null) actor.add("artist", s.artistView(artist, viewer));
        else if (user != null) actor.add("user", s.userView(user));
        else return a.getAsJsonObject("actor").deepCopy();
        return actor;
    }

    /** An activity as the app's feed item model reads it. */
    private static JsonObject item(Store s, JsonObject a, JsonObject viewer) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"id", "verb", "description_key", "timestamp", "stream_id"}) item.add(key, a.get(key));
        item.addProperty("category", a.get("verb").getAsString());
        Set<Integer> likes = Store.ids(a, "likes");
        item.addProperty("like_count", likes.size());
        item.addProperty("comment_count", a.has("comments") ? a.getAsJsonArray("comments").size() : 0);
        item.addProperty("is_liked", viewer != null && likes.contains(viewer.get("id").getAsInt()));
        item.addProperty("seen", a.has("seen") && a.get("seen").getAsBoolean());
        item.add("actor", actorRecord(s, a, viewer));
        JsonObject object = a.getAsJsonObject("object").deepCopy();
        if (object.has("post")) object.getAsJsonObject("post").addProperty("activity_id", a.get("id").getAsInt());
        item.add("object", object);
        return item;
    }
}
