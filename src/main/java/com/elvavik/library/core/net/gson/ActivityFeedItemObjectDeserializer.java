package com.elvavik.library.core.net.gson;

import com.elvavik.library.core.model.ActivityFeedItemObject;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.Map;

import unnamed.DeserializationContext;
import unnamed.GsonProvider;
import unnamed.JsonDeserializer;
import unnamed.JsonNode;
import unnamed.JsonReadException;

public class ActivityFeedItemObjectDeserializer implements JsonDeserializer<ActivityFeedItemObject> {

    @Override
    public ActivityFeedItemObject deserialize(JsonNode json, Type type, DeserializationContext context) throws JsonReadException {
        // Gson fills the ordinary fields first. The ids and place below are then set from the raw
        // JSON, so they replace whatever Gson gave the same setters.
        ActivityFeedItemObject obj = GsonProvider.createGson(ActivityFeedItemObject.class).fromJson(json, ActivityFeedItemObject.class);

        for (Map.Entry<String, JsonNode> objectEntry : json.getAsJsonObject().entrySet()) {
            JsonNode value = objectEntry.getValue();
            // JSON null ids are skipped, so getAsInt is never called on a null and the Gson value
            // stays.
            if (value.isJsonNull()) {
                continue;
            }

            // Keys not listed here keep what Gson produced. Note that "linked_activity_id" feeds
            // setLinkedItemId.
            switch (objectEntry.getKey()) {
                case "user_id":
                    obj.setUserId(value.getAsInt());
                    break;
                case "artist_id":
                    obj.setArtistId(value.getAsInt());
                    break;
                case "event_id":
                    obj.setEventId(value.getAsInt());
                    break;
                case "tour_trailer_media_id":
                    obj.setTourTrailerMediaId(value.getAsInt());
                    break;
                case "linked_activity_id":
                    obj.setLinkedItemId(value.getAsInt());
                    break;
                case "venue_id":
                    obj.setVenueId(value.getAsInt());
                    break;
            }
        }

        if (json.getAsJsonObject().has("place")) {
            JsonNode placeNode = json.getAsJsonObject().getAsJsonObject("place");
            if (placeNode.isJsonObject()) {
                JsonObject place = placeNode.getAsJsonObject();
                JsonNode locationNode = place.get("location");
                JsonNode latitudeNode = place.get("latitude");
                JsonNode longitudeNode = place.get("longitude");
                // A value that is not a primitive falls back to a null location or a coordinate of
                // 0.
                String location = locationNode.isJsonPrimitive() ? locationNode.getAsString() : null;
                double latitude = latitudeNode.isJsonPrimitive() ? latitudeNode.getAsDouble() : 0d;
                double longitude = longitudeNode.isJsonPrimitive() ? longitudeNode.getAsDouble() : 0d;
                obj.setLocation(location);
                obj.setLatitude(latitude);
                obj.setLongitude(longitude);
            }
        }

        return obj;
    }
}
