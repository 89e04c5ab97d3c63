/*
 * A location chosen for search, built from an autocomplete city, an Android geocoder Address,
 * plain coordinates or a stored row, and saved to the past-locations table. The name and
 * coordinate setters are private, so those values are fixed when a factory builds the filter,
 * while city, region, country and type remain settable. Equality and hashing use only the display
 * name, the coordinates and the type, so two filters for one place that differ only in city,
 * region or country compare equal.
 */
package com.elvavik.library.core.model;

import android.database.Cursor;
import android.location.Address;
import android.net.Uri;

import com.elvavik.library.core.database.DatabaseIO;
import com.elvavik.library.core.database.DatabaseObject;
import com.elvavik.library.core.database.Tables;

import unnamed.ColumnInfo;
import com.google.gson.annotations.SerializedName;

public class SearchLocationFilter extends DatabaseObject {

    @ColumnInfo("name")
    @SerializedName("name")
    private String mFormattedName;

    @ColumnInfo("latitude")
    @SerializedName("latitude")
    private double mLatitude;

    @ColumnInfo("longitude")
    @SerializedName("longitude")
    private double mLongitude;

    @ColumnInfo("city")
    @SerializedName("city")
    private String mCity;

    @ColumnInfo("region")
    @SerializedName("region")
    private String mRegion;

    @ColumnInfo("country")
    @SerializedName("country")
    private String mCountry;

    /**
     * The type has no column or JSON annotation; factories that do not take a type set it to 1,
     * the cursor factory included.
     */
    private int mType;

    private SearchLocationFilter() {
    }

    /**
     * The display name is the city plus the region code for US cities and plus the country name
     * otherwise, e.g. Springfield with region code IL gives "Springfield, IL", and Lyon in France
     * gives "Lyon, France".
     */
    public static SearchLocationFilter create(AutocompleteCity city, int type) {
        SearchLocationFilter filter = new SearchLocationFilter();
        StringBuilder formattedName = new StringBuilder(city.getCity());

        // The country code check ignores case, so "US" and "us" both take the region code branch.
        if ("us".equalsIgnoreCase(city.getCountryCode())) {
            formattedName.append(", ").append(city.getRegionCode());
        } else {
            formattedName.append(", ").append(city.getCountry());
        }

        filter.setFormattedName(formattedName.toString());
        filter.setLatitude(city.getLatitude());
        filter.setLongitude(city.getLongitude());
        filter.setType(type);
        filter.setCity(city.getCity());
        filter.setRegion(city.getRegion());
        filter.setCountry(city.getCountry());
        return filter;
    }

    /**
     * Coordinates are left at 0, so isComplete is false for this filter, and because the
     * coordinate setters are private it stays that way.
     */
    public static SearchLocationFilter create(final String name, final int type) {
        SearchLocationFilter filter = new SearchLocationFilter();
        filter.setFormattedName(name);
        filter.setLatitude(0);
        filter.setLongitude(0);
        filter.setType(type);
        return filter;
    }

    public static SearchLocationFilter create(final String name, double latitude, double longitude) {
        SearchLocationFilter filter = new SearchLocationFilter();
        filter.setFormattedName(name);
        filter.setLatitude(latitude);
        filter.setLongitude(longitude);
        filter.setType(1);
        return filter;
    }

    /**
     * Locality, admin area and country name are copied as the Address gives them and may be null.
     */
    public static SearchLocationFilter create(String name, Address address) {
        SearchLocationFilter filter = new SearchLocationFilter();
        filter.setFormattedName(name);
        filter.setLatitude(address.getLatitude());
        filter.setLongitude(address.getLongitude());
        filter.setCity(address.getLocality());
        filter.setRegion(address.getAdminArea());
        filter.setCountry(address.getCountryName());
        filter.setType(1);
        return filter;
    }

    public static SearchLocationFilter create(String name, double latitude, double longitude, String city, String region, String country) {
        SearchLocationFilter filter = new SearchLocationFilter();
        filter.setFormattedName(name);
        filter.setLatitude(latitude);
        filter.setLongitude(longitude);
        filter.setCity(city);
        filter.setRegion(region);
        filter.setCountry(country);
        filter.setType(1);
        return filter;
    }

    /**
     * readCursor fills only the annotated columns, so the type is set afterwards to 1.
     */
    public static SearchLocationFilter create(Cursor cursor) {
        SearchLocationFilter filter = new SearchLocationFilter();
        DatabaseIO.readCursor(cursor, filter);
        filter.setType(1);
        return filter;
    }

    private void setFormattedName(String name) {
        mFormattedName = name;
    }

    private void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    private void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    /**
     * Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches the
     * doubleToLongBits values used in hashCode.
     */
    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SearchLocationFilter that = (SearchLocationFilter) o;

        if (Double.compare(that.mLatitude, mLatitude) != 0) return false;
        if (Double.compare(that.mLongitude, mLongitude) != 0) return false;
        if (mType != that.mType) return false;
        return mFormattedName != null ? mFormattedName.equals(that.mFormattedName) : that.mFormattedName == null;

    }

    public String getCity() {
        return mCity;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getFormattedName() {
        return mFormattedName;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getRegion() {
        return mRegion;
    }

    public int getType() {
        return mType;
    }

    @Override
    public Uri getUri() {
        return Tables.PastLocations.CONTENT_URI;
    }

    /**
     * Each coordinate's 64 bits are folded to 32 by XOR of high and low halves, then mixed with
     * factor 31; for a null name, coordinates 0.0 and 0.0 and type 1 the steps give 0, 0, 0 and
     * finally 1.
     */
    @Override
    public int hashCode() {
        int result;
        long temp;
        result = mFormattedName != null ? mFormattedName.hashCode() : 0;
        temp = Double.doubleToLongBits(mLatitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(mLongitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + mType;
        return result;
    }

    /**
     * A point at exactly latitude 0 and longitude 0 counts as missing coordinates; latitude 0 with
     * longitude 10 is complete.
     */
    public boolean isComplete() {
        return mFormattedName != null && (mLatitude != 0 || mLongitude != 0);
    }

    public void setCity(String city) {
        mCity = city;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public void setRegion(String region) {
        mRegion = region;
    }

    public void setType(int type) {
        mType = type;
    }

    /**
     * Prints the name and coordinates only, leaving out the type and the city, region and country.
     */
    @Override
    public String toString() {
        return "SearchLocationFilter{" +
                "mName='" + mFormattedName + '\'' +
                ", mLatitude=" + mLatitude +
                ", mLongitude=" + mLongitude +
                '}';
    }
}
