/*
 * Builds the app's Gson instance, which routes eight response types through custom deserializers
 * that fix up each object after a plain parse.
 */
package com.elvavik.net.gson;

import com.elvavik.object.ActivityFeedItem;
import com.elvavik.object.Artist;
import com.elvavik.object.ConnectionsResponseFriend;
import com.elvavik.object.DeeplinkExchangeResponse;
import com.elvavik.object.Event;
import com.elvavik.object.NotificationPayload;
import com.elvavik.object.RecommendedArtistsResponse;
import com.elvavik.object.RecommendedEventsResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonFactory {

    /**
     * Each registered deserializer parses with a fresh, adapter-free Gson. As a result, a
     * registered type nested inside another registered type is parsed without its own adapter.
     */
    public static Gson createElvavikGsonObject(){
        GsonBuilder gsonBuilder = new GsonBuilder();

        gsonBuilder
                .registerTypeAdapter(ConnectionsResponseFriend.class, new ConnectionsResponseFriendDeserializer())
                .registerTypeAdapter(Artist.class, new ArtistDeserializer())
                .registerTypeAdapter(Event.class, new EventDeserializer())
                .registerTypeAdapter(RecommendedArtistsResponse.class, new RecommendedArtistsResponseDeserializer())
                .registerTypeAdapter(RecommendedEventsResponse.class, new RecommendedEventsResponseDeserializer())
                .registerTypeAdapter(ActivityFeedItem.class, new ActivityFeedItemDeserializer())
                .registerTypeAdapter(NotificationPayload.class, new NotificationPayloadDeserializer())
                .registerTypeAdapter(DeeplinkExchangeResponse.class, new DeeplinkExchangeResponseDeserializer());

        return gsonBuilder.create();
    }

}
