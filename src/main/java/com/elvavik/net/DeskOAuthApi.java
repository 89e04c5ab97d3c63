/*
 * Supplies the Scribe OAuth 1.0a endpoints for a support portal: fixed request-token and
 * access-token URLs, and an authorization URL built for each request token.
 */
package com.elvavik.net;

import org.scribe.builder.api.DefaultApi10a;
import org.scribe.model.Token;

public class DeskOAuthApi extends DefaultApi10a {
	
	private static final String REQUEST_TOKEN_URL = "https://support-portal.example/oauth/request_token";
	private static final String ACCESS_TOKEN_URL = "https://support-portal.example/oauth/access_token";
	private static final String AUTHORIZATION_URL = "https://support-portal.example/oauth/authorize?oauth_token=%s";
	
	@Override
	public String getRequestTokenEndpoint() {
		return REQUEST_TOKEN_URL;
	}

	@Override
	public String getAccessTokenEndpoint() {
		return ACCESS_TOKEN_URL;
	}

	@Override
	public String getAuthorizationUrl(Token requestToken) {
		// The request token's value is placed into the oauth_token query parameter.
		return String.format(AUTHORIZATION_URL, requestToken.getToken());
	}

}
