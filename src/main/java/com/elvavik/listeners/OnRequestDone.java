/*
 * Callback pair for a request: success gets a response object, error gets a tag string.
 */
package com.elvavik.listeners;

public interface OnRequestDone {
	public void requestSuccess(Object response);
	public void requestError(String rqstTag);
}
