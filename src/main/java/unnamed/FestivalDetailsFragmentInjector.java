package unnamed;

import com.elvavik.library.festivals.FestivalDetailsFragment;

/**
 * The fragment component's entry point that injects FestivalDetailsFragment.
 */
public interface FestivalDetailsFragmentInjector {
    void injectFestivalDetailsFragment(FestivalDetailsFragment fragment);
}
