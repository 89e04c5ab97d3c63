/*
 * Wraps a list of MerchItem that Gson reads from items, and moves through Parcels as one typed
 * list. There is no no-arg constructor, so the code here builds it only from a Parcel.
 */
package com.elvavik.library.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class MerchResponse implements Parcelable {

	@SerializedName("items")
	private List<MerchItem> items;

	public MerchResponse(Parcel in) {
		items = in.createTypedArrayList(MerchItem.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public List<MerchItem> getItems() {
		return items;
	}

	public void setItems(List<MerchItem> items) {
		this.items = items;
	}

	@Override
	public String toString() {
		return "MerchResponse{" + "items = '" + items + '\'' + '}';
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Must stay paired with createTypedArrayList in the Parcel constructor, since both use the
		// typed-list format with MerchItem.CREATOR.
		dest.writeTypedList(items);
	}

	public static final Creator<MerchResponse> CREATOR = new Creator<MerchResponse>() {
		@Override
		public MerchResponse createFromParcel(Parcel source) {
			return new MerchResponse(source);
		}

		@Override
		public MerchResponse[] newArray(int size) {
			return new MerchResponse[size];
		}
	};
}
