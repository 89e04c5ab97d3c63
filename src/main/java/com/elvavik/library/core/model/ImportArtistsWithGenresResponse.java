/*
 * Holds artists grouped by genre, from the "genres" key or the constructor, and turns them into
 * database rows. getContentValuesMap writes one artist row and one tracker row for each artist,
 * tied to the signed-in user. getGenreArtists and getTotalArtists read the same data and treat a
 * null list as empty. getUri returns null, so the collection is not tied to one table URI.
 */
package com.elvavik.library.core.model;

import android.content.ContentValues;
import android.net.Uri;

import com.elvavik.library.core.database.ApiDatabaseObjectCollection;
import com.elvavik.library.core.database.Tables;
import com.elvavik.library.core.preference.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ImportArtistsWithGenresResponse extends ApiDatabaseObjectCollection {

    @SerializedName("genres")
    private List<GenreArtists> mGenreArtists;


    public ImportArtistsWithGenresResponse(List<GenreArtists> genreArtists) {
        mGenreArtists = genreArtists;
    }

    @Override
    public HashMap<Uri, ArrayList<ContentValues>> getContentValuesMap() {
        HashMap<Uri, ArrayList<ContentValues>> contentValueMap = super.getContentValuesMap();

        // With no genre list, the superclass map is returned untouched and no artist or tracker
        // keys are added.
        if(mGenreArtists != null) {
            ArrayList<ContentValues> trackerContentValues = new ArrayList<>();
            ArrayList<ContentValues> artistContentValues = new ArrayList<>();

            int userId = AppPreferences.peekInstance().getUserId();

            for(GenreArtists genreArtists : mGenreArtists) {
                // An artist listed under two genres produces two artist rows and two tracker rows.
                for(ArtistStub artistStub: genreArtists.getArtists()) {
                    ContentValues artistContentValue = artistStub.toContentValues();
                    artistContentValues.add(artistContentValue);

                    // Links the current user to this artist; the third argument is 1 for every
                    // imported artist.
                    ContentValues trackerContentValue = Tracker.asContentValues(userId, artistStub.getId(), 1);
                    trackerContentValues.add(trackerContentValue);
                }
            }

            contentValueMap.put(Tables.Trackers.CONTENT_URI, trackerContentValues);
            contentValueMap.put(Tables.Artists.CONTENT_URI, artistContentValues);
        }

        return contentValueMap;
    }

    @Override
    public Uri getUri() {
        return null;
    }

    public List<GenreArtists> getGenreArtists() {
        if(mGenreArtists != null) {
            return mGenreArtists;
        }
        return Collections.emptyList();
    }

    /**
     * Example: two genres with 2 and 3 artists give 5, and a null genre list gives 0.
     */
    public int getTotalArtists() {
        int count = 0;
        for(GenreArtists genreArtists : getGenreArtists()) {
            count += genreArtists.getArtists().size();
        }
        return count;
    }
}
