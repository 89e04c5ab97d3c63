/*
 * Request body with a country and a user token, serialized by Gson under the country and
 * user_token keys.
 */
package com.elvavik.library.core.model.listen;

import com.google.gson.Gson;

import com.google.gson.annotations.SerializedName;

public class SpotifyListenRequest {

    @SerializedName("country")
    private String country;
    @SerializedName("user_token")
    private String userToken;

    public SpotifyListenRequest(String country, String userToken) {
        this.country = country;
        this.userToken = userToken;
    }

    public String getCountry() {
        return country;
    }

    public String getUserToken() {
        return userToken;
    }

    /**
     * Each call builds a new Gson, which leaves out null fields by default. A null token therefore
     * yields only the country key, and both null yields {}.
     */
    public String toJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

}
