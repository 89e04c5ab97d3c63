package com.elvavik.library.search.results;

/**
 * Writes the given SearchResultsViewModel.Factory straight into SearchFragment's viewModelFactory
 * field, with no checks.
 */
public abstract class SearchFragmentInjector {
  public static void injectViewModelFactory(SearchFragment searchFragment,
      SearchResultsViewModel.Factory viewModelFactory) {
    searchFragment.viewModelFactory = viewModelFactory;
  }
}
