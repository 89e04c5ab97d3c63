package unnamed;

import com.elvavik.library.search.grid.SearchGridFragment;

/**
 * The injector that Hilt generates for SearchGridFragment (written in that form: the build runs no
 * annotation processor); the fragment component implements it.
 */
public interface SearchGridFragmentComponent {
    void injectSearchGridFragment(SearchGridFragment searchGridFragment);
}
