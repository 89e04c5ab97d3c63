/*
 * Applies the server configuration to the shared AppSession when the API response arrives: the
 * version name, which music sources are enabled, the tutorials flag, banned email domains and a
 * list of artist ids. isLatestVersion separately compares the installed app version against the
 * server's version name and min_sdk.
 */
package com.elvavik.object;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.elvavik.api.ApiResponse;
import com.elvavik.api.ResponseHandler;
import com.elvavik.music.MusicSource;
import com.elvavik.session.AppSession;
import com.elvavik.session.MusicSourceList;
import com.elvavik.util.DateUtils;
import com.elvavik.util.Logger;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;
import java.util.ArrayList;

public class ElvavikConfig implements ResponseHandler {

	@SerializedName("music_sources")
	private ArrayList<String> mMusicSources;
	
	@SerializedName("version")
	private ElvavikVersion mVersion;
	
	@SerializedName("show_tutorials")
	private boolean mShowTutorials;
	
	@SerializedName("amex_artists")
	private ArrayList<Integer> mAmexArtistIds;
	
	@SerializedName("banned_email_domains")
	private ArrayList<String> mBannedEmailDomains;
	
	@SuppressWarnings("unused")
	public class ElvavikVersion {
		
		@SerializedName("name")
		private String mName;

		@SerializedName("min_sdk")
		private int mMinSdk;

		public int getMinSdk() {
			return mMinSdk;
		}

		public void setMinSdk(int minSdk) {
			mMinSdk = minSdk;
		}

		public String getName() {
			return mName;
		}

		public void setName(String name) {
			mName = name;
		}
		
	}

	@Override
	public void handleResponse(ApiResponse response, Bundle responseExtras) {
		Logger.log((Object) "handling config response");
		AppSession appSession = AppSession.getInstance();
		appSession.setVersionName(mVersion.getName());
		
		MusicSourceList musicSourceList = AppSession.getInstance().getMusicSourceList();
		Logger.log("Config: Enabled Music Sources", mMusicSources);
		
		// A null or empty list leaves every source as it was; otherwise each known source is
		// enabled exactly when its name is listed, so unlisted sources are disabled.
		if (mMusicSources != null && !mMusicSources.isEmpty()) {
			for (MusicSource musicSource : musicSourceList.getSources()) {
				musicSource.setEnabled(mMusicSources.contains(musicSource.getName()));
			}
		}
		
		AppSession.getInstance().getSettings().setShowTutorials(mShowTutorials);
		
		if (mBannedEmailDomains != null) {
			Logger.log("Banned email domains", DateUtils.join(mBannedEmailDomains));
			AppSession.getInstance().setBannedEmailDomains(mBannedEmailDomains);
		}
		
		// Passed through as received, null included, unlike the domains list above.
		appSession.setAmexArtistIds(mAmexArtistIds);
		
	}

	public ArrayList<String> getMusicSources() {
		return mMusicSources;
	}

	public ElvavikVersion getVersion() {
		return mVersion;
	}

	public boolean isLatestVersion(Context context) {
		boolean isLatestVersion = true;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			// Negative only when the installed version is older, e.g. installed "1.9" against
			// server "1.10" is negative because the parts 9 and 10 compare numerically.
			int str = compareVersions(pi.versionName, getVersion().getName());
			
			boolean isCompatibleVersion =  Build.VERSION.SDK_INT >= getVersion().getMinSdk();
			
			// only an older installed version that the device can update from counts as outdated
			isLatestVersion = str >= 0 ? true : !isCompatibleVersion;
		} catch (Exception e) {
			// Any exception here leaves the default true, so a failed check never reports the app
			// as outdated.
			Logger.log(e);
		}
		
		return isLatestVersion;
	}

	/**
	 * Compares dot-separated parts left to right, padding the shorter version with "0" parts, so
	 * "2" equals "2.0". Parts that are all digits on both sides compare as BigInteger values and
	 * others as plain strings; only the sign of the result carries meaning.
	 */
	private static int compareVersions(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String ca = i < pa.length ? pa[i] : "0";
			String cb = i < pb.length ? pb[i] : "0";
			int c = (ca.matches("\\d+") && cb.matches("\\d+"))
					? new BigInteger(ca).compareTo(new BigInteger(cb))
					: ca.compareTo(cb);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

}
