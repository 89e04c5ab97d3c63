/*
 * Deserializes an activity feed item with a plain Gson, then copies the item's id onto its
 * embedded post, if there is one, so the post carries its activity id.
 */
package com.elvavik.net.gson;

import com.elvavik.object.ActivityFeedItem;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ActivityFeedItemDeserializer implements JsonDeserializer<ActivityFeedItem> {

	public ActivityFeedItemDeserializer() {

	}


	@Override
	public ActivityFeedItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

		Gson gson = new Gson();

		ActivityFeedItem item = gson.fromJson(json, ActivityFeedItem.class);

		// getObject() must be non-null here; only the post is optional.
		if(item.getObject().getPost() != null){
			item.getObject().getPost().setActivityId(item.getId());
		}

		return item;
	}
}
