/*
 * Defines a cache that can be read with a Context, updated from an UPDATE value with extras, and
 * watched for changes through an Observable.
 */
package com.elvavik.library.core.model;

import android.content.Context;
import android.os.Bundle;

import io.reactivex.rxjava3.core.Observable;

public abstract class Cache<VALUE, UPDATE> {
	public abstract Observable watchForChanges();

	public abstract VALUE getData(Context context);

	public abstract VALUE convertUpdateToValue(UPDATE update);

	public abstract void update(UPDATE update, Bundle extras);
}
