/*
 * Models a user location as coordinates, place names and a search radius. Static factories build
 * it from an Android Address, a search filter, a coordinate pair or the stored preferences, and
 * they take the radius from preferences unless one is given. toJson emits only the field groups
 * that are set. handleResponseSync saves the formatted name, coordinates and radius into
 * AppPreferences. Instances also move between components as Parcelables.
 */
package com.elvavik.library.core.model.v3.me;

import android.content.Context;
import android.location.Address;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.elvavik.library.core.model.LocationLatLong;
import com.elvavik.library.core.model.SearchLocationFilter;
import com.elvavik.library.core.preference.AppPreferences;
import com.google.gson.JsonObject;

import unnamed.ApiResponse2;
import unnamed.ApiResponse2Defaults;
import unnamed.LatLng2;
import com.google.gson.annotations.SerializedName;

public class UserLocation implements ApiResponse2, Parcelable {

    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("city")
    private String city;
    @SerializedName("region")
    private String region;
    /**
     * Set only by Gson. No constructor, factory or parcel read fills it, so instances built in
     * code or read from a parcel have it null.
     */
    @SerializedName("region_code")
    private String regionCode;
    @SerializedName("country")
    private String country;
    /**
     * A value of zero counts as unset in toJson, which then leaves radius out.
     */
    @SerializedName("radius")
    private int radius;

    /**
     * Delegates to the two-argument overload with the stored radius, or the preference default
     * when none is stored.
     */
    public static UserLocation fromAddress(Address address) {
        return fromAddress(address, AppPreferences.peekInstance().getRadiusOrDefault());
    }

    /**
     * Maps the Address locality to city and the admin area to region; the region code stays null.
     */
    public static UserLocation fromAddress(Address address, int radius) {
        return new UserLocation(
                address.getLatitude(),
                address.getLongitude(),
                address.getLocality(),
                address.getAdminArea(),
                address.getCountryName(),
                radius
        );
    }

    /**
     * Copies coordinates and names from the filter, but the radius always comes from preferences
     * rather than from the filter.
     */
    public static UserLocation from(SearchLocationFilter searchLocationFilter) {
        return new UserLocation(
                searchLocationFilter.getLatitude(),
                searchLocationFilter.getLongitude(),
                searchLocationFilter.getCity(),
                searchLocationFilter.getRegion(),
                searchLocationFilter.getCountry(),
                AppPreferences.peekInstance().getRadiusOrDefault()
        );
    }

    /**
     * A pair of exactly 0,0 counts as no location and returns null, so callers must handle null.
     */
    public static UserLocation from(LatLng2 latLng2) {
        if (latLng2.getLatitude() == 0 && latLng2.getLongitude() == 0) {
            return null;
        }

        return new UserLocation(
                latLng2.getLatitude(),
                latLng2.getLongitude(),
                null,
                null,
                null,
                AppPreferences.peekInstance().getRadiusOrDefault());
    }

    /**
     * An empty value returns null. Otherwise only the coordinates are kept, the names are null and
     * the radius comes from preferences.
     */
    public static UserLocation from(LocationLatLong locationLatLong) {
        if (locationLatLong.isEmpty()) {
            return null;
        }

        return new UserLocation(
                locationLatLong.getLatitude(),
                locationLatLong.getLongitude(),
                null,
                null,
                null,
                AppPreferences.peekInstance().getRadiusOrDefault()
        );
    }

    /**
     * Pairs the new radius with the stored coordinates and no place names. toJson of
     * radiusUpdate(25) with stored coordinates 0,0 gives {"radius":25}.
     */
    public static UserLocation radiusUpdate(int radius) {
        AppPreferences prefs = AppPreferences.peekInstance();
        return new UserLocation(prefs.getLatitude(), prefs.getLongitude(), null, null, null, radius);
    }

    /**
     * Reads in exactly the order writeToParcel writes: two doubles, three strings, one int.
     * Changing one side without the other misreads every later field.
     */
    public UserLocation(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        city = in.readString();
        region = in.readString();
        country = in.readString();
        radius = in.readInt();
    }

    public UserLocation(double latitude, double longitude, String city, String region, String country, int radius) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.region = region;
        this.country = country;
        this.radius = radius;
    }

    /**
     * Sets only coordinates and radius; city, region, country and region code stay null.
     */
    public UserLocation(double latitude, double longitude, int radius) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getFormattedName() {
        // USA should be shown as "City, State"
        String formattedCountry;
        if ("United States".equals(country)) {
            formattedCountry = TextUtils.isEmpty(regionCode) ? region : regionCode;
        } else {
            formattedCountry = country;
        }

        // An empty choice falls back to region. City Porto, region Norte and country "" give
        // "Porto, Norte", while Austin in the United States with region Texas and code TX gives
        // "Austin, TX".
        return city + ", " + (TextUtils.isEmpty(formattedCountry) ? region : formattedCountry);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getRadius() {
        return radius;
    }

    public String getRegion() {
        return region;
    }

    public String getRegionCode() {
        return regionCode;
    }

    /**
     * Hands this instance, the context and the bundle to ApiResponse2Defaults.
     */
    @Override
    public void handleResponse(Context context, Bundle bundle) {
        ApiResponse2Defaults.handleResponse(this, context, bundle);
    }

    /**
     * Stores this location as the current one. The values are written as they are, so a radius of
     * 0 or empty names also replace the stored values.
     */
    @Override
    public void handleResponseSync(Context context, Bundle bundle) {
        AppPreferences prefs = AppPreferences.peekInstance();
        prefs.setLocation(getFormattedName());
        prefs.setLatitude(getLatitude());
        prefs.setLongitude(getLongitude());
        prefs.setRadius(getRadius());
    }

    /**
     * True only when both coordinates are exactly 0, the same test the LatLng2 factory uses to
     * reject a pair.
     */
    public boolean isLatLngEmpty() {
        return latitude == 0 && longitude == 0;
    }

    /**
     * Builds a partial body. Coordinates are added unless both are 0. The three names are added as
     * a group when any of them is set, and a null name in that group becomes a JSON null. The
     * region code is added only when present, and the radius only when nonzero.
     */
    public JsonObject toJson() {
        JsonObject json = new JsonObject();

        if (latitude != 0 || longitude != 0) {
            json.addProperty("latitude", latitude);
            json.addProperty("longitude", longitude);
        }

        if (city != null || region != null || country != null) {
            json.addProperty("city", city);
            json.addProperty("region", region);
            json.addProperty("country", country);
            if (regionCode != null) {
                json.addProperty("region_code", regionCode);
            }
        }

        if (radius != 0) {
            json.addProperty("radius", radius);
        }

        return json;
    }

    /**
     * Pairs the raw coordinates with the text from getFormattedName.
     */
    public LocationLatLong toLatLong() {
        return new LocationLatLong(latitude, longitude, getFormattedName());
    }

    public static final Creator<UserLocation> CREATOR = new Creator<UserLocation>() {
        @Override
        public UserLocation createFromParcel(Parcel in) {
            return new UserLocation(in);
        }

        @Override
        public UserLocation[] newArray(int size) {
            return new UserLocation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match the Parcel constructor. Region code is not written, so a copy read back
     * from a parcel has it null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(city);
        dest.writeString(region);
        dest.writeString(country);
        dest.writeInt(radius);
    }
}
