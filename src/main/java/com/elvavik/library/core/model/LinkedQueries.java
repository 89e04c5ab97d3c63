package com.elvavik.library.core.model;

import com.elvavik.library.core.screen.search.model.SearchQuery;

import unnamed.JsonKey;

public class LinkedQueries {

    @JsonKey("next")
    private QueryContainer mQueryContainer;

    /**
     * Null when "next" is absent. Otherwise returns the nested query, which may itself be null.
     */
    public SearchQuery getNext() {
        return mQueryContainer != null ? mQueryContainer.getSearchQuery() : null;
    }

    public class QueryContainer {

        @JsonKey("query")
        private SearchQuery mSearchQuery;

        public SearchQuery getSearchQuery() {
            return mSearchQuery;
        }

    }

}
