/*
 * Volley JSON request that, as soon as it is constructed, builds a Scribe OAuthRequest for the
 * same HTTP method and URL and signs it through DeskOAuthApi with the key, secret and access token
 * set in buildOAuthRequest. Both constructors run the signing. getOAuthParams then exposes the
 * resulting OAuth parameters so a caller can place them in a header.
 */
package com.elvavik.net;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.scribe.builder.ServiceBuilder;
import org.scribe.model.OAuthRequest;
import org.scribe.model.Token;
import org.scribe.model.Verb;
import org.scribe.oauth.OAuthService;

public class HelpdeskOAuthRequest extends JsonRequest {

    private HashMap<String, String> mParams = new HashMap<>();
    private OAuthRequest mOAuthRequest;

    public HelpdeskOAuthRequest( int method, String url, String requestBody, Response.Listener<JsonObject> listener, Response.ErrorListener errorListener ) {
        super( method, url, requestBody, listener, errorListener );
        buildOAuthRequest();
    }

    public HelpdeskOAuthRequest( int method, String url, JsonObject jsonRequest, Response.Listener<JsonObject> listener, Response.ErrorListener errorListener ) {
        super( method, url, jsonRequest, listener, errorListener );
        buildOAuthRequest();
    }

    @Override
    public Map<String, String> getParams() {
        // buildOAuthRequest copies whatever this map holds at construction time into the OAuth
        // parameters before signing.
        return mParams;
    }

    private void buildOAuthRequest() {

        mOAuthRequest = new OAuthRequest( getVerb(), super.getUrl() );

        for ( Map.Entry<String, String> param : getParams().entrySet() ) {
            mOAuthRequest.addOAuthParameter( param.getKey(), param.getValue() );
        }

        Token accessToken = new Token( "YOUR_ACCESS_TOKEN", "YOUR_ACCESS_TOKEN_SECRET" );
        OAuthService service = new ServiceBuilder()
                .provider( DeskOAuthApi.class )
                .apiKey( "YOUR_API_KEY" )
                .apiSecret( "YOUR_API_SECRET" )
                .build();
        // Signing adds the oauth_* parameters, including the signature, to mOAuthRequest, and
        // getOAuthParams later reads them back.
        service.signRequest( accessToken, mOAuthRequest );
    }

    private Verb getVerb() {
        Verb verb;
        // Maps Volley's integer method constants to Scribe's Verb enum, so Request.Method.POST
        // gives Verb.POST. Any other method, such as HEAD or OPTIONS, throws
        // IllegalArgumentException, which means such a request cannot be constructed at all.
        switch (getMethod()) {
            case Request.Method.GET:
                verb = Verb.GET;
                break;
            case Request.Method.POST:
                verb = Verb.POST;
                break;
            case Request.Method.PUT:
                verb = Verb.PUT;
                break;
            case Request.Method.DELETE:
                verb = Verb.DELETE;
                break;
            case Request.Method.PATCH:
                verb = Verb.PATCH;
                break;
            default:
                throw new IllegalArgumentException("no verb recognized for:" + getMethod());
        }

        return verb;
    }

    public Map<String, String> getOAuthParams() {
        // Both constructors have already signed mOAuthRequest, so this map holds the signed
        // parameters whenever it is called.
        return mOAuthRequest.getOauthParameters();
    }
}
