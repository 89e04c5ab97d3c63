/*
 * Parses a NotificationPayload with a Gson that maps Post values through
 * NotificationPostDeserializer. It then attaches the payload's artist and venue stubs to its event
 * stub so that the event carries them.
 */
package com.elvavik.library.core.net.gson;

import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.NotificationPayload;
import com.elvavik.library.core.model.Post;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

public class NotificationPayloadDeserializer implements JsonDeserializer<NotificationPayload> {

    @Override
    public NotificationPayload deserialize(JsonElement json, Type type,
                                           JsonDeserializationContext context) throws JsonParseException {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Post.class, new NotificationPostDeserializer())
                .create();

        NotificationPayload payload = gson.fromJson(json, NotificationPayload.class);
        EventStub eventStub = payload.getEventStub();
        // Without an event stub, the artist and venue stubs stay only on the payload. With one, a
        // null artist or venue stub is still set on it, replacing what the parse gave the event
        // stub.
        if (eventStub != null) {
            eventStub.setArtistStub(payload.getArtistStub());
            eventStub.setVenueStub(payload.getVenueStub());
        }
        return payload;
    }
}
