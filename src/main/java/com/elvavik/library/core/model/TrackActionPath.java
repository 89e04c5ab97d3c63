package com.elvavik.library.core.model;

import com.elvavik.library.core.net.gson.GsonEnum;

import com.google.gson.annotations.SerializedName;

/**
 * Serialized names match the constant names, so renaming a constant does not change the JSON
 * value.
 */
public enum TrackActionPath implements GsonEnum {
    @SerializedName("track")
    track,
    @SerializedName("untrack")
    untrack;

    // status 1 maps to track, status 3 to untrack; anything else has no path
    public static TrackActionPath fromStatus(int status) {
        switch (status) {
            case 1:
                return track;
            case 3:
                return untrack;
            default:
                // Callers must handle null for any other status.
                return null;
        }
    }
}
