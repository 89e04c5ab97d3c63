/*
 * Builds plain Volley JSON requests with no authorization value. Successes go to the listener only
 * when handleResponse is true, and errors go to the inherited onVolleyError.
 */
package com.elvavik.net;

import android.os.Bundle;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;

public class SoundcloudVolleyRequester extends AbsVolleyRequester {

    public SoundcloudVolleyRequester( VolleyContext context ) {
        super( context );
    }

    @Override
    protected Request buildRequest( final VolleyContext activity, int method, final String url, JsonObject requestJsonObject, final VolleyRequestListener listener, int timeout, final boolean handleResponse, final Bundle connectionOptions ) {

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
                } );

        // Zero becomes 5000 ms; the policy allows no retries, with a backoff multiplier of 1.0.
        timeout = timeout == 0 ? 5000 : timeout;
        jsObjRequest.setRetryPolicy( new DefaultRetryPolicy( timeout, 0, 1.0f ) );

        // Tagged with the requester's own mVolleyContext filter rather than the activity argument.
        jsObjRequest.setTag( mVolleyContext.getRequestFilter() );

        return jsObjRequest;
    }

    @Override
    protected String getAuthorizationValue( String url ) throws IllegalAccessException {
        // Returning null leaves no authorization value for any URL.
        return null;
    }

}
