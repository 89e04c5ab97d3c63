/*
 * Builds event info from an event document. Fields are mapped first by a Gson that skips this
 * adapter, then the venue, lineup, date, time zone, image and id are pulled from nested objects
 * and set on the result. Each of those paths is required, because a missing object or array makes
 * the chained getters fail.
 */
package com.elvavik.library.ticketing.ticketmaster.net.gson;

import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterEventDate;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterEventInfo;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterVenue;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import unnamed.JsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class TicketmasterEventInfoDeserializer implements JsonDeserializer<TicketmasterEventInfo> {

    @Override
    public TicketmasterEventInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        Gson gson = TicketmasterGsonFactory.createTicketmasterGsonObject(TicketmasterEventInfo.class);

        // The plain mapping comes first, so the values set below are applied on top of whatever it
        // filled in.
        TicketmasterEventInfo eventInfo = gson.fromJson(json, TicketmasterEventInfo.class);
        JsonElement embeddedObject = JsonUtils.get(json, "_embedded");

        //Venue Info Setup
        JsonArray venuesArray = embeddedObject.getAsJsonObject().getAsJsonArray("venues");
        // Only the first venue is used. Its city name, country code and state code each come from
        // a nested object and are all required.
        JsonObject venueObject = venuesArray.get(0).getAsJsonObject();
        TicketmasterVenue venue = new TicketmasterVenue(
                venueObject.getAsJsonPrimitive("name").getAsString(),
                venueObject.getAsJsonPrimitive("timezone").getAsString(),
                venueObject.getAsJsonObject("city").getAsJsonPrimitive("name").getAsString(),
                venueObject.getAsJsonObject("country").getAsJsonPrimitive("countryCode").getAsString(),
                venueObject.getAsJsonObject("state").getAsJsonPrimitive("stateCode").getAsString()
        );

        //Lineup
        JsonArray lineupArray = embeddedObject.getAsJsonObject().getAsJsonArray("attractions");
        ArrayList<String> bandNameList = new ArrayList<>();
        // Attraction names are kept in array order, and an empty attractions array gives an empty
        // lineup.
        for(JsonElement e : lineupArray){
            JsonObject attraction = e.getAsJsonObject();
            bandNameList.add(attraction.getAsJsonPrimitive("name").getAsString());
        }
        eventInfo.setLineup(bandNameList);

        // Event Date
        JsonElement salesObject = JsonUtils.get(json, "sales");
        // The event date is parsed from sales.dates.start with the same Gson, so
        // TicketmasterEventDate gets plain field mapping.
        eventInfo.setEventDate(gson.fromJson(salesObject.getAsJsonObject().getAsJsonObject("dates").getAsJsonObject("start"), TicketmasterEventDate.class));
        // The time zone comes from sales.dates.timezone, and the banner set next is the url of the
        // first entry in images.
        eventInfo.setTimeZone(salesObject.getAsJsonObject().getAsJsonObject("dates").getAsJsonPrimitive("timezone").getAsString());
        //Event Banner
        eventInfo.setEventImage(json.getAsJsonObject().getAsJsonArray("images").get(0).getAsJsonObject().getAsJsonPrimitive("url").getAsString());

        eventInfo.setVenue(venue);

        // The event id is taken as a string from source.id.
        eventInfo.setEventId(json.getAsJsonObject().getAsJsonObject("source").getAsJsonPrimitive("id").getAsString());

        return eventInfo;
    }
}
