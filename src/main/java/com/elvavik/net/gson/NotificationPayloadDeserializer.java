/*
 * Deserializes a notification payload with a plain Gson. When it holds an event stub, the
 * payload's artist and venue stubs are attached to that stub so they can be reached from the
 * event.
 */
package com.elvavik.net.gson;

import com.elvavik.object.EventStub;
import com.elvavik.object.NotificationPayload;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class NotificationPayloadDeserializer implements JsonDeserializer<NotificationPayload>  {

    public NotificationPayloadDeserializer(){}

    @Override
    public NotificationPayload deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // Do standard gson deserialization
        Gson gson = new Gson();
        // A fresh Gson has none of the factory's adapters, which keeps this call from entering
        // this deserializer again.
        NotificationPayload payload = gson.fromJson(json, NotificationPayload.class);

        EventStub eventStub = payload.getEventStub();
        // With no event stub, the artist and venue stubs stay only on the payload.
        if (eventStub != null) {
            // Push Artist/Venue into EventStub
            eventStub.setArtistStub(payload.getArtistStub());
            eventStub.setVenueStub(payload.getVenueStub());
        }

        return payload;
    }
}
