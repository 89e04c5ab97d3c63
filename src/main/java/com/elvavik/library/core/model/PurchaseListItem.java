/*
 * One row in a purchase list: a purchase, a header title, or a row marked only by its type, such
 * as load-more.
 */
package com.elvavik.library.core.model;

public class PurchaseListItem {
	/**
	 * Defaults to TYPE_PURCHASE, which the Purchase constructor keeps. The title constructor
	 * switches to TYPE_HEADER, and the int constructor sets any given type.
	 */
	private int mType = TYPE_PURCHASE;

	private Purchase mPurchase;
	private String mTitle;

	public static final int TYPE_PURCHASE = 0;
	public static final int TYPE_HEADER = 1;
	public static final int TYPE_LOAD_MORE = 3;

	public PurchaseListItem(Purchase purchase) {
		mPurchase = purchase;
	}

	public PurchaseListItem(String title) {
		mTitle = title;
		mType = TYPE_HEADER;
	}

	public PurchaseListItem(int type) {
		mType = type;
	}

	public Purchase getPurchase() {
		return mPurchase;
	}

	public String getTitle() {
		return mTitle;
	}

	public int getType() {
		return mType;
	}

	public void setPurchase(Purchase purchase) {
		mPurchase = purchase;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setType(int type) {
		mType = type;
	}
}
