/*
 * Part of the stand-in API server (stubs/api-server): a user's report of an artist's event that the
 * app doesn't list (a ticket link, or a date and city), kept on the artist for support.
 */
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubs.api.ApiServer.Fail;

final class MissingEventHandlers {

    private MissingEventHandlers() {
    }

    static void register(ApiServer api) {
        Store s = api.store;

        // {"message": one "- field: value" line per field the user filled}; an empty message is refused.
        api.on("POST", "artists/{id}/missing_events", req -> {
            JsonObject user = req.user();
            JsonObject artist = Store.find(s.artists, req.intParam("id"), "artist");
            String message = Store.str(req.bodyObject(), "message");
            if (message == null || message.trim().isEmpty()) throw new Fail(422, "empty report");
            JsonObject report = new JsonObject();
            report.addProperty("id", s.nextId());
            report.addProperty("user_id", user.get("id").getAsInt());
            report.addProperty("message", message);
            if (!artist.has("missing_events")) artist.add("missing_events", new JsonArray());
            artist.getAsJsonArray("missing_events").add(report);
            JsonObject out = new JsonObject();
            out.add("report", report);
            return out;
        });
    }
}
