/*
 * Genre lists response that holds the full genre list from the all key, plus two slug lists for
 * the picker and for search. Only the full list carries a serialized-name annotation. Setters let
 * callers fill the two slug lists after parsing. getUri returns null, so this collection gives no
 * URI for database use.
 */
package com.elvavik.library.core.model.genres;

import android.net.Uri;

import com.elvavik.library.core.database.ApiDatabaseObjectCollection;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class GenreListsDataResponse extends ApiDatabaseObjectCollection {

    @SerializedName("all")
    private List<GenreData> allGenres;
    private List<String> pickerGenreSlugs;
    private List<String> searchGenresSlugs;

    public List<GenreData> getAllGenres() {
        return allGenres;
    }

    public List<String> getPickerGenreSlugs() {
        return pickerGenreSlugs;
    }

    public List<String> getSearchGenresSlugs() {
        return searchGenresSlugs;
    }

    /**
     * Returns null rather than a content URI, so any caller that uses the URI must handle null
     * here.
     */
    @Override
    public Uri getUri() {
        return null;
    }

    public void setPickerGenreSlugs(List<String> pickerGenreSlugs) {
        this.pickerGenreSlugs = pickerGenreSlugs;
    }

    public void setSearchGenresSlugs(List<String> searchGenresSlugs) {
        this.searchGenresSlugs = searchGenresSlugs;
    }
}
