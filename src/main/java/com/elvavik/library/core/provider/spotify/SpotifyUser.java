/*
 * A Spotify account profile whose fields Gson fills from the JSON keys named in each
 * SerializedName. save copies the display name, premium flag and id into a SpotifyAccountStore. It
 * copies the email and first image URL only when they are present.
 */
package com.elvavik.library.core.provider.spotify;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import unnamed.SpotifyAccountStore;

public class SpotifyUser
{
    @SerializedName("display_name")
    private String displayName;

    @SerializedName("email")
    private String email;

    @SerializedName("id")
    private String id;

    @SerializedName("images")
    private List<SpotifyImage> images;

    @SerializedName("product")
    private String product;

    @SerializedName("birthdate")
    private String birthdate;

    @SerializedName("country")
    private String country;

    @SerializedName("href")
    private String href;

    @SerializedName("type")
    private String type;

    @SerializedName("uri")
    private String uri;

    public String getDisplayName()
    {
        return displayName;
    }

    public String getEmail()
    {
        return email;
    }

    public String getId()
    {
        return id;
    }

    public List<SpotifyImage> getImages()
    {
        return images;
    }

    public String getProduct()
    {
        return product;
    }

    /**
     * True only for the exact, case-sensitive value "premium"; a null or missing product gives
     * false.
     */
    public boolean hasPremium()
    {
        return "premium".equals(product);
    }

    /**
     * Display name and id are passed to the store even when null. The email and image-URL setters
     * are skipped entirely when those values are absent.
     */
    public void save(SpotifyAccountStore store)
    {
        store.setDisplayName(displayName);
        store.setPremium(hasPremium());
        store.setId(id);

        if (email != null)
        {
            store.setEmail(email);
        }

        // Only the first image is used, and it is guarded against a null list, an empty list and a
        // null first element.
        if (images != null && !images.isEmpty() && images.get(0) != null)
        {
            store.setImageUrl(images.get(0).getUrl());
        }
    }
}
