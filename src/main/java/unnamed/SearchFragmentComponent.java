package unnamed;

import com.elvavik.library.search.results.SearchFragment;

/**
 * The injector that Hilt generates for SearchFragment (written in that form: the build runs no
 * annotation processor); the fragment component implements it.
 */
public interface SearchFragmentComponent {
    void injectSearchFragment(SearchFragment searchFragment);
}
