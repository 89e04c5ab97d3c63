/*
 * A merchandise entry with price, image, product link, title and button text. Gson fills it from
 * the matching JSON keys, or it is built directly, and it is passed through Parcels. All five
 * fields are strings, and the Parcel constructor must read them in exactly the order that
 * writeToParcel writes them.
 */
package com.elvavik.library.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MerchItem implements Parcelable {

	/**
	 * Lets Android rebuild items from a Parcel, including the typed lists written by the merch
	 * response classes.
	 */
	public static final Creator<MerchItem> CREATOR = new Creator<MerchItem>() {

		@Override
		public MerchItem createFromParcel(Parcel source) {
			return new MerchItem(source);
		}

		@Override
		public MerchItem[] newArray(int size) {
			return new MerchItem[size];
		}
	};

	@SerializedName("price")
	private String price;

	@SerializedName("image_url")
	private String imageUrl;

	@SerializedName("product_url")
	private String productUrl;

	@SerializedName("title")
	private String title;

	@SerializedName("action_text")
	private String actionText;

	public MerchItem(String price, String imageUrl, String productUrl, String title, String actionText) {
		this.price = price;
		this.imageUrl = imageUrl;
		this.productUrl = productUrl;
		this.title = title;
		this.actionText = actionText;
	}

	/**
	 * The read order is price, imageUrl, productUrl, title, actionText. Because every field is a
	 * string, swapping two reads would silently put one field's text into another.
	 */
	public MerchItem(Parcel in) {
		price = in.readString();
		imageUrl = in.readString();
		productUrl = in.readString();
		title = in.readString();
		actionText = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getActionText() {
		return actionText;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getPrice() { return price; }

	public String getProductUrl() {
		return productUrl;
	}

	public String getTitle() { return title; }

	@Override
	public String toString() {
		return "MerchItem{"
		       + "price='"
		       + price
		       + '\''
		       + ", imageUrl='"
		       + imageUrl
		       + '\''
		       + ", productUrl='"
		       + productUrl
		       + '\''
		       + ", title='"
		       + title
		       + '\''
		       + ", actionText='"
		       + actionText
		       + '\''
		       + '}';
	}

	/**
	 * Writes the same five-string order that the Parcel constructor reads, so a new field must be
	 * added at the same position in both.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(price);
		dest.writeString(imageUrl);
		dest.writeString(productUrl);
		dest.writeString(title);
		dest.writeString(actionText);
	}
}
