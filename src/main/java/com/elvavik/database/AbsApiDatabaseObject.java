/*
 * Abstract base for database objects that also handle API responses, leaving handleResponse to
 * subclasses.
 */
package com.elvavik.database;

import android.os.Bundle;

import com.elvavik.m.ApiResponse;
import com.elvavik.m.ResponseHandler;

public abstract class AbsApiDatabaseObject extends AbsDatabaseObject implements ResponseHandler
{
	@Override
	public abstract void handleResponse(ApiResponse volleyContext, Bundle bundle);
}
