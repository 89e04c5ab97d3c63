package unnamed;

import com.elvavik.library.concierge.presentation.ConciergeChatFragment;

/** Injects the concierge chat screen; the fragment component implements it. */
public interface ConciergeChatFragmentInjector {
    void injectConciergeChatFragment(ConciergeChatFragment fragment);
}
