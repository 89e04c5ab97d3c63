package unnamed;

import com.elvavik.library.search.results.SearchSponsorSectionFragment;

/**
 * The injector that Hilt generates for SearchSponsorSectionFragment (written in that form: the
 * build runs no annotation processor); the fragment component implements it.
 */
public interface SearchSponsorSectionFragmentComponent {
    void injectSearchSponsorSectionFragment(SearchSponsorSectionFragment searchSponsorSectionFragment);
}
