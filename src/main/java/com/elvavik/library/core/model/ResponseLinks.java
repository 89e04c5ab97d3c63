package com.elvavik.library.core.model;

import android.os.Parcelable;

import unnamed.c0b;

public class ResponseLinks<T extends Parcelable> {
	/**
	 * Nothing here sets mNext; it stays null unless deserialization fills it.
	 */
	@c0b("next")
	private T mNext;

	public T getNext() {
		return mNext;
	}
}
