/*
 * Anything stored in the database exposes the Uri it is written to.
 */
package com.elvavik.library.core.database;

import android.net.Uri;

public interface AbsDatabaseObject {
    Uri getUri();
}
