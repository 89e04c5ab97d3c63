package com.elvavik.library.core.net.gson;

import com.elvavik.library.core.model.CloudResponse;
import com.elvavik.library.core.model.Tracker;
import com.elvavik.library.core.preference.AppPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonDeserializationContext;
import unnamed.GsonProvider;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

/**
 * In the /cloud response json, "tracked" is a key attached to the artist object.
 * It signifies whether or not the user is already tracking that artist.
 * <p>
 * After GSON deserializes the object as normal, the json is parsed again
 * to build the trackers from the "tracked" flags.
 */
public class CloudResponseDeserializer implements JsonDeserializer<CloudResponse> {

    @Override
    public CloudResponse deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        Gson gson = GsonProvider.createGson(CloudResponse.class);
        CloudResponse response = gson.fromJson(json, CloudResponse.class);

        JsonElement embedded = json.getAsJsonObject().get("_embedded");

        // The artists array is read a second time because Gson ignores the "tracked" flag.
        if (embedded != null && embedded.isJsonObject()) {
            JsonArray artists = embedded.getAsJsonObject().getAsJsonArray("artists");
            // The user id is read from preferences at parse time, so every tracker gets the
            // current user's id.
            int userId = AppPreferences.peekInstance().getUserId();
            // This stays null when no artist is tracked, so setTrackers then receives null rather
            // than an empty list.
            List<Tracker> trackers = null;
            for (JsonElement node : artists) {
                JsonObject artist = node.getAsJsonObject();
                boolean isTracked = node.getAsJsonObject().getAsJsonPrimitive("tracked").getAsBoolean();
                if (isTracked) {
                    if (trackers == null) {
                        trackers = new ArrayList<>();
                    }

                    int artistId = artist.getAsJsonPrimitive("id").getAsInt();
                    trackers.add(new Tracker(userId, artistId, 1));
                }
            }

            // Trackers are dropped when the response has no embedded stubs.
            if (response.getEmbeddedStubs() != null) {
                response.getEmbeddedStubs().setTrackers(trackers);
            }
        }

        return response;
    }

}
