/*
 * Deserializes recommended artists with a plain Gson, then builds a map from each artist's id to
 * its based_on string, read straight from the raw artists array and attached to the response.
 */
package com.elvavik.net.gson;

import com.elvavik.object.RecommendedArtistsResponse;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;

public class RecommendedArtistsResponseDeserializer implements JsonDeserializer<RecommendedArtistsResponse> {

   public RecommendedArtistsResponseDeserializer() {

   }


   @Override
   public RecommendedArtistsResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

      RecommendedArtistsResponse response = new Gson().fromJson(json, RecommendedArtistsResponse.class);

      /**
       * Parse the based on element on the outside of the artists array
       */
      HashMap<Integer, String> basedOnMap = new HashMap<Integer, String>();
      // The artists key must hold an array of objects.
      JsonArray artistsArray = json.getAsJsonObject().getAsJsonArray("artists");
      for(JsonElement element: artistsArray){
         JsonObject object = element.getAsJsonObject();
         // Every entry needs an integer id and a non-null based_on; a repeated id keeps the last
         // value. For example, [{"id":7,"based_on":"A"}] gives {7:"A"}.
         basedOnMap.put(object.getAsJsonPrimitive("id").getAsInt(), object.getAsJsonPrimitive("based_on").getAsString());
      }

      /**
       * Bind the map to the deserialized artists response
       */
      response.setBasedOnMap(basedOnMap);

      return response;
   }

}
