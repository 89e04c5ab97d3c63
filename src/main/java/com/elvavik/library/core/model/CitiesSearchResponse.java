/*
 * Gson model of a city search result, holding a count and a list of autocomplete cities.
 */
package com.elvavik.library.core.model;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CitiesSearchResponse {

    @SerializedName("count")
    private int total;

    @SerializedName("cities")
    private List<AutocompleteCity> results;

    public List<AutocompleteCity> getResults() {
        // A missing "cities" key leaves the list null, so an empty list is created and kept.
        if (results == null) {
            results = new ArrayList<>();
        }
        return results;
    }

    public int getTotal() {
        return total;
    }

}
