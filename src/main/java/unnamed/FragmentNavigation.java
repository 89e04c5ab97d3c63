package unnamed;

import com.elvavik.library.core.base.BaseChildFragment;

/**
 * Adds or swaps a child screen through a navigator, only while that navigator can still complete
 * a fragment transaction.
 */
public final class FragmentNavigation {
    private FragmentNavigation() {
    }

    /**
     * Returns false, and does nothing, when there is no navigator or it can't commit now.
     */
    public static boolean tryToAddFragmentOnTop(FeedSource navigator, BaseChildFragment fragment, FragmentTransactionOptions options) {
        if (navigator == null || !navigator.isAbleToCompleteFragmentTransaction()) {
            return false;
        }
        navigator.addFragmentOnTop(fragment, options);
        return true;
    }

    /**
     * Returns false, and does nothing, when there is no navigator or it can't commit now.
     */
    public static boolean tryToReplaceSelfWithFragment(FeedSource navigator, BaseChildFragment fragment, FragmentTransactionOptions options) {
        if (navigator == null || !navigator.isAbleToCompleteFragmentTransaction()) {
            return false;
        }
        navigator.replaceSelfWithFragment(fragment, options);
        return true;
    }
}
