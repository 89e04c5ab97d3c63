/*
 * Parses a MakePostResponse with a Gson from GsonProvider.createGson. Each returned feed group
 * then gets a temporary id made of "temp:user_post:" followed by the current time in milliseconds.
 */
package com.elvavik.library.core.net.gson;

import com.elvavik.library.core.model.ActivityFeedGroup;
import com.elvavik.library.core.model.MakePostResponse;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import com.google.gson.JsonDeserializationContext;
import unnamed.GsonProvider;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

public class MakePostResponseDeserializer implements JsonDeserializer<MakePostResponse> {
    @Override
    public MakePostResponse deserialize(JsonElement json, Type type,
                                        JsonDeserializationContext context) throws JsonParseException {
        Gson gson = GsonProvider.createGson(MakePostResponse.class);
        MakePostResponse response = gson.fromJson(json, MakePostResponse.class);
        if (response.getGroups() != null) {
            for (ActivityFeedGroup group : response.getGroups()) {
                // The clock is read once per group, so groups handled within the same millisecond
                // share an id; two groups at 1000 ms both get "temp:user_post:1000".
                group.setGroupId("temp:user_post:" + System.currentTimeMillis());
            }
        }

        return response;
    }
}
