/*
 * Carries an Attribution between screens, stored under "bitpixel.attribution" in a Bundle or an
 * Intent extra, or carried as this object inside a Parcel. Readers should use getAttribution,
 * which turns a missing value into Attribution.EMPTY.
 */
package com.elvavik.library.core.util;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.content.IntentCompat;

import com.elvavik.library.core.analytics.Attribution;

public class BitBundle implements Parcelable {

	public Attribution attribution;

	// Parcelable implementation
	public BitBundle(Parcel in) {
		// Reads back the single field that writeToParcel writes, using Attribution's class loader
		// to create it.
		attribution = in.readParcelable(Attribution.class.getClassLoader());
	}

	public BitBundle(Attribution attribution) {
		setAttribution(attribution);
	}

	public static BitBundle fromBundle(Bundle bundle) {
		// If the key is absent, attribution stays null until getAttribution replaces it.
		Attribution attribution = bundle.getParcelable("bitpixel.attribution");
		return new BitBundle(attribution);
	}

	public static BitBundle fromIntent(Intent intent) {
		Attribution attribution = IntentCompat.getParcelableExtra(intent, "bitpixel.attribution", Attribution.class);
		return new BitBundle(attribution);
	}

	public void writeToBundle(Bundle bundle) {
		// This goes through the getter, so it never stores null, whereas toBundle and
		// writeToParcel write the field as it is.
		bundle.putParcelable("bitpixel.attribution", getAttribution());
	}

	public Bundle toBundle() {
		Bundle bundle = new Bundle();
		bundle.putParcelable("bitpixel.attribution", attribution);
		return bundle;
	}

	public static final Creator<BitBundle> CREATOR = new Creator<BitBundle>() {
		@Override
		public BitBundle createFromParcel(Parcel source) {
			return new BitBundle(source);
		}

		@Override
		public BitBundle[] newArray(int size) {
			return new BitBundle[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(attribution, flags);
	}

	// Getters and Setters
	public Attribution getAttribution() {
		if (attribution == null) {
			attribution = Attribution.EMPTY;
		}
		return attribution;
	}

	/**
	 * A new bundle for a screen opened from this one, carrying the given attribution.
	 */
	public BitBundle derive(Attribution attribution) {
		return new BitBundle(attribution);
	}

	public BitBundle setAttribution(Attribution attribution) {
		this.attribution = attribution;
		return this;
	}
}
