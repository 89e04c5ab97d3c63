/*
 * Read-only country with a code and a name, annotated for the code and name columns and stored in
 * the countries table.
 */
package com.elvavik.library.core.model;

import android.net.Uri;

import com.elvavik.library.core.database.AbsDatabaseObject;
import com.elvavik.library.core.database.Tables;

import unnamed.ColumnInfo;

public class Country implements AbsDatabaseObject {

    @ColumnInfo("code")
    private String mCode;

    @ColumnInfo("name")
    private String mName;

    public String getCode() {
        return mCode;
    }

    public String getName() {
        return mName;
    }

    @Override
    public Uri getUri() {
        return Tables.Countries.CONTENT_URI;
    }
}
