/*
 * Builds plain Volley JSON requests and decides, per URL, whether to attach a token-based
 * Authorization value taken from the current user's stored credentials. buildRequest evaluates
 * authenticationRequired once. The request's getHeaders then adds a referer header and, for
 * matching URLs, calls the inherited addAuthenticationHeader. Timeouts, retries and tagging follow
 * the same single-attempt pattern, defaulting to 5000 ms.
 */
package com.elvavik.net;

import android.os.Bundle;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvavik.preferences.Credentials;
import com.elvavik.util.Print;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class JsonObjectVolleyRequester extends AbsVolleyRequester {

    public JsonObjectVolleyRequester( VolleyContext context ) {
        super( context );
    }

    @Override
    protected Request buildRequest( final VolleyContext volleyContext, int method, final String url, JsonObject requestJsonObject, final VolleyRequestListener listener, int timeout, final boolean handleResponse, final Bundle connectionOptions ) {

        // Evaluated once when the request is built and captured for getHeaders, so the URL check
        // is not repeated on each header read.
        final boolean authorizationHeaderRequired = authenticationRequired( url );

        JsonRequest jsObjRequest = new JsonRequest( method, url, requestJsonObject,
                new Response.Listener<JsonObject>() {
                    @Override
                    public void onResponse( JsonObject response ) {
                        if ( handleResponse ) {
                            listener.onResponse( response );
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse( VolleyError error ) {
                        onVolleyError( error, url, listener );
                    }
                } ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();

                addRefererHeader( headers );

                if ( authorizationHeaderRequired ) {
                    // A failure here is only logged, and the request still goes out without the
                    // authentication header rather than failing.
                    try {
                        addAuthenticationHeader( headers, url );
                    } catch ( IllegalAccessException e ) {
                        Print.exception( e );
                    }
                }

                return headers;
            }
        };

        // Zero becomes 5000 ms, with no retries and a backoff multiplier of 1.0.
        timeout = timeout == 0 ? 5000 : timeout;
        jsObjRequest.setRetryPolicy( new DefaultRetryPolicy( timeout, 0, 1.0f ) );

        jsObjRequest.setTag( volleyContext.getRequestFilter() );

        return jsObjRequest;
    }

    /**
     * True for URLs containing "/v2/" or "/v2." that also contain "elvavik"; a "/v2.1/"
     * segment counts. Must match the test in getAuthorizationValue.
     */
    protected boolean authenticationRequired( String url ) {
        // Plain substring matching anywhere in the URL: a path with /v2/ and the word elvavik
        // passes, while the same URL with /v1/ does not.
        return ( url.contains( "/v2/" ) || url.contains( "/v2." ) ) && url.contains( "elvavik" );
    }

    @Override
    protected String getAuthorizationValue( String url ) {
        String authHeader = null;

        if ( ( url.contains( "/v2/" ) || url.contains( "/v2." ) ) && url.contains( "elvavik" ) ) {
            Credentials creds = Credentials.getCurrentUserCredentials();

            if ( creds != null ) {
                // With token abc, an auth method whose JSON name is email and login id 42, this
                // gives "Token token=abc, auth_method=email, auth_login=42".
                authHeader = String.format( "Token token=%s, auth_method=%s, auth_login=%s", creds.getAuthToken(), creds.getAuthMethod().getJsonName(), creds.getAuthId() );
            } else {
                // Missing credentials are logged and null is returned, even for a matching URL.
                Print.exception( new Exception( "credentials null for url: " + url ) );
            }
        }

        return authHeader;
    }
}
