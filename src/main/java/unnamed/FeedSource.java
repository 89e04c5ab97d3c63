package unnamed;

import androidx.fragment.app.Fragment;

import com.elvavik.library.core.base.BaseChildFragment;

/**
 * Navigator that a child fragment uses to show, add or swap fragments in the frame that hosts it.
 */
public interface FeedSource {
    void showFragment(Fragment fragment, FragmentTransactionOptions options);

    void addFragmentOnTop(BaseChildFragment fragment, FragmentTransactionOptions options);

    void replaceSelfWithFragment(BaseChildFragment fragment, FragmentTransactionOptions options);

    boolean tryToReplaceSelfWithFragment(BaseChildFragment fragment, FragmentTransactionOptions options);

    boolean isAbleToCompleteFragmentTransaction();
}
