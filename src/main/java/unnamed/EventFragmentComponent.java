package unnamed;

import com.elvavik.library.artist_events_ui.event.EventFragment;

/**
 * The fragment component's entry point that injects EventFragment.
 */
public interface EventFragmentComponent {
    void injectEventFragment(EventFragment fragment);
}
