/*
 * Joins a database Uri with API response callbacks; implementations here run handleResponse on a
 * new thread and handleResponseSync on the caller's.
 */
package com.elvavik.library.core.database;

import android.content.Context;
import android.os.Bundle;

import unnamed.ApiResponse2;

public interface AbsApiDatabaseObject extends AbsDatabaseObject, ApiResponse2 {
    @Override
    void handleResponse(Context context, Bundle bundle);

    @Override
    void handleResponseSync(Context context, Bundle bundle);
}
