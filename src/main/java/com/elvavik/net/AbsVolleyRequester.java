/*
 * Builds and queues Volley HTTP requests for GET, POST, PUT, PATCH and DELETE. Each public make
 * method gets the queue from ElvavikRequestQueue using the application context, asks the
 * subclass's buildRequest for a request with a method, body, timeout and handleResponse flag, and
 * adds it to the queue. Overloads without those parameters use Bundle.EMPTY and handleResponse
 * true; the Large variants pass 10000 ms instead of 5000. Subclasses supply the authorization
 * value and share the error logging and header helpers, which read the constructor's context
 * rather than the one passed per call.
 */
package com.elvavik.net;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.elvavik.util.Print;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * A class that is used to make API calls that use Volley. Calls can be POST,
 * GET, PUT, PATCH or DELETE.
 */
public abstract class AbsVolleyRequester {

	/**
	 * Header name under which addAuthenticationHeader stores the value from getAuthorizationValue.
	 */
	private static final String AUTHORIZATION_KEY = "Authorization";

	/**
	 * Format strings for subclasses' getAuthorizationValue; the first takes a token, an auth
	 * method and a login, the second a single token.
	 */
	protected static final String BIT_AUTHORIZATION_VALUE_FORMAT = "Token token=%s, auth_method=%s, auth_login=%s";
	protected static final String SPOTIFY_AUTHORIZATION_VALUE_FORMAT = "Bearer %s";

	/**
	 * Context from the constructor; addRefererHeader reads it, while queueing and tagging use the
	 * context passed to each call.
	 */
	protected VolleyContext mVolleyContext;

	public AbsVolleyRequester(VolleyContext volleyAdapter) {
		this.mVolleyContext = volleyAdapter;
	}

	public void makeGetRequest(VolleyContext volleyContext, String urlString, VolleyRequestListener listener) {
		makeGetRequest(volleyContext, urlString, listener, Bundle.EMPTY);
	}

	/**
	 * Make the Request to create the GET request using Volley.
	 *
	 * @param urlString Url to make request to.
	 */
	public void makeGetRequest(VolleyContext volleyContext, String urlString,
			VolleyRequestListener listener, Bundle extras) {

		ElvavikRequestQueue queue = ElvavikRequestQueue.getInstance(volleyContext.getContext().getApplicationContext());

		// GET sends no body, so the JSON object is null; this overload always passes
		// handleResponse true and a 5000 ms timeout.
		Request<?> request = buildRequest(volleyContext, Request.Method.GET, urlString, null, listener, 5000, true, extras);
		queue.add(request);
	}

	/**
	 * Same as the GET overload above but lets the caller pass handleResponse false on to
	 * buildRequest.
	 */
	public void makeGetRequest(VolleyContext volleyContext, String urlString,
							   VolleyRequestListener listener, boolean handleResponse, Bundle extras) {

		ElvavikRequestQueue queue = ElvavikRequestQueue.getInstance(volleyContext.getContext().getApplicationContext());
		Request<?> request = buildRequest(volleyContext, Request.Method.GET, urlString, null, listener, 5000, handleResponse, extras);
		queue.add(request);
	}

	/**
	 * Same as makeGetRequest but gives buildRequest a 10000 ms timeout.
	 */
	public void makeLargeGetRequest(VolleyContext volleyContext, String urlString, VolleyRequestListener listener) {
		makeLargeGetRequest(volleyContext, urlString, listener, Bundle.EMPTY);
	}

	public void makeLargeGetRequest(VolleyContext volleyContext, String urlString,
			VolleyRequestListener listener, Bundle extras) {

		ElvavikRequestQueue queue = ElvavikRequestQueue.getInstance(volleyContext.getContext().getApplicationContext());

		Request<?> request = buildRequest(volleyContext, Request.Method.GET, urlString, null, listener, 10000, true, extras);
		queue.add(request);
	}

	/**
	 * Defaults handleResponse to true and extras to Bundle.EMPTY.
	 */
	public void makePostRequest(VolleyContext volleyContext, String url,
			JsonObject params, VolleyRequestListener listener) {
		makePostRequest(volleyContext, url, params, listener, true, Bundle.EMPTY);
	}

	/**
	 * Make the Request to create the POST request using Volley.
	 *
	 * @param url          Url to make request to.
	 */
	public void makePostRequest(VolleyContext volleyContext, String url,
			final JsonObject params, VolleyRequestListener listener, boolean handleResponse, Bundle extras) {
		ElvavikRequestQueue queue = ElvavikRequestQueue.getInstance(volleyContext.getContext().getApplicationContext());
		Request<?> request = buildRequest(volleyContext, Request.Method.POST, url, params, listener, 5000, handleResponse, extras);
		queue.add(request);
	}

	public void makeLargePostRequest(VolleyContext volleyContext, String url,
			JsonObject params, VolleyRequestListener listener) {
		makeLargePostRequest(volleyContext, url, params, listener, true, Bundle.EMPTY);
	}

	public void makeLargePostRequest(VolleyContext volleyContext, String url,
			JsonObject params, VolleyRequestListener listener, boolean handleResponse, Bundle extras) {
		ElvavikRequestQueue queue = ElvavikRequestQueue.getInstance(volleyContext.getContext().getApplicationContext());
		Request<?> request = buildRequest(volleyContext, Request.Method.POST, url, params, listener, 10000, handleResponse, extras);
		queue.add(request);
	}

	/**
	 * Unlike the GET and POST shortcuts, the caller must choose handleResponse here; only extras
	 * default to Bundle.EMPTY.
	 */
	public void makePatchRequest(VolleyContext volleyContext, String url,
			final JsonObject params, VolleyRequestListener listener, boolean handleResponse) {
		makePatchRequest(volleyContext, url, params, listener, handleResponse, Bundle.EMPTY);
	}

	/**
	 * Make the Request to create the PATCH request using Volley.
	 *
	 * @param url         Url to make request to.
	 * @param params		Request body.
	 */
	public void makePatchRequest(VolleyContext volleyContext, String url, final JsonObject params,
			VolleyRequestListener listener, boolean handleResponse, Bundle extras) {
		ElvavikRequestQueue queue = ElvavikRequestQueue.getInstance(volleyContext.getContext().getApplicationContext());
		Request<?> request = buildRequest(volleyContext, Request.Method.PATCH, url, params, listener, 5000, handleResponse, extras);
		queue.add(request);
	}

	/**
	 * PUT has no overloads: it always uses Bundle.EMPTY, handleResponse true and a 5000 ms
	 * timeout.
	 */
	public void makePutRequest(VolleyContext volleyContext, String url,
			JsonObject params, VolleyRequestListener listener) {
		ElvavikRequestQueue queue = ElvavikRequestQueue.getInstance(volleyContext.getContext().getApplicationContext());
		Request<?> request = buildRequest(volleyContext, Request.Method.PUT, url, params, listener, 5000, true, Bundle.EMPTY);
		queue.add(request);
	}

	public void makeLargePatchRequest(VolleyContext volleyContext, String url,
			final JsonObject params, VolleyRequestListener listener, boolean handleResponse) {
		makeLargePatchRequest(volleyContext, url, params, listener, handleResponse, Bundle.EMPTY);
	}

	public void makeLargePatchRequest(VolleyContext volleyContext, String url, final JsonObject params,
			VolleyRequestListener listener, boolean handleResponse, Bundle extras) {
		ElvavikRequestQueue queue = ElvavikRequestQueue.getInstance(volleyContext.getContext().getApplicationContext());
		Request<?> request = buildRequest(volleyContext, Request.Method.PATCH, url, params, listener, 10000, handleResponse, extras);
		queue.add(request);
	}

	/**
	 * DELETE sends no body and uses handleResponse true; extras default to Bundle.EMPTY.
	 */
	public void makeDeleteRequest(VolleyContext volleyContext, String urlString, VolleyRequestListener listener) {
		makeDeleteRequest(volleyContext, urlString, listener, Bundle.EMPTY);
	}

	public void makeDeleteRequest(VolleyContext volleyContext, String urlString,
			VolleyRequestListener listener, Bundle extras) {

		ElvavikRequestQueue queue = ElvavikRequestQueue.getInstance(volleyContext.getContext().getApplicationContext());

		Request<?> request = buildRequest(volleyContext, Request.Method.DELETE, urlString, null, listener, 5000, true, extras);
		queue.add(request);
	}

	/**
	 * Logs the failure in one of three ways and then hands it to the listener if there is one: a
	 * TimeoutError logs the URL, an error with a network response logs URL, status code and body
	 * decoded as UTF-8, and any other error is logged as is. An exception thrown while logging,
	 * such as from decoding, is caught so the listener still gets the error.
	 */
	protected void onVolleyError(VolleyError error, String url, VolleyRequestListener listener) {
		try {
			if (error instanceof TimeoutError) {
				Print.log("request timed out", url);
				Print.exception(new Exception("time out on: " + url));
			} else if (error.networkResponse != null) {
				int code = error.networkResponse.statusCode;
				String message = new String(error.networkResponse.data, "UTF-8");
				Exception e = new Exception("url: " + url + "; status code: " + code + "; message: " + message);
				Print.exception(e);
			} else {
				Print.exception(error);
			}
		} catch (Exception e) {
			Print.exception(e);
		}

		if (listener != null)
			listener.onErrorResponse(error);
	}

	/**
	 * The value comes from the subclass's getAuthorizationValue; if that throws
	 * IllegalAccessException, nothing is put into the map and the exception passes to the caller.
	 */
	protected void addAuthenticationHeader(Map<String, String> outMap, String value) throws IllegalAccessException {
		final String authValue = getAuthorizationValue(value);
		outMap.put(AUTHORIZATION_KEY, authValue);
		Print.log(value + " auth header", AUTHORIZATION_KEY);
	}

	/**
	 * Adds a Referer of ExampleApp/ followed by the installed versionName from PackageManager; if
	 * the package cannot be found, the exception is logged and no Referer is added.
	 */
	protected void addRefererHeader(Map<String, String> outMap) {
		try {
			PackageInfo pInfo = mVolleyContext.getContext().getPackageManager().getPackageInfo(mVolleyContext.getContext().getPackageName(), 0);
			final String version = pInfo.versionName;
			outMap.put("Referer", "ExampleApp/" + version);
		} catch (PackageManager.NameNotFoundException e) {
			Print.exception(e);
		}
	}

	/**
	 * Subclasses turn these arguments into a Volley request, applying timeoutLength and deciding
	 * what handleResponse and extras do; the make methods add the result to the queue.
	 */
	protected abstract Request<?> buildRequest(VolleyContext volleyContext, int requestType, String url, JsonObject jsonObject,
		VolleyRequestListener listener, int timeoutLength, boolean handleResponse, Bundle extras);

	/**
	 * Returns the full Authorization header value, or throws IllegalAccessException when none can
	 * be made.
	 */
	protected abstract String getAuthorizationValue(String value) throws IllegalAccessException;

}
