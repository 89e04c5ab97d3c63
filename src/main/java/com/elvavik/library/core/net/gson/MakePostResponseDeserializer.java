package com.elvavik.library.core.net.gson;

import com.elvavik.library.core.model.ActivityFeedGroup;
import com.elvavik.library.core.model.MakePostResponse;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import unnamed.DeserializationContext;
import unnamed.GsonProvider;
import unnamed.JsonDeserializer;
import unnamed.JsonNode;
import unnamed.JsonReadException;

public class MakePostResponseDeserializer implements JsonDeserializer<MakePostResponse> {
    @Override
    public MakePostResponse deserialize(JsonNode json, Type type,
                                        DeserializationContext context) throws JsonReadException {
        Gson gson = GsonProvider.createGson(MakePostResponse.class);
        MakePostResponse response = gson.fromJson(json, MakePostResponse.class);
        if (response.getGroups() != null) {
            for (ActivityFeedGroup group : response.getGroups()) {
                // Each group gets "temp:user_post:" plus the current milliseconds. Groups in one
                // response usually share the same id. The prefix matches
                // PostAsArtistResponseDeserializer.
                group.setGroupId("temp:user_post:" + System.currentTimeMillis());
            }
        }

        return response;
    }
}
