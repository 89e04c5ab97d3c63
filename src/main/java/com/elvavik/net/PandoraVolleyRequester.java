/*
 * Builds immediate-priority Volley JSON requests whose body is sent as a prebuilt string, with
 * caching off and a 2500 ms single-attempt default. The JsonObject override serialises its body
 * and delegates to the String overload. makePostRequest calls that overload directly, then adds
 * the request to the shared ElvavikRequestQueue. No authorization value is supplied.
 */
package com.elvavik.net;

import android.os.Bundle;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;

public class PandoraVolleyRequester extends AbsVolleyRequester {

    public PandoraVolleyRequester( VolleyContext context ) {
        super( context );
    }

    @Override
    protected Request buildRequest( final VolleyContext activity, int method, final String url, JsonObject requestJsonObject, final VolleyRequestListener listener, int timeout, final boolean handleResponse, final Bundle connectionOptions ) {
        // requestJsonObject must not be null, since its text form becomes the body.
        return buildRequest( activity, method, url, requestJsonObject.toString(), listener, timeout, handleResponse, connectionOptions );
    }

    protected Request buildRequest( final VolleyContext activity, int method, final String url, String requestBody, final VolleyRequestListener listener, int timeout, final boolean handleResponse, final Bundle connectionOptions ) {

        JsonRequest jsObjRequest = new JsonRequest( method, url, requestBody, Request.Priority.IMMEDIATE,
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

        // Zero becomes 2500 ms, half the default the other requesters use, with no retries and a
        // backoff multiplier of 1.0.
        timeout = timeout == 0 ? 2500 : timeout;
        jsObjRequest.setRetryPolicy( new DefaultRetryPolicy( timeout, 0, 1.0f ) );

        // The tag comes from the requester's own mVolleyContext, not from the activity argument.
        jsObjRequest.setTag( mVolleyContext.getRequestFilter() );
        // Responses are not stored in Volley's cache.
        jsObjRequest.setShouldCache( false );

        return jsObjRequest;
    }

    @Override
    protected String getAuthorizationValue( String url ) throws IllegalAccessException {
        return null;
    }

    public void makePostRequest( VolleyContext volleyContext, String url, String requestBody, VolleyRequestListener listener ) {
        ElvavikRequestQueue mRequestQueue = ElvavikRequestQueue.getInstance( volleyContext.getContext().getApplicationContext() );

        Request request = buildRequest( volleyContext, Request.Method.POST, url, requestBody, listener, 2500, true, Bundle.EMPTY );
        mRequestQueue.add( request );
    }

}
