/*
 * Applies the Android part of the remote config to AppPreferences. It covers the latest app
 * version, which music-source toggles are on, tutorials, banned email domains, artist ids, the
 * notification-ad flag and support routing. isLatestVersion compares the installed version name
 * with the served one, part by part.
 */
package com.elvavik.library.core.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;

import com.elvavik.AppComponent;
import com.elvavik.library.core.preference.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.ApiResponse2;
import unnamed.AppSettings;
import unnamed.AppUtils;
import unnamed.Log2;
import unnamed.ApiResponse2Defaults;
import com.google.gson.annotations.SerializedName;
import unnamed.Toggleable;
import unnamed.TwitterPreferences;

public class ElvavikAndroidConfig implements ApiResponse2 {

	@SerializedName("version")
	private ElvavikVersion mVersion;

	@SerializedName("music_sources")
	private ArrayList<String> mMusicSources;

	@SerializedName("show_ads_in_notif_screen")
	private boolean mShowAdsInNotifScreen;

	@SerializedName("show_tutorials")
	private boolean mShowTutorials;

	@SerializedName("banned_email_domains")
	private ArrayList<String> mBannedEmailDomains;

	@SerializedName("amex_artists")
	private ArrayList<Integer> mAmexArtistIds;

	@SerializedName("customer_support_routing")
	private String mCustomerSupportRouting;

	public ArrayList<String> getMusicSources() {
		return mMusicSources;
	}

	public ElvavikVersion getVersion() {
		return mVersion;
	}

	/**
	 * Passes itself to ApiResponse2Defaults, which decides how the synchronous handler is run.
	 */
	@Override
	public void handleResponse(Context appContext, Bundle extras) {
		ApiResponse2Defaults.handleResponse(this, appContext, extras);
	}

	@Override
	public void handleResponseSync(Context appContext, Bundle extras) {
		Log2.logObject("handling config response");

		AppPreferences preferences = AppPreferences.peekInstance();

		preferences.setLatestVersionOfApp(mVersion.getName());

		AppSettings appSettings = preferences.getNotificationStore();

		Log2.logTrace("Config: Enabled Music Sources", mMusicSources);

		// A null or empty list leaves every toggle as it was. Otherwise a toggle is on only when
		// its label appears in the list; only the Twitter preference is checked.
		if (mMusicSources != null && !mMusicSources.isEmpty()) {
			for (Toggleable toggleable : Collections.<Toggleable>singletonList(new TwitterPreferences(AppComponent.getInstance().context()))) {
				toggleable.setActive(mMusicSources.contains(toggleable.getLabel()));
			}
		}

		AppPreferences.peekInstance().getCalendarStore().setShowTutorials(mShowTutorials);

		// Stored domains are replaced only when the key is present, while the three values below
		// are written even when null.
		if (mBannedEmailDomains != null) {
			Log2.logTrace("Banned email domains", AppUtils.joinList(mBannedEmailDomains));
			AppPreferences.peekInstance().setBannedEmailDomains(mBannedEmailDomains);
		}

		preferences.setAmexArtists(mAmexArtistIds);
		preferences.setShowAdsInNotifScreen(mShowAdsInNotifScreen);
		preferences.setCustomerSupportRouting(mCustomerSupportRouting);
	}

	/**
	 * Returns true when the installed version is equal or newer, when the device SDK is below the
	 * served minimum so no update could be installed, or when the lookup throws.
	 */
	public boolean isLatestVersion(Context context) {
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

			return compareVersionNames(pInfo.versionName, mVersion.getName()) >= 0 || Build.VERSION.SDK_INT < mVersion.getMinSdk();
		} catch (Exception e) {
			Log2.reportException(e);
		}
		return true;
	}

	/**
	 * Splits on dots and pads the shorter name with "0". Numeric parts compare as numbers, so
	 * "1.10" beats "1.9", and "1.2" equals "1.2.0". If either part has a non-digit, the parts
	 * compare as strings, so "2a" sorts above "10".
	 */
	private static int compareVersionNames(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String x = i < pa.length ? pa[i] : "0";
			String y = i < pb.length ? pb[i] : "0";
			int c;
			if (x.matches("\\d+") && y.matches("\\d+")) {
				c = Long.compare(Long.parseLong(x), Long.parseLong(y));
			} else {
				c = x.compareTo(y);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	public class ElvavikVersion {
		@SerializedName("min_sdk")
		private int mMinSdk;

		@SerializedName("name")
		private String mName;

		public int getMinSdk() {
			return mMinSdk;
		}

		public String getName() {
			return mName;
		}

		public void setMinSdk(int minSdk) {
			mMinSdk = minSdk;
		}

		public void setName(String name) {
			mName = name;
		}
	}
}
