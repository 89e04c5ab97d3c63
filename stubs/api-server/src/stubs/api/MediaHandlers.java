/*
 * Part of the stand-in API server (stubs/api-server): the signed-in user's pay-per-view accesses
 * (the streamed events whose access the user holds, a user's "ppv_accesses" in data.json), as the
 * app's GetPpvAccessesTask fetches them.
 */
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class MediaHandlers {

    private MediaHandlers() {
    }

    static void register(ApiServer api) {
        api.on("GET", "me/ppv_accesses", req -> {
            JsonArray ids = new JsonArray();
            for (int id : Store.ids(req.user(), "ppv_accesses")) ids.add(id);
            JsonObject out = new JsonObject();
            out.add("event_ids", ids);
            return out;
        });
    }
}
