/*
 * Parses recommended events with a plain Gson, then walks the raw "events" array. From it, it
 * builds a map from each event id to that event's "based_on" string and sets the map on the
 * response.
 */
package com.elvavik.library.core.net.gson;

import com.elvavik.library.core.model.RecommendedEventsResponse;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.HashMap;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

public class RecommendedEventsResponseDeserializer implements JsonDeserializer<RecommendedEventsResponse> {

    @Override
    public RecommendedEventsResponse deserialize(JsonElement json, Type type,
                                                 JsonDeserializationContext context) throws JsonParseException {
        Gson gson = new Gson();
        RecommendedEventsResponse response = gson.fromJson(json, RecommendedEventsResponse.class);

        HashMap<Integer, String> basedOnMap = new HashMap<>();
        // The JSON must hold an "events" array of objects, and an event that has based_on needs a
        // numeric id.
        JsonArray array = json.getAsJsonObject().getAsJsonArray("events");
        for (JsonElement event : array) {
            JsonObject obj = event.getAsJsonObject();
            JsonElement basedOn = obj.get("based_on");

            // Events whose based_on is missing or null are left out of the map, so
            // [{"id":3,"based_on":"x"},{"id":4}] yields {3="x"}. A repeated id keeps the last
            // value.
            if (basedOn != null && !basedOn.isJsonNull()) {
                basedOnMap.put(obj.getAsJsonPrimitive("id").getAsInt(),
                        obj.getAsJsonPrimitive("based_on").getAsString());
            }
        }

        response.setBasedOnMap(basedOnMap);

        return response;
    }
}
