/*
 * Generic callback that receives the finished result of a reverse geocoding task.
 */
package com.elvavik.listeners;

public interface ReverseGeocodeCompleteListener<T> {
	public void onReverseGeocodeTaskComplete(T result);
}
