/*
 * Deserializes recommended events with a plain Gson, then builds a map from each event's id to its
 * based_on string from the raw events array, leaving out entries whose based_on is null.
 */
package com.elvavik.net.gson;

import com.elvavik.object.RecommendedEventsResponse;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;

public class RecommendedEventsResponseDeserializer implements JsonDeserializer<RecommendedEventsResponse> {

   public RecommendedEventsResponseDeserializer() {

   }


   @Override
   public RecommendedEventsResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

      RecommendedEventsResponse response = new Gson().fromJson(json, RecommendedEventsResponse.class);

      /**
       * Parse the based on element on the outside of the events array
       */
      HashMap<Integer, String> basedOnMap = new HashMap<Integer, String>();
      // The events key must hold an array of objects, each with a based_on key.
      JsonArray eventsArray = json.getAsJsonObject().getAsJsonArray("events");
      for(JsonElement element: eventsArray){
         JsonObject object = element.getAsJsonObject();

         // skip events whose based_on is null
         if(!object.get("based_on").isJsonNull()){

            // Events with a null based_on are left out, so looking them up in the map returns
            // null; a repeated id keeps the last value. For example,
            // [{"id":3,"based_on":"B"},{"id":4,"based_on":null}] gives {3:"B"}.
            basedOnMap.put(object.getAsJsonPrimitive("id").getAsInt(), object.getAsJsonPrimitive("based_on").getAsString());

         }
      }

      /**
       * Bind the map to the deserialized events response
       */
      response.setBasedOnMap(basedOnMap);

      return response;
   }

}
