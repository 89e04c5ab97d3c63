package com.elvavik.library.core.net.gson;

import com.elvavik.library.core.model.RecommendedEventsResponse;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.HashMap;

import unnamed.DeserializationContext;
import unnamed.JsonDeserializer;
import unnamed.JsonNode;
import unnamed.JsonReadException;

public class RecommendedEventsResponseDeserializer implements JsonDeserializer<RecommendedEventsResponse> {

    @Override
    public RecommendedEventsResponse deserialize(JsonNode json, Type type,
                                                 DeserializationContext context) throws JsonReadException {
        Gson gson = new Gson();
        RecommendedEventsResponse response = gson.fromJson(json, RecommendedEventsResponse.class);

        // Maps an event id to its "based_on" string. Events whose based_on is missing or null are
        // left out. The map is set even when empty, and a repeated id keeps the last value.
        HashMap<Integer, String> basedOnMap = new HashMap<>();
        JsonArray array = json.getAsJsonObject().getAsJsonArray("events");
        for (JsonNode event : array) {
            JsonObject obj = event.getAsJsonObject();
            JsonNode basedOn = obj.get("based_on");

            if (basedOn != null && !basedOn.isJsonNull()) {
                basedOnMap.put(obj.getAsJsonPrimitive("id").getAsInt(),
                        obj.getAsJsonPrimitive("based_on").getAsString());
            }
        }

        response.setBasedOnMap(basedOnMap);

        return response;
    }
}
