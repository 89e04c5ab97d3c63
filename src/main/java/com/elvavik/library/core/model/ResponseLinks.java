/*
 * A Gson holder for a paging link that exposes the Parcelable object stored under the next key.
 */
package com.elvavik.library.core.model;

import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ResponseLinks<T extends Parcelable> {
	@SerializedName("next")
	private T mNext;

	public T getNext() {
		return mNext;
	}
}
