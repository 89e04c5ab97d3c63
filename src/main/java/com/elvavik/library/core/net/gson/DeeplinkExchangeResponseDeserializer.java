/*
 * Parses a DeeplinkExchangeResponse with a Gson that maps any Post through
 * NotificationPostDeserializer. It then copies the response's own artist and venue stubs onto its
 * event stub.
 */
package com.elvavik.library.core.net.gson;

import com.elvavik.library.core.model.DeeplinkExchangeResponse;
import com.elvavik.library.core.model.Post;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

public class DeeplinkExchangeResponseDeserializer implements JsonDeserializer<DeeplinkExchangeResponse> {

    @Override
    public DeeplinkExchangeResponse deserialize(JsonElement json, Type type,
                                                JsonDeserializationContext context) throws JsonParseException {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Post.class, new NotificationPostDeserializer())
                .create();

        DeeplinkExchangeResponse response = gson.fromJson(json, DeeplinkExchangeResponse.class);

        // The artist and venue stubs are held beside the event stub on the response, and this step
        // is what links them to the event. Without an event stub nothing is linked, and a null
        // artist or venue stub is copied across as null.
        if (response.getEventStub() != null) {
            response.getEventStub().setArtistStub(response.getArtistStub());
            response.getEventStub().setVenueStub(response.getVenueStub());
        }

        return response;
    }
}
