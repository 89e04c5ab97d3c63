/*
 * Turns a latitude/longitude pair into an Address on an AsyncTask background thread. Coordinates
 * out of range give null immediately. Otherwise the platform Geocoder, with the US locale, is
 * asked for one address. If that lookup is skipped, throws, or returns nothing, the coordinates
 * are formatted into a request to the Google Maps geocoding web service, and the first JSON result
 * is parsed into an Address. Any failure yields null. onPostExecute passes the result to the
 * ReverseGeocodeCompleteListener on the main thread.
 */
package com.elvavik.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.elvavik.listeners.ReverseGeocodeCompleteListener;
import com.elvavik.utils.Print;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReverseGeocodeLookupTask extends AsyncTask<Void, Void, Address> {

	// Google maps URL for reverse geocoding coordinates
	private static String GOOGLE_MAPS_URL = "https://maps.google.com/maps/api/geocode/json?latlng=%g,%g&sensor=true";

	// Instance variables
	private double mLatitude=0.0, mLongitude=0.0;
	/**
	 * Platform geocoder matches. This stays null when the platform lookup is skipped or throws,
	 * which sends control to the web fallback.
	 */
	private List<Address> mFoundLocation = null;
	protected Context mContext;
	private ReverseGeocodeCompleteListener<Address> callback;

	public ReverseGeocodeLookupTask(double latitude, double longitude, Context c,
			ReverseGeocodeCompleteListener<Address> cb) {
		this.mLatitude = latitude;
		this.mLongitude = longitude;
		this.mContext = c;
		this.callback = cb;
	}

	@Override
	protected void onPreExecute() {
	}

	/**
	 * The range bounds are inclusive: latitude 90.0 or longitude -180.0 passes, while latitude
	 * 90.5 returns null before any lookup.
	 */
	@Override
	protected Address doInBackground(Void... params) {
		// Check if latitude and longitude are valid
		if (mLatitude < -90.0 || mLatitude > 90.0 || mLongitude < -180.0 || mLongitude > 180.0)
			return null;
		
		// The platform geocoder is skipped when either coordinate is exactly 0. For example, (0.0,
		// 10.5) goes straight to the web service.
		if (mLatitude != 0 && mLongitude != 0) {
			try {
				Geocoder fwdGeocoder = new Geocoder(this.mContext, Locale.US);
				// Requests at most one address. An empty list also leads to the web fallback.
				mFoundLocation = fwdGeocoder.getFromLocation(mLatitude, mLongitude, 1);
			} catch (IOException e) {
				// This is ok. It means the Android reverse-geocoder failed and
				// Google needs to be used instead
				Print.log("Reverse Geocode Lookup: " + e);
			}
		}

		// If Android's Reverse Geocoder did not fail
		if (mFoundLocation != null && !mFoundLocation.isEmpty()) {
			return mFoundLocation.get(0);
		}

		// Otherwise, try Google maps
		else {
			// Tried using Android's geocoder but it failed to return an address
			// Now trying with Google maps for lookup
			Print.log("Geocoder not working");

			// Format the url
			String url = String.format(Locale.US, GOOGLE_MAPS_URL, mLatitude, mLongitude);

			// The url above is formatted with Locale.US so decimals use "." rather than a locale's
			// comma. %g prints six significant digits, so 59.91386 becomes 59.9139, and magnitudes
			// below 0.0001 switch to scientific form, such as 5.00000e-05.
			HttpGet httpGet = new HttpGet(url);
			HttpClient client = new DefaultHttpClient();
			HttpResponse response;
			Address address = null;

			try {
				// This is a blocking network call, which is allowed because doInBackground runs
				// off the main thread.
				response = client.execute(httpGet);

				// Determine type of response
				int response_code = response.getStatusLine().getStatusCode();
				if (response_code == HttpStatus.SC_OK) {
					Print.log("Google maps response ok");
					HttpEntity entity = response.getEntity();
					String responseText = EntityUtils.toString(entity);

					// Check if response is valid. Google maps can have a valid
					// response as an OK status, but it can also fail
					Print.log("Checking validity of response");
					// Missing keys make getString, getJSONArray or getDouble throw JSONException,
					// and the outer catch turns that into null.
					JSONObject jsonHolder = new JSONObject(responseText);
					String status = jsonHolder.getString("status");
					if (status.equals("OK")) {
						Print.log("Google maps response is valid");

						JSONArray results = jsonHolder.getJSONArray("results");
						if (results != null && results.length() > 0) {
							JSONObject result = results.getJSONObject(0);
							if (result != null) {
								// The Address uses the default locale, while the platform geocoder
								// above uses Locale.US.
								address = new Address(Locale.getDefault());						

								JSONArray addressComp = result.getJSONArray("address_components");
								// Each component's types are all checked, so one component can set
								// several fields. For example, "country" sets both the name and
								// the code.
								for (int i = 0; i < addressComp.length(); i ++) {
									JSONObject comp = addressComp.getJSONObject(i);
									
									String longName = comp.getString("long_name");
									String shortName = comp.getString("short_name");
									JSONArray types = comp.getJSONArray("types");
									
									for (int x = 0; x < types.length(); x++) {
										String type = types.getString(x);
										
										if  (type.equals("locality")) {
											address.setLocality(longName);
										}
										else if (type.equals("administrative_area_level_1")) {
											address.setAdminArea(shortName);
										}
										else if (type.equals("country")) {
											address.setCountryName(longName);
											address.setCountryCode(shortName);
										}
										else if (type.equals("administrative_area_level_2")) {
											// A second-level area fills locality only while none
											// is set, and a later "locality" component still
											// overwrites it.
											if (address.getLocality() == null)
												address.setLocality(longName);
										}
									}
								}
								
								// Read the latitude and longitude
								JSONObject geometry = result.getJSONObject("geometry");    	
								if (geometry != null) {
									JSONObject location = geometry.getJSONObject("location");
									if (location != null) {
										// The returned position comes from the service result's
										// geometry, so it may differ from the requested
										// coordinates.
										address.setLatitude(location.getDouble("lat"));
										address.setLongitude(location.getDouble("lng"));
									}
								}
								
								return address;
							}
						}
					}

					// Status failed
					else {
						Print.log(("Google maps failed to geocode address: " + status));
					}

				} else if (response_code >= 400) {
					// Status codes other than 200 and below 400 log nothing and fall through to
					// return null.
					Print.log("Google maps response NOK");
				}

			} catch (Exception e) {
				// Catches every exception type, so any network or parsing failure reaches the
				// caller only as null.
				Print.log(e.getClass().getName() + " triggered: "
						+ e.getLocalizedMessage());
			}

			return null;
		}
	}

	@Override
	protected void onPostExecute(Address result) {
		// Runs on the main thread; the listener must handle a null address.
		callback.onReverseGeocodeTaskComplete(result);
	}

}
