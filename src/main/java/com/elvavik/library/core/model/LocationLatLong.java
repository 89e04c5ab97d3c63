/*
 * Adds a location name, which can be changed later, to a latitude and longitude pair.
 */
package com.elvavik.library.core.model;

import android.text.TextUtils;

import unnamed.LatLng2;

/**
 * Lat and long together with a location name
 */
public class LocationLatLong extends LatLng2 {
    private String mLocationName;

    public LocationLatLong(double latitude, double longitude, String locationName) {
        super(latitude, longitude);
        mLocationName = locationName;
    }

    public String getLocationName() {
        return mLocationName;
    }

    /**
     * Counts as empty only when both coordinates are exactly 0 and the name is null or empty; a
     * name alone, or any nonzero coordinate, makes it non-empty.
     */
    public boolean isEmpty() {
        return getLatitude() == 0 && getLongitude() == 0 && TextUtils.isEmpty(mLocationName);
    }

    public void setLocationName(String locationName) {
        mLocationName = locationName;
    }
}
