/*
 * Builds a PostAsArtistResponse from the "activity" object of the reply. The activity is parsed
 * into an ActivityFeedItem, given a temporary stream id and wrapped in a new ActivityFeedGroup
 * with the verb "artist_post". The actor's artist id is then copied onto the response.
 */
package com.elvavik.library.core.net.gson;

import com.elvavik.library.core.model.ActivityFeedGroup;
import com.elvavik.library.core.model.ActivityFeedItem;
import com.elvavik.library.core.model.ActivityFeedItemActor;
import com.elvavik.library.core.model.PostAsArtistResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import com.google.gson.JsonDeserializationContext;
import unnamed.GsonProvider;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

/**
 * This deserializer helps create a {@link com.elvavik.library.core.model.ActivityFeedGroup} object from the
 * response of API method.
 */
public class PostAsArtistResponseDeserializer implements JsonDeserializer<PostAsArtistResponse> {

    @Override
    public PostAsArtistResponse deserialize(JsonElement json, Type type, JsonDeserializationContext context)
            throws JsonParseException {
        Gson gson = GsonProvider.createGson(PostAsArtistResponse.class);

        JsonObject parentObj = json.getAsJsonObject();
        JsonObject actObj = parentObj.getAsJsonObject("activity");
        ActivityFeedItem activityFeedItem = gson.fromJson(actObj, ActivityFeedItem.class);
        // One "temp:user_post:" plus milliseconds string serves as both the item's stream id and
        // the group's id, which keeps them matched; at 1000 ms both become "temp:user_post:1000".
        String tempStreamId = "temp:user_post:" + System.currentTimeMillis();
        activityFeedItem.setStreamId(tempStreamId);

        ActivityFeedGroup activityFeedGroup = new ActivityFeedGroup();
        activityFeedGroup.addActivityItem(activityFeedItem);
        activityFeedGroup.setGroupId(tempStreamId);
        activityFeedGroup.setVerb("artist_post");

        PostAsArtistResponse response = new PostAsArtistResponse();
        response.setActivityFeedGroup(activityFeedGroup);
        // The parsed activity must carry an actor, because its artist id is read from it directly.
        ActivityFeedItemActor actor = activityFeedItem.getActor();
        response.setArtistId(actor.getArtistId());

        return response;
    }
}
