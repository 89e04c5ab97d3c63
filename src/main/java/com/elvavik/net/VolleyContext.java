/*
 * Supplies the Android context, application and request filter that network helpers use.
 */
package com.elvavik.net;

import android.content.Context;

import com.elvavik.ElvavikApplication;

public interface VolleyContext {
	Context getContext();
	ElvavikApplication getBitApplication();
	String getRequestFilter();
}
