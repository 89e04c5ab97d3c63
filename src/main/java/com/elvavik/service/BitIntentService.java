/*
 * Base IntentService that answers the VolleyContext questions network calls need: the application
 * context, the concrete subclass's class name as request filter, and the Application cast to
 * ElvavikApplication.
 */
package com.elvavik.service;

import android.app.IntentService;
import android.content.Context;

import com.elvavik.ElvavikApplication;
import com.elvavik.net.VolleyContext;

public abstract class BitIntentService extends IntentService implements VolleyContext {

	public BitIntentService(String name) {
		super(name);
	}

	@Override
	public Context getContext() {
		return getApplicationContext();
	}

	@Override
	public String getRequestFilter() {
		// The runtime class is used, so each service subclass gets its own filter name.
		return getClass().getName();
	}

	@Override
	public ElvavikApplication getBitApplication() {
		return (ElvavikApplication) getApplication();
	}
}
