package unnamed;

import com.elvavik.library.search.discover.DiscoverHomeFragment;

/**
 * The injector that Hilt generates for DiscoverHomeFragment (written in that form: the build runs
 * no annotation processor); the fragment component implements it.
 */
public interface DiscoverHomeFragmentComponent {
    void injectFragment(DiscoverHomeFragment discoverHomeFragment);
}
