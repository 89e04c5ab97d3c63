/*
 * Reads the "next" search query from a response, nested under "next" and then "query". getNext
 * returns null when the "next" entry is missing.
 */
package com.elvavik.library.core.model;

import com.elvavik.library.core.screen.search.model.SearchQuery;

import com.google.gson.annotations.SerializedName;

public class LinkedQueries {

    @SerializedName("next")
    private QueryContainer mQueryContainer;

    public SearchQuery getNext() {
        return mQueryContainer != null ? mQueryContainer.getSearchQuery() : null;
    }

    public class QueryContainer {

        @SerializedName("query")
        private SearchQuery mSearchQuery;

        public SearchQuery getSearchQuery() {
            return mSearchQuery;
        }

    }

}
