/*
 * Deserializes an Artist from JSON that nests its fields under an artist key, merging them with
 * the outer fields before parsing; for example, {"artist":{"name":"A"},"x":1} is parsed as
 * {"name":"A","x":1}.
 */
package com.elvavik.net.gson;

import com.elvavik.object.Artist;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class ArtistDeserializer implements JsonDeserializer<Artist> {
	public ArtistDeserializer() { }

	@Override
	public Artist deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) {
		
		Gson gson = new Gson();
		JsonElement artistJson = ElvavikJsonResponseRestructurer.bringInnerJsonOut(json, "artist");
		return gson.fromJson(artistJson, Artist.class);
	}

}
