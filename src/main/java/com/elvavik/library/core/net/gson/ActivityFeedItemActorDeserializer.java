package com.elvavik.library.core.net.gson;

import com.elvavik.library.core.model.ActivityFeedItemActor;
import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.User;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;

import unnamed.DeserializationContext;
import unnamed.GsonProvider;
import unnamed.JsonDeserializer;
import unnamed.JsonNode;
import unnamed.JsonReadException;
import unnamed.Log2;

/**
 * Builds an actor from an object expected to carry a single key: a nested user or artist, or just
 * a user or artist id.
 */
public class ActivityFeedItemActorDeserializer implements JsonDeserializer<ActivityFeedItemActor> {

    @Override
    public ActivityFeedItemActor deserialize(JsonNode json, Type type, DeserializationContext context) throws JsonReadException {
        Gson gson = GsonProvider.createGson(ActivityFeedItemActor.class);

        ActivityFeedItemActor actor = new ActivityFeedItemActor();

        // Only the first key of the actor object is read
        Iterator<Map.Entry<String, JsonNode>> iterator = json.getAsJsonObject().entrySet().iterator();
        // An empty object returns an actor with nothing set.
        if (iterator.hasNext()) {
            Map.Entry<String, JsonNode> objectEntry = iterator.next();
            switch (objectEntry.getKey()) {
                case "user":
                    actor.setUser(gson.fromJson(objectEntry.getValue(), User.class));
                    break;
                case "artist":
                    actor.setArtist(gson.fromJson(objectEntry.getValue(), ArtistStub.class));
                    break;
                case "user_id":
                    actor.setUserId(objectEntry.getValue().getAsInt());
                    break;
                case "artist_id":
                    actor.setArtistId(objectEntry.getValue().getAsInt());
                    break;
                // Unknown keys are reported rather than thrown, so the feed still parses with a
                // blank actor.
                default:
                    Log2.reportException(new Exception("unhandled actor key: " + objectEntry.getKey()));
                    break;
            }
        }

        return actor;
    }
}
