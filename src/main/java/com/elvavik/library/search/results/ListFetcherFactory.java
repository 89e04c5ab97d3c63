/*
 * Hands out prebuilt fetchers by section index and ignores the section argument; Factory.create
 * uses it, so the list must cover every section index or get throws IndexOutOfBoundsException.
 */
package com.elvavik.library.search.results;

import com.elvavik.library.core.screen.search.model.SearchSection;

import java.util.List;

import unnamed.CacheFetcher2;

public final class ListFetcherFactory implements SearchSectionManager.FetcherFactory {
    public final List fetchers;

    public ListFetcherFactory(List<? extends CacheFetcher2> list) {
        this.fetchers = list;
    }

    @Override
    public CacheFetcher2 createFetcher(int i, SearchSection searchSection) {
        return (CacheFetcher2) this.fetchers.get(i);
    }
}
