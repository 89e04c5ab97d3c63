/*
 * Turns an activity-feed actor JSON object into an ActivityFeedItemActor by reading its first key
 * and filling in the matching user, artist or id field. Nested user and artist objects are parsed
 * by a Gson from GsonProvider.createGson, not by the context that is passed in.
 */
package com.elvavik.library.core.net.gson;

import com.elvavik.library.core.model.ActivityFeedItemActor;
import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.User;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;

import com.google.gson.JsonDeserializationContext;
import unnamed.GsonProvider;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import unnamed.Log2;

public class ActivityFeedItemActorDeserializer implements JsonDeserializer<ActivityFeedItemActor> {

    @Override
    public ActivityFeedItemActor deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        Gson gson = GsonProvider.createGson(ActivityFeedItemActor.class);

        ActivityFeedItemActor actor = new ActivityFeedItemActor();

        // Only the first key of the actor object is read
        Iterator<Map.Entry<String, JsonElement>> iterator = json.getAsJsonObject().entrySet().iterator();
        // An empty object yields an actor with nothing set, and keys after the first are ignored.
        // For {"user_id": 5, "artist_id": 9}, only userId 5 is set.
        if (iterator.hasNext()) {
            Map.Entry<String, JsonElement> objectEntry = iterator.next();
            switch (objectEntry.getKey()) {
                case "user":
                    actor.setUser(gson.fromJson(objectEntry.getValue(), User.class));
                    break;
                case "artist":
                    actor.setArtist(gson.fromJson(objectEntry.getValue(), ArtistStub.class));
                    break;
                case "user_id":
                    // getAsInt throws for a JSON null or a non-numeric value, so an id key must
                    // hold a number.
                    actor.setUserId(objectEntry.getValue().getAsInt());
                    break;
                case "artist_id":
                    actor.setArtistId(objectEntry.getValue().getAsInt());
                    break;
                default:
                    // An unknown first key is passed to Log2.reportException instead of being
                    // thrown, and the actor is still returned empty.
                    Log2.reportException(new Exception("unhandled actor key: " + objectEntry.getKey()));
                    break;
            }
        }

        return actor;
    }
}
