/*
 * After the inherited handling, collects the id of each artist stub in the response and stores
 * those ids as the managed artists in AppPreferences.
 */
package com.elvavik.library.core.model;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.elvavik.library.core.database.ApiDatabaseObjectCollection;
import com.elvavik.library.core.preference.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class GetManagedArtistsResponse extends ApiDatabaseObjectCollection {

    @SerializedName("artists")
    private List<ArtistStub> mArtistStubs = new ArrayList<ArtistStub>();

    @Override
    public Uri getUri() {
        return null;
    }

    @Override
    public void handleResponse(Context context, Bundle handleResponseBundle) {
        super.handleResponse(context, handleResponseBundle);
        List<Integer> managedArtistIds = new ArrayList<Integer>();
        // Ids keep the response order, and duplicate stubs give duplicate ids.
        for(ArtistStub artistStub : mArtistStubs) {
            managedArtistIds.add(artistStub.getId());
        }
        AppPreferences.peekInstance().setManagedArtists(managedArtistIds);
    }
}
