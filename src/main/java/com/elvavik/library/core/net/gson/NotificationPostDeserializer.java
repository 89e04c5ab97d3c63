/*
 * Converts a post JSON object into a Post by parsing it as PostGson with a plain Gson. Only its
 * activity id, message, media id and rating are passed to the Post constructor, so any other
 * PostGson fields are dropped.
 */
package com.elvavik.library.core.net.gson;

import com.elvavik.library.core.model.Post;
import com.elvavik.library.core.model.PostGson;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

public class NotificationPostDeserializer implements JsonDeserializer<Post> {
    @Override
    public Post deserialize(JsonElement json, Type type,
                            JsonDeserializationContext context) throws JsonParseException {
        final Type typeOfSrc = new TypeToken<PostGson>() {
        }.getType();
        Gson gson = new Gson();
        PostGson apiPost = gson.fromJson(json, typeOfSrc);
        return new Post(apiPost.mActivityId, apiPost.getMessage(), apiPost.mMediaId, apiPost.mRating);
    }
}
