/*
 * Stand-in for Twitter Kit's User model (Twitter Kit is not served): the fields the app reads.
 */
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

public class User {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("username")
    public String screenName;
    @SerializedName("profile_image_url")
    public String profileImageUrl;
}
