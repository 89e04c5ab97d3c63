package com.elvavik.library.core.model;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiField;

public class CitiesSearchResponse {

    @ApiField("count")
    private int total;

    @ApiField("cities")
    private List<AutocompleteCity> results;

    /**
     * Never returns null. A missing list is replaced by an empty, mutable one that is stored in
     * the field.
     */
    public List<AutocompleteCity> getResults() {
        if (results == null) {
            results = new ArrayList<>();
        }
        return results;
    }

    public int getTotal() {
        return total;
    }

}
