/*
 * Generic callback that receives the finished result of a forward geocoding task.
 */
package com.elvavik.listeners;

public interface GeocodeCompleteListener<T> {
	public void onGeocodeTaskComplete(T result);
}
