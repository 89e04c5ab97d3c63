/*
 * Contract for parsed responses that handle themselves, called with the requester's context and
 * the request's extras.
 */
package com.elvavik.net;

import android.os.Bundle;

public interface ApiResponse {
	public void handleResponse(VolleyContext volleyContext, Bundle extras);
}
