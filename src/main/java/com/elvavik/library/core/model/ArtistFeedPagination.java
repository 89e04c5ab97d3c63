/*
 * Holds the paging state of one artist's activity feed: whether more items exist and the newest
 * and oldest stream ids. It can be stored through the ArtistFeeds table URI and passed between
 * components as a Parcelable. It is filled from Gson, from a FeedPagination via fromPagination, or
 * from a Parcel.
 */
package com.elvavik.library.core.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.elvavik.library.core.database.ApiDatabaseObject;
import com.elvavik.library.core.database.Tables;

import unnamed.ColumnInfo;
import com.google.gson.annotations.SerializedName;

public class ArtistFeedPagination extends ApiDatabaseObject implements Parcelable {

	/**
	 * Has no serialized name, so JSON never sets it; it comes from a constructor or a Parcel.
	 */
	@ColumnInfo("id")
	private int mArtistId;

	@SerializedName("has_more")
	@ColumnInfo("has_more")
	private boolean mActivityFeedHasMore;

	@SerializedName("oldest_stream_id")
	@ColumnInfo("oldest_stream_id")
	private String mOldestStreamId;

	@SerializedName("newest_stream_id")
	@ColumnInfo("newest_stream_id")
	private String mNewestFeedId;

	/**
	 * With a null pagination the result keeps only the artist id, with hasMore false and both ids
	 * null; otherwise the group ids of the FeedPagination are copied into the stream id fields.
	 */
	public static ArtistFeedPagination fromPagination(int artistId, FeedPagination pagination) {
		ArtistFeedPagination artistFeedPagination = new ArtistFeedPagination(artistId);

		if (pagination != null) {
			artistFeedPagination.setHasMore(pagination.getHasMore());
			artistFeedPagination.setNewestStreamId(pagination.getNewestFeedGroupId());
			artistFeedPagination.setOldestStreamId(pagination.getOldestFeedGroupId());
		}

		return artistFeedPagination;
	}
	
	public ArtistFeedPagination(int artistId) {
		mArtistId = artistId;
	}

	/**
	 * Reads in the same order that writeToParcel writes: int id, newest id, oldest id, then a byte
	 * for hasMore. Changing either order breaks unparcelling.
	 */
	public ArtistFeedPagination(Parcel parcel) {
		mArtistId = parcel.readInt();
		mNewestFeedId = parcel.readString();
		mOldestStreamId = parcel.readString();
		mActivityFeedHasMore = parcel.readByte() != 0;
	}

	public boolean getHasMore() {
		return mActivityFeedHasMore;
	}

	public String getNewestGroupId() {
		return mNewestFeedId;
	}

	public String getOldestGroupId() {
		return mOldestStreamId;
	}

	@Override
	public Uri getUri() {
		return Tables.ArtistFeeds.CONTENT_URI;
	}

	public void setHasMore(boolean hasMore) {
		mActivityFeedHasMore = hasMore;
	}

	public void setNewestStreamId(String id) {
		mNewestFeedId = id;
	}

	public void setOldestStreamId(String id) {
		mOldestStreamId = id;
	}

	@Override
	public String toString() {
		return "ArtistFeedPagination{" +
		       "mArtistId=" + mArtistId +
		       ", mNewestFeedId='" + mNewestFeedId + '\'' +
		       ", mOldestStreamId='" + mOldestStreamId + '\'' +
		       ", mActivityFeedHasMore=" + mActivityFeedHasMore +
		       '}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(mArtistId);
		parcel.writeString(mNewestFeedId);
		parcel.writeString(mOldestStreamId);
		// Parcel has no boolean write here, so the flag travels as one byte where any non-zero
		// value reads back as true.
		parcel.writeByte((byte) (mActivityFeedHasMore ? 1 : 0));
	}

	public static final Creator<ArtistFeedPagination> CREATOR = new Creator<ArtistFeedPagination>() {
		@Override
		public ArtistFeedPagination createFromParcel(Parcel in) {
			return new ArtistFeedPagination(in);
		}

		@Override
		public ArtistFeedPagination[] newArray(int size) {
			return new ArtistFeedPagination[size];
		}
	};
}
