/*
 * Builds an ActivityFeedItemObject in two passes. A Gson from GsonProvider.createGson first maps
 * the object, and then the raw JSON is walked again to copy numeric id keys and the nested place
 * fields onto it through setters. Values from the second pass are set after the first pass, so
 * they replace whatever it mapped for those fields.
 */
package com.elvavik.library.core.net.gson;

import com.elvavik.library.core.model.ActivityFeedItemObject;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.Map;

import com.google.gson.JsonDeserializationContext;
import unnamed.GsonProvider;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

public class ActivityFeedItemObjectDeserializer implements JsonDeserializer<ActivityFeedItemObject> {

    @Override
    public ActivityFeedItemObject deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        ActivityFeedItemObject obj = GsonProvider.createGson(ActivityFeedItemObject.class).fromJson(json, ActivityFeedItemObject.class);

        // Every key is visited in JSON order, and keys not listed in the switch are left to the
        // first pass. Null values are skipped so that getAsInt never sees a JsonNull. For example,
        // {"event_id": 12, "venue_id": null} sets eventId to 12 and leaves venueId untouched.
        for (Map.Entry<String, JsonElement> objectEntry : json.getAsJsonObject().entrySet()) {
            JsonElement value = objectEntry.getValue();
            if (value.isJsonNull()) {
                continue;
            }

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

        // place is read only when it is an object. A missing or non-primitive location becomes
        // null, and missing coordinates become 0.0, so {"place":{"latitude": 59.9}} sets location
        // null, latitude 59.9 and longitude 0. If place is not an object, none of the three
        // setters is called.
        if (json.getAsJsonObject().has("place")) {
            JsonElement placeNode = json.getAsJsonObject().get("place");
            if (placeNode.isJsonObject()) {
                JsonObject place = placeNode.getAsJsonObject();
                JsonElement locationNode = place.get("location");
                JsonElement latitudeNode = place.get("latitude");
                JsonElement longitudeNode = place.get("longitude");
                String location = locationNode != null && locationNode.isJsonPrimitive() ? locationNode.getAsString() : null;
                double latitude = latitudeNode != null && latitudeNode.isJsonPrimitive() ? latitudeNode.getAsDouble() : 0d;
                double longitude = longitudeNode != null && longitudeNode.isJsonPrimitive() ? longitudeNode.getAsDouble() : 0d;
                obj.setLocation(location);
                obj.setLatitude(latitude);
                obj.setLongitude(longitude);
            }
        }

        return obj;
    }
}
