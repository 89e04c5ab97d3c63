/*
 * Deserializes a TicketmasterCartCertificate from the object stored under the certificate key of
 * the incoming element.
 */
package com.elvavik.library.ticketing.ticketmaster.net.gson;

import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterCartCertificate;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import unnamed.JsonUtils;

import java.lang.reflect.Type;

public class TicketmasterCartCertificateDeserializer implements JsonDeserializer<TicketmasterCartCertificate> {
    @Override
    public TicketmasterCartCertificate deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonElement ticketmasterCardJson = JsonUtils.get(json, "certificate");

        // TicketmasterCartCertificate is left out of this Gson so that fromJson does plain field
        // mapping rather than calling this deserializer again in a loop.
        Gson gson = TicketmasterGsonFactory.createTicketmasterGsonObject(TicketmasterCartCertificate.class);
        return gson.fromJson(ticketmasterCardJson,TicketmasterCartCertificate.class);

    }
}
