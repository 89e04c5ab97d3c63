package com.elvavik.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvavik.appsettings.Preferences;
import com.google.android.apps.analytics.AnalyticsReceiver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * This class is the referrer receiver class. It stores the install referrer information
 * and forwards the broadcast to the analytics receiver.
 * 
 */
public class ReferrerReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	    try {
	      String referrer = intent.getStringExtra("referrer");
	      // The referrer arrives URL-encoded, so "utm_source%3Dx" is stored as "utm_source=x"; an
	      // empty result is not saved.
	      referrer = URLDecoder.decode(referrer == null ? "" : referrer, "UTF-8");
	      if (referrer.length() > 0) {
	    	  Preferences.shared().saveInstallReferrer(referrer, context);
	      }	      
	    } catch (UnsupportedEncodingException e) {
	      e.printStackTrace();
	    } catch (IllegalArgumentException e) {
	      e.printStackTrace();
	    }
	    AnalyticsReceiver receiver = new AnalyticsReceiver();
	    // Forwarded after storing, whether or not decoding succeeded.
	    receiver.onReceive(context, intent);
	}

	
}
