/*
 * Abstract root type whose subclasses each report their content Uri.
 */
package com.elvavik.database;

import android.net.Uri;

public abstract class AbsDatabaseObject
{
	public abstract Uri getUri();
}
