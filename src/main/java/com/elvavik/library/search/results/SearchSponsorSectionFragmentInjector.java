package com.elvavik.library.search.results;

/**
 * Assigns the given factory directly to the fragment's searchSponsorSectionViewModelFactory field.
 * Because the field is written directly, it must be visible from this package.
 */
public abstract class SearchSponsorSectionFragmentInjector {
  public static void injectViewModelFactory(SearchSponsorSectionFragment searchSponsorSectionFragment,
      SearchSponsorSectionViewModel.Factory viewModelFactory) {
    searchSponsorSectionFragment.searchSponsorSectionViewModelFactory = viewModelFactory;
  }
}
