/*
 * Wraps the tracks array of a listen response.
 */
package com.elvavik.library.core.model.listen;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ListenTracksResponse {

    @SerializedName("tracks")
    private List<ListenTrack> tracksData;

    /**
     * Replaces a missing tracks array with an empty list and keeps it. Callers never get null, and
     * later calls return the same list.
     */
    public List<ListenTrack> getTracks() {
        if (tracksData == null) {
            tracksData = new ArrayList<>();
        }
        return tracksData;
    }
}
