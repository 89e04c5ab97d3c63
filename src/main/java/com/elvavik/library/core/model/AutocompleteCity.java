/*
 * Holds one city suggestion from an autocomplete lookup, with its names, codes, coordinates,
 * population and score. Gson fills it from JSON, and every field also has a setter so instances
 * can be built by hand. toString prints every field for logging.
 */
package com.elvavik.library.core.model;

import com.google.gson.annotations.SerializedName;

public class AutocompleteCity {
	@SerializedName("country")
	private String mCountry;

	@SerializedName("country_code")
	private String mCountryCode;

	@SerializedName("city")
	private String mCity;

	/**
	 * Numeric fields default to 0 when the key is absent, so a city at 0,0 cannot be told apart
	 * from missing coordinates.
	 */
	@SerializedName("latitude")
	private double mLatitude;

	@SerializedName("region")
    private String mRegion;

    @SerializedName("longitude")
	private double mLongitude;

	@SerializedName("region_code")
	private String mRegionCode;

	/**
	 * Population is read as a double, so a fractional JSON number still parses.
	 */
	@SerializedName("population")
	private double mPopulation;

	/**
	 * Stored as received; nothing here sorts or filters suggestions by score.
	 */
	@SerializedName("score")
	private double mScore;

	public String getCity() {
		return mCity;
	}

	public String getCountry() {
		return mCountry;
	}

	public String getCountryCode() {
		return mCountryCode;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public double getPopulation() {
		return mPopulation;
	}

	public String getRegion() {
		return mRegion;
	}

	public String getRegionCode() {
		return mRegionCode;
	}

	public double getScore() {
		return mScore;
	}

	public void setCity(String city) {
		mCity = city;
	}

	public void setCountry(String country) {
		mCountry = country;
	}

	public void setCountryCode(String countryCode) {
		mCountryCode = countryCode;
	}

	public void setLatitude(double latitude) {
		mLatitude = latitude;
	}

	public void setLongitude(double longitude) {
		mLongitude = longitude;
	}

	public void setPopulation(double population) {
		mPopulation = population;
	}

	public void setRegion(String region) {
		mRegion = region;
	}

	public void setRegionCode(String region_code) {
		mRegionCode = region_code;
	}

	public void setScore(double score) {
		mScore = score;
	}

	/**
	 * The output follows field declaration order, so region appears between latitude and
	 * longitude.
	 */
	@Override
	public String toString() {
		return "AutocompleteCity{" +
		       "mCountry='" + mCountry + '\'' +
		       ", mCountryCode='" + mCountryCode + '\'' +
		       ", mCity='" + mCity + '\'' +
		       ", mLatitude=" + mLatitude +
		       ", mRegion='" + mRegion + '\'' +
		       ", mLongitude=" + mLongitude +
		       ", mRegionCode='" + mRegionCode + '\'' +
		       ", mPopulation=" + mPopulation +
		       ", mScore=" + mScore +
		       '}';
	}
}
