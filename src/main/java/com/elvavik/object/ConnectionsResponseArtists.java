/*
 * Holds three lists of artist ids read by Gson under tracked, untracked and blocked, and passes
 * them through a Parcel. writeToParcel and the Parcel constructor handle the lists in the same
 * order (tracked, untracked, then blocked), or ids would land in the wrong list.
 */
package com.elvavik.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConnectionsResponseArtists implements Parcelable {

	@SerializedName("tracked")
	private ArrayList<Integer> mTrackedArtists = new ArrayList<Integer>();

	@SerializedName("untracked")
	private ArrayList<Integer> mUntrackedArtists = new ArrayList<Integer>();

	@SerializedName("blocked")
	private ArrayList<Integer> mBlockedArtists = new ArrayList<Integer>();

	@Override
	public int describeContents() {
		return 0;
	}

	public ArrayList<Integer> getTrackedArtists() {
		return mTrackedArtists;
	}

	public ArrayList<Integer> getUntrackedArtists() {
		return mUntrackedArtists;
	}

	public ArrayList<Integer> getBlockedArtists() {
		return mBlockedArtists;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(mTrackedArtists);
		dest.writeList(mUntrackedArtists);
		dest.writeList(mBlockedArtists);
	}

    /**
     * Each readList appends into the list created by its field initializer, which already exists
     * when this body runs; Integer's class loader suffices for the boxed ids.
     */
    protected ConnectionsResponseArtists(Parcel in) {
		in.readList(this.mTrackedArtists, Integer.class.getClassLoader());
		in.readList(this.mUntrackedArtists, Integer.class.getClassLoader());
		in.readList(this.mBlockedArtists, Integer.class.getClassLoader());
	}

	public static final Creator<ConnectionsResponseArtists> CREATOR = new Creator<ConnectionsResponseArtists>() {
		@Override
		public ConnectionsResponseArtists createFromParcel(Parcel source) {
			return new ConnectionsResponseArtists(source);
		}

		@Override
		public ConnectionsResponseArtists[] newArray(int size) {
			return new ConnectionsResponseArtists[size];
		}
	};
}
