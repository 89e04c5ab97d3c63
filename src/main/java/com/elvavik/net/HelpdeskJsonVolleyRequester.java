/*
 * Builds Volley requests for a helpdesk API whose Authorization header is an OAuth header made
 * from the signed parameters of a HelpdeskOAuthRequest. buildRequest wires the success and error
 * callbacks, sets a single-attempt retry policy and tags the request. makeHelpdeskGetRequest and
 * makeHelpdeskPostRequest build with a 5000 ms timeout and add the result to the shared
 * ElvavikRequestQueue for the application context. Responses reach the listener only when
 * handleResponse is true, and errors go through the inherited onVolleyError.
 */
package com.elvavik.net;

import android.os.Bundle;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvavik.util.Print;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class HelpdeskJsonVolleyRequester extends AbsVolleyRequester {

    public HelpdeskJsonVolleyRequester( VolleyContext context ) {
        super( context );
    }

    @Override
    protected Request buildRequest( final VolleyContext volleyContext, int method, final String url, JsonObject requestJsonObject, final VolleyRequestListener listener, int timeout, final boolean handleResponse, final Bundle options ) {

        HelpdeskOAuthRequest jsObjRequest = new HelpdeskOAuthRequest( method, url, requestJsonObject,
                new Response.Listener<JsonObject>() {
                    @Override
                    public void onResponse( JsonObject response ) {
                        // With handleResponse false the request still runs, but the listener hears
                        // nothing on success; errors are still reported.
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
                // These parameters were signed once, in the HelpdeskOAuthRequest constructor.
                Map<String, String> taggedOAuthParams = getOAuthParams();
                StringBuilder builder = new StringBuilder( "OAuth " );

                for ( Map.Entry<String, String> param :  taggedOAuthParams.entrySet() ) {
                    // Each entry is appended as key=value followed by a comma and a space,
                    // unquoted and in the map's iteration order.
                    builder.append( String.format( "%s=%s, ",param.getKey(), param.getValue() ) );
                }

                String oauthHeaderValue = builder.toString();
                // Drops the trailing comma and space, so oauth_nonce=a and oauth_version=1.0 give
                // "OAuth oauth_nonce=a, oauth_version=1.0", with the order following the map.
                oauthHeaderValue = oauthHeaderValue.substring( 0, oauthHeaderValue.length() - 2 );

                headers.put( "Authorization", oauthHeaderValue );
                // Only the header names are logged, not the signed value.
                Print.log( "headers", headers.keySet().toString() );
                return headers;
            }
        };

        // Zero means unset and becomes 5000 ms; the policy then allows no retries with a backoff
        // multiplier of 1.0, so there is one attempt only.
        timeout = timeout == 0 ? 5000 : timeout;
        jsObjRequest.setRetryPolicy( new DefaultRetryPolicy( timeout, 0, 1.0f ) );

        jsObjRequest.setTag( volleyContext.getRequestFilter() );

        return jsObjRequest;
    }

    @Override
    protected String getAuthorizationValue( String url ) throws IllegalAccessException {
        return null;
    }

    public void makeHelpdeskGetRequest( VolleyContext volleyContext, String url, VolleyRequestListener listener ) {
        ElvavikRequestQueue mRequestQueue = ElvavikRequestQueue.getInstance( volleyContext.getContext().getApplicationContext() );
        Request request = buildRequest( volleyContext, Request.Method.GET, url, null, listener, 5000, true, Bundle.EMPTY );
        mRequestQueue.add( request );
    }

    public void makeHelpdeskPostRequest( VolleyContext volleyContext, String url, JsonObject params, VolleyRequestListener listener ) {
        ElvavikRequestQueue mRequestQueue = ElvavikRequestQueue.getInstance( volleyContext.getContext().getApplicationContext() );
        Request request = buildRequest( volleyContext, Request.Method.POST, url, params, listener, 5000, true, Bundle.EMPTY );
        mRequestQueue.add( request );
    }

}
