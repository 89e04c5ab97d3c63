/*
 * Names the four kinds of API call, each carrying a fixed integer code from 0 to 3.
 */
package com.elvavik.library.core.model;

public enum ApiCall {
	LOAD_MORE(0),
	REFRESH(1),
	UPDATE(2),
	UPDATE_IF_EXPIRED(3);

	private final int callType;

	ApiCall(int callType) {
		this.callType = callType;
	}

	public int type() {
		return callType;
	}

	/**
	 * Prints the code and not the constant name, so UPDATE shows as "ApiCall{callType=2}".
	 */
	@Override
	public String toString() {
		return "ApiCall{" +
		       "callType=" + callType +
		       '}';
	}
}
