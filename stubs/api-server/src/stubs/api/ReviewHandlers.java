/*
 * Part of the stand-in API server (stubs/api-server): fans' reviews of past events, as ReviewsApi
 * calls them. A review is a feed activity of the verb "rate" (object: event_id and a post with the
 * rating and the comment), so it shows in the feeds and takes likes and comments like any other.
 */
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubs.api.ApiServer.Fail;
import stubs.api.ApiServer.Req;

final class ReviewHandlers {

    private ReviewHandlers() {
    }

    static void register(ApiServer api) {
        Store s = api.store;

        // An artist's reviews, newest first, limit a page; the cursor is the stream id of the last one sent.
        api.on("GET", "artists/{id}/reviews", req -> {
            int artistId = Store.find(s.artists, req.intParam("id"), "artist").get("id").getAsInt();
            String cursor = req.query.get("cursor");
            int limit = Math.max(1, req.intQuery("limit", 20));
            List<JsonObject> reviews = new ArrayList<>();
            for (JsonObject a : s.activities) {
                JsonObject event = "rate".equals(Store.str(a, "verb")) ? s.events.get(eventId(a)) : null;
                if (event == null || Store.num(event, "artist_id") != artistId) continue;
                if (cursor == null || a.get("stream_id").getAsString().compareTo(cursor) < 0) reviews.add(a);
            }
            JsonObject viewer = req.optionalUser();
            Store.Related related = s.new Related(viewer);
            JsonArray page = new JsonArray();
            for (JsonObject a : reviews.subList(0, Math.min(limit, reviews.size()))) {
                page.add(review(a, viewer));
                related.event(s.events.get(eventId(a)));
                related.user(Store.num(a.getAsJsonObject("actor"), "user_id"));
            }
            JsonObject out = new JsonObject();
            out.add("reviews", page);
            if (reviews.size() > limit) {
                JsonObject next = new JsonObject();
                next.addProperty("cursor", reviews.get(limit - 1).get("stream_id").getAsString());
                JsonObject links = new JsonObject();
                links.add("next", next);
                out.add("_links", links);
            }
            return related.into(out);
        });

        // The signed-in user's review of an event; "review" is null while there is none.
        api.on("GET", "me/events/{id}/review", req -> {
            JsonObject user = req.user();
            JsonObject event = Store.find(s.events, req.intParam("id"), "event");
            JsonObject found = reviewOf(s, user, event.get("id").getAsInt());
            JsonObject out = new JsonObject();
            out.add("review", found == null ? null : review(found, user));
            return out;
        });

        // Rates an event: {"rating": 1-5, "comment": text or null, "media": {"url": ...}}. A user's
        // second rating of the same event replaces the first.
        api.on("POST", "events/{id}/rate", req -> {
            JsonObject user = req.user();
            JsonObject event = Store.find(s.events, req.intParam("id"), "event");
            JsonObject body = req.bodyObject();
            float rating = body.has("rating") && !body.get("rating").isJsonNull() ? body.get("rating").getAsFloat() : 0;
            if (rating <= 0 || rating > 5) throw new Fail(422, "rating must be more than 0 and at most 5");
            JsonObject post = new JsonObject();
            post.addProperty("rating", rating);
            post.addProperty("message", Store.str(body, "comment"));
            if (body.has("media") && body.get("media").isJsonObject()) {
                post.addProperty("media_url", Store.str(body.getAsJsonObject("media"), "url"));
            }
            JsonObject object = new JsonObject();
            object.addProperty("event_id", event.get("id").getAsInt());
            object.add("post", post);
            JsonObject activity = reviewOf(s, user, event.get("id").getAsInt());
            if (activity != null) {
                activity.add("object", object);
                activity.addProperty("timestamp", s.now());
            } else {
                activity = FeedHandlers.addActivity(s, user, "rate", "rated_event", object);
            }
            JsonObject out = new JsonObject();
            out.add("review", review(activity, user));
            return out;
        });
    }

    private static int eventId(JsonObject activity) {
        return Store.num(activity.getAsJsonObject("object"), "event_id");
    }

    private static JsonObject reviewOf(Store s, JsonObject user, int eventId) {
        for (JsonObject a : s.activities) {
            if ("rate".equals(Store.str(a, "verb")) && eventId(a) == eventId
                    && Store.num(a.getAsJsonObject("actor"), "user_id") == user.get("id").getAsInt()) {
                return a;
            }
        }
        return null;
    }

    /** A review activity as the app's Review model reads it. */
    private static JsonObject review(JsonObject a, JsonObject viewer) {
        JsonObject post = a.getAsJsonObject("object").getAsJsonObject("post");
        List<Integer> likes = new ArrayList<>(Store.ids(a, "likes"));
        JsonObject r = new JsonObject();
        r.addProperty("activity_id", a.get("id").getAsInt());
        r.addProperty("event_id", eventId(a));
        r.addProperty("user_id", Store.num(a.getAsJsonObject("actor"), "user_id"));
        r.add("rating", post.get("rating"));
        r.addProperty("message", Store.str(post, "message"));
        r.addProperty("media_id", Store.num(post, "media_id"));
        r.addProperty("timestamp", Store.str(a, "timestamp"));
        r.addProperty("like_count", likes.size());
        r.addProperty("is_liked", viewer != null && likes.contains(viewer.get("id").getAsInt()));
        r.addProperty("comment_count", a.has("comments") ? a.getAsJsonArray("comments").size() : 0);
        return r;
    }
}
