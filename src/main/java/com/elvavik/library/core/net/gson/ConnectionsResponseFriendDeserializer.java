/*
 * Reads the same JSON object twice with a plain Gson, once as a ConnectionsResponseFriend and once
 * as a User, and attaches the User to the friend. Both objects are therefore filled from the same
 * top-level keys.
 */
package com.elvavik.library.core.net.gson;

import com.elvavik.library.core.model.ConnectionsResponseFriend;
import com.elvavik.library.core.model.User;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

public class ConnectionsResponseFriendDeserializer implements JsonDeserializer<ConnectionsResponseFriend> {

    @Override
    public ConnectionsResponseFriend deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        Gson gson = new Gson();
        ConnectionsResponseFriend friend = gson.fromJson(json, ConnectionsResponseFriend.class);
        friend.setUser(gson.fromJson(json, User.class));

        return friend;
    }
}
