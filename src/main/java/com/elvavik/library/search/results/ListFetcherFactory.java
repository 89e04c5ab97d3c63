package com.elvavik.library.search.results;

import com.elvavik.library.core.screen.search.model.SearchSection;

import java.util.List;

import unnamed.CacheFetcher;

/**
 * Hands out pre-built fetchers by index and ignores the section. The list must cover every section
 * index.
 */
public final class ListFetcherFactory implements SearchSectionManager.FetcherFactory {
    public final List fetchers;

    public ListFetcherFactory(List<? extends CacheFetcher> list) {
        this.fetchers = list;
    }

    @Override
    public CacheFetcher createFetcher(int i, SearchSection searchSection) {
        return (CacheFetcher) this.fetchers.get(i);
    }
}
