/*
 * Carries the total_artists count from an API response, staying 0 when the field is absent.
 */
package com.elvavik.library.core.model;

import com.google.gson.annotations.SerializedName;

public class TrackedArtistCountResponse {

    @SerializedName("total_artists")
    private int mTotalArtistsCount = 0;

    public int getTotalArtistsCount() {
        return mTotalArtistsCount;
    }
}
