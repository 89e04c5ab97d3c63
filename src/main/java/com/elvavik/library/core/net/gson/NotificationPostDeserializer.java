package com.elvavik.library.core.net.gson;

import com.elvavik.library.core.model.Post;
import com.elvavik.library.core.model.PostGson;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import unnamed.DeserializationContext;
import unnamed.JsonDeserializer;
import unnamed.JsonNode;
import unnamed.JsonReadException;

public class NotificationPostDeserializer implements JsonDeserializer<Post> {
    @Override
    public Post deserialize(JsonNode json, Type type,
                            DeserializationContext context) throws JsonReadException {
        // The post is read as PostGson with a plain Gson. Only the activity id, message, media id
        // and rating are copied into Post; all other fields are dropped.
        final Type typeOfSrc = new TypeToken<PostGson>() {
        }.getType();
        Gson gson = new Gson();
        PostGson apiPost = gson.fromJson(json, typeOfSrc);
        return new Post(apiPost.mActivityId, apiPost.getMessage(), apiPost.mMediaId, apiPost.mRating);
    }
}
