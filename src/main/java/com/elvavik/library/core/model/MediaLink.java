/*
 * A typed link that Gson fills from type and url and that moves between Android components as a
 * Parcelable. The Parcel constructor reads the two strings in the same order that writeToParcel
 * writes them.
 */
package com.elvavik.library.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MediaLink implements Parcelable {

	@SerializedName("type")
	private String mType;

	@SerializedName("url")
	private String mUrl;

	public MediaLink() {}

	public MediaLink(Parcel in) {
		mType = in.readString();
		mUrl = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getType() {
		return mType;
	}

	public String getUrl() {
		// A missing URL is replaced by a fixed site address, so callers never get null here.
		// writeToParcel still writes the raw field, so a null survives a round trip.
		if (mUrl == null) {
			return "https://elvavik.com";
		}
		return mUrl;
	}

	public void setType(String type) {
		this.mType = type;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mType);
		dest.writeString(mUrl);
	}

	public static final Creator<MediaLink> CREATOR = new Creator<MediaLink>() {
		@Override
		public MediaLink createFromParcel(Parcel in) {
			return new MediaLink(in);
		}

		@Override
		public MediaLink[] newArray(int size) {
			return new MediaLink[size];
		}
	};
}
