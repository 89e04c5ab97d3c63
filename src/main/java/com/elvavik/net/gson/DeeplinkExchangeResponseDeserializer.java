/*
 * Deserializes a deeplink exchange response with a plain Gson. When it holds an event stub, the
 * response's top-level artist and venue stubs are attached to that stub, so they can be reached
 * from the event.
 */
package com.elvavik.net.gson;

import com.elvavik.object.DeeplinkExchangeResponse;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class DeeplinkExchangeResponseDeserializer implements JsonDeserializer<DeeplinkExchangeResponse> {

    public DeeplinkExchangeResponseDeserializer(){}

    @Override
    public DeeplinkExchangeResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Gson gson = new Gson();
        // A fresh Gson has none of the factory's adapters, so this call does not enter this
        // deserializer again.
        DeeplinkExchangeResponse response = gson.fromJson(json, DeeplinkExchangeResponse.class);

        // With no event stub, the artist and venue stubs remain only on the response.
        if(response.getEventStub() != null){
            /**
             * Populate venue and artist stub in EventStub
             */
            response.getEventStub().setArtistStub(response.getArtistStub());
            response.getEventStub().setVenueStub(response.getVenueStub());
        }

        return response;
    }
}
