/*
 * Builds GsonRequest objects that parse a response into the class given to the constructor, add a
 * Referer and, for v2 URLs, an Authorization header, and use a timeout policy with no retries. On
 * success the parsed response's own handleResponse runs first when requested and then the
 * listener; failures go to onVolleyError.
 */
package com.elvavik.net;

import android.os.Bundle;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvavik.net.gson.GsonRequest;
import com.elvavik.preferences.Credentials;
import com.elvavik.util.Print;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class BitVolleyRequester<T extends ApiResponse> extends AbsVolleyRequester {

	protected Class<T> mClass;
	private Credentials mAuthCredentials;

	public BitVolleyRequester(VolleyContext volleyContext, Class<T> theClass) {
		super(volleyContext);
		this.mClass = theClass;
	}

	@Override
	protected Request<?> buildRequest(VolleyContext volleyContext, int requestType, final String url,
									  JsonObject jsonObject, final VolleyRequestListener listener, int timeoutLength, final boolean handleResponse, final Bundle extras) {
		// The header is needed only for URLs containing /v2/ or /v2. whose extras do not set
		// credentials_required to false; a v2 URL with Bundle.EMPTY gets it because getBoolean
		// falls back to true.
		final boolean authorizationHeaderRequired = (url.contains("/v2/") || url.contains("/v2.")) && (extras == null || extras.getBoolean("credentials_required", true));
		// Credentials in extras override the current user's. They are kept in a field because
		// getAuthorizationValue takes only the URL, and each request sets them while it builds its header.
		final Credentials requestCredentials = extras != null ? (Credentials) extras.getParcelable("credentials") : null;

		GsonRequest<T> request = new GsonRequest<T>(requestType, url, jsonObject, mClass,
			new Response.Listener<T>() {

				@Override
				public void onResponse(T response) {
					if (handleResponse && response != null) {
						response.handleResponse(mVolleyContext, extras);
					}
					if (listener != null)
						listener.onResponse(response);
				}
			}
			, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					onVolleyError(error, url, listener);
				}
			}
		) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				addRefererHeader(params);

				if (authorizationHeaderRequired) {
					// Locking on the requester makes setting mAuthCredentials and reading it in
					// getAuthorizationValue one step, so two header builds on this requester do
					// not interleave; assigning a null override also clears an earlier request's
					// credentials.
					synchronized (BitVolleyRequester.this) {
						mAuthCredentials = requestCredentials;
						try {
							addAuthenticationHeader(params, url);
						} catch (IllegalAccessException ex) {
							// With no credentials the request goes out with only the Referer
							// header.
							Print.exception(ex);
						}
					}
				}

				return params;
			}
		};

		// A timeout of 0 falls back to 5000 ms; the policy allows 0 retries with a backoff
		// multiplier of 1.
		if (timeoutLength == 0) {
			timeoutLength = 5000;
		}
		DefaultRetryPolicy policy = new DefaultRetryPolicy(
				timeoutLength, 0, 1.0f);
		request.setRetryPolicy(policy);
		// Groups the request under the context's request filter as its Volley tag.
		request.setTag(volleyContext.getRequestFilter());

		return request;
	}

	@Override
	protected String getAuthorizationValue(String value) throws IllegalAccessException {
		// Uses the per-request override in mAuthCredentials when set, otherwise the current user's
		// credentials, and throws when both are missing; the token, the auth method's JSON name
		// and the auth id then fill the Token format.
		Credentials credentials;
		if (mAuthCredentials != null)
			credentials = mAuthCredentials;
		else
			credentials = Credentials.getCurrentUserCredentials();
		if (credentials == null)
			throw new IllegalAccessException("dont have any credentials");

		return String.format(
				BIT_AUTHORIZATION_VALUE_FORMAT,
				credentials.getAuthToken(),
				credentials.getAuthMethod().getJsonName(),
				credentials.getAuthId());
	}

}
