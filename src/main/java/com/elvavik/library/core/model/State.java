/*
 * Maps a state row through ColumnInfo onto the code, country_code and name columns, and ties it to
 * the states table via getUri. The class offers getters only, so callers cannot change its values.
 */
package com.elvavik.library.core.model;

import android.net.Uri;

import com.elvavik.library.core.database.AbsDatabaseObject;
import com.elvavik.library.core.database.Tables;

import unnamed.ColumnInfo;

public class State implements AbsDatabaseObject {

    @ColumnInfo("code")
    private String mCode;

    @ColumnInfo("country_code")
    private String mCountryCode;

    @ColumnInfo("name")
    private String mName;

    public String getCode() {
        return mCode;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public String getName() {
        return mName;
    }

    @Override
    public Uri getUri() {
        return Tables.States.CONTENT_URI;
    }
}
