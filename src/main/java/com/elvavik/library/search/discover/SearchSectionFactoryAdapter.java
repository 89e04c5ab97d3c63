/*
 * Adapts the search feed factory to the results manager's fetcher interface. Each section is
 * fetched by a CacheFetcher2 that the feed factory builds from the given id and section; a null
 * section throws first.
 */
package com.elvavik.library.search.discover;

import com.elvavik.library.core.screen.search.model.SearchSection;
import com.elvavik.library.search.results.SearchSectionManager;

import unnamed.CacheFetcher2;
import unnamed.SearchSectionLoader;

public final class SearchSectionFactoryAdapter implements SearchSectionManager.FetcherFactory {
  public final SearchSectionLoader.SearchFeedFactory feedFactory;

  public SearchSectionFactoryAdapter(SearchSectionLoader.SearchFeedFactory feedFactory) {
    super();
    this.feedFactory = feedFactory;
  }

  @Override
  public CacheFetcher2 createFetcher(int id, SearchSection section) {
    section.getClass();
    return this.feedFactory.create(id, section);
  }

}
