package unnamed;

import com.elvavik.library.profile.rsvp.RsvpsFragment;

/**
 * The fragment component's entry point that injects RsvpsFragment.
 */
public interface RsvpsFragmentInjector {
    void injectRsvpsFragment(RsvpsFragment fragment);
}
