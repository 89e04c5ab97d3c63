/*
 * Callback pair that receives either a parsed response of type T or a Volley error.
 */
package com.elvavik.net;

import com.android.volley.VolleyError;

public interface VolleyRequestListener<T> {
	void onResponse(T response);
	void onErrorResponse(VolleyError error);
}
