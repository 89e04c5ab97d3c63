package com.elvavik.net.gson;

import com.elvavik.object.ConnectionsResponseFriend;
import com.elvavik.object.User;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ConnectionsResponseFriendDeserializer implements JsonDeserializer<ConnectionsResponseFriend> {
    public ConnectionsResponseFriendDeserializer() { }

    @Override
    public ConnectionsResponseFriend deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Both parses read the whole object, so a field that exists in both classes gets the same
        // value in each.
        Gson gson = new Gson();
        ConnectionsResponseFriend friend = gson.fromJson(json, ConnectionsResponseFriend.class);

        // Populate both the fields in Connection response and fields in User.
        // This prevents from replicating all the fields from User in Connection
        User user = gson.fromJson(json, User.class);
        friend.setUser(user);

        return friend;
    }
}
