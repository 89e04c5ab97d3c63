/*
 * Deserializes an Event after lifting the fields of its inner event object to the top level. It
 * then copies the event id into each ticket and builds a map from each attendee to a status code
 * taken from the going and maybe lists.
 */
package com.elvavik.net.gson;

import com.elvavik.object.Event;
import com.elvavik.object.Ticket;
import com.elvavik.object.User;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;

public class EventDeserializer implements JsonDeserializer<Event> {
	public EventDeserializer() { }

	@Override
	public Event deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		
		Gson gson = new Gson();
		// Sibling keys stay in place, so attendees is still visible after the lift.
		JsonElement eventJson = ElvavikJsonResponseRestructurer.bringInnerJsonOut(json, "event");
		
		Event event = gson.fromJson(eventJson, Event.class);
		
		/**
		 * Set extraneous event id values in tickets
		 */
		for (Ticket ticket : event.getTickets()) ticket.setEventId(event.getEventId());

        // Attendee list: 1 = going, 2 = maybe
        HashMap<User, Integer> attendeesMap = new HashMap<User, Integer>();
		// Read from the original json; attendees.going and attendees.maybe must both be present as
		// arrays.
		for (JsonElement jsonElement : json.getAsJsonObject().getAsJsonObject("attendees").getAsJsonArray("going")) {
			JsonObject userObj = jsonElement.getAsJsonObject();
			User user = gson.fromJson(userObj, User.class);
            attendeesMap.put(user, 1);
		}
		for (JsonElement jsonElement : json.getAsJsonObject().getAsJsonObject("attendees").getAsJsonArray("maybe")) {
			JsonObject userObj = jsonElement.getAsJsonObject();
			User user = gson.fromJson(userObj, User.class);
            // The maybe list is written second, so a user equal to one already in going ends up
            // with status 2.
            attendeesMap.put(user, 2);
		}
        event.setAttendeesMap(attendeesMap);
		
		return event;
	}
}
