/*
 * Supplies a ConciergeChatFragment with its ConciergeActions by assigning the fragment's field
 * directly, with no checks.
 */
package unnamed;

import com.elvavik.library.concierge.presentation.ConciergeChatFragment;

public abstract class ConciergeChatInjector {
    public static void inject(ConciergeChatFragment target, ConciergeActions conciergeActions) {
        target.conciergeActions = conciergeActions;
    }
}
