/*
 * An official shop answer made of a shop URL, a marketplace label and a list of MerchItem, which
 * Gson maps from shop_url, marketplace and items. It can be built directly or changed through
 * setters. It also goes through Parcels, where the list is written as typed MerchItem entries,
 * followed by the two strings.
 */
package com.elvavik.library.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class MerchOfficialResponse implements Parcelable {

	@SerializedName("shop_url")
	private String shopUrl;

	@SerializedName("items")
	private List<MerchItem> items;

	@SerializedName("marketplace")
	private String marketPlace;

	/**
	 * Stores the given list reference itself, so later changes to that list show through getItems.
	 */
	public MerchOfficialResponse(List<MerchItem> items, String marketPlace, String shopUrl) {
		this.items = items;
		this.marketPlace = marketPlace;
		this.shopUrl = shopUrl;
	}

	/**
	 * Reads exactly what writeToParcel writes: the item list, then marketPlace, then
	 * shopUrl.
	 */
	public MerchOfficialResponse(Parcel in) {
		// createTypedArrayList pairs with writeTypedList and uses MerchItem.CREATOR for each
		// element. A null list written by writeTypedList comes back as null.
		items = in.createTypedArrayList(MerchItem.CREATOR);
		marketPlace = in.readString();
		shopUrl = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public List<MerchItem> getItems() {
		return items;
	}

	public String getMarketPlace() {
		return marketPlace;
	}

	public String getShopUrl() {
		return shopUrl;
	}

	public void setItems(List<MerchItem> items) {
		this.items = items;
	}

	public void setMarketPlace(String marketPlace) {
		this.marketPlace = marketPlace;
	}

	public void setShopUrl(String shopUrl) {
		this.shopUrl = shopUrl;
	}

	@Override
	public String toString() {
		// Shows the marketplace and the items' own toString output; shopUrl is not included.
		return "MerchOfficialResponse{"
		       + "marketplace = '"
		       + marketPlace
		       + '\''
		       + "items = '"
		       + items
		       + '\''
		       + '}';
	}

	/**
	 * Items, marketPlace and shopUrl are written here. Adding a field means writing it here and reading it in the same
	 * position in the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(items);
		dest.writeString(marketPlace);
		dest.writeString(shopUrl);
	}

	/**
	 * Android uses this to recreate the response, for example when it has been put into a Bundle
	 * or Intent.
	 */
	public static final Creator<MerchOfficialResponse> CREATOR = new Creator<MerchOfficialResponse>() {
		@Override
		public MerchOfficialResponse createFromParcel(Parcel source) {
			return new MerchOfficialResponse(source);
		}

		@Override
		public MerchOfficialResponse[] newArray(int size) {
			return new MerchOfficialResponse[size];
		}
	};
}
