/*
 * Manages one child fragment in a container frame through a FragmentManager, remembering the
 * current child and the screen name of the first fragment it created. Subclasses supply the first
 * fragment, the container tag and the container index. showContent chooses between creating the
 * first fragment, replacing a different screen with a fresh first fragment, or refreshing the
 * current one's arguments, and each of these paths goes through commitChildFragment. The inner
 * navigator is handed to each committed child so that the child can add or swap fragments in the
 * same frame, with the listener told before it happens.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elvavik.InnerScreenRoute;
import com.elvavik.library.core.base.BaseChildFragment;

import java.util.Objects;

public abstract class ChildFragmentNavigation {

    private WillShowFragmentListener willShowFragmentListener;
    private FragmentManager fragmentManager;
    private int frameId;
    private BaseChildFragment currentChild;
    private String firstScreenName;
    /**
     * Navigator given to each child; its add and replace calls come back into this object's
     * transactions, reusing the same frame id and container tag.
     */
    private FeedSource fragmentNavigator = new FeedSource() {

        @Override
        public void showFragment(Fragment fragment, FragmentTransactionOptions options) {
            // Plain fragments are added without the listener callback, without the navigator and
            // without becoming the current child.
            addOrReplaceFragment(fragment, options, false, false);
        }

        @Override
        public void addFragmentOnTop(BaseChildFragment f, FragmentTransactionOptions options) {
            willShowFragmentListener.onWillShowFragment(f, getContainerIndex(), getContainerTag());
            // Adds on top of what the frame holds instead of replacing it, and records the new
            // fragment as the current child.
            commitChildFragment(f, options, false, false);
        }

        @Override
        public void replaceSelfWithFragment(BaseChildFragment f, FragmentTransactionOptions options) {
            willShowFragmentListener.onWillShowFragment(f, getContainerIndex(), getContainerTag());
            commitChildFragment(f, options, true, false);
        }

        @Override
        public boolean tryToReplaceSelfWithFragment(BaseChildFragment f, FragmentTransactionOptions options) {
            return FragmentNavigation.tryToReplaceSelfWithFragment(this, f, options);
        }

        @Override
        public boolean isAbleToCompleteFragmentTransaction() {
            // Reports whether a FragmentManager was supplied; the transaction helpers dereference
            // it directly.
            return fragmentManager != null;
        }
    };

    public ChildFragmentNavigation(FragmentManager fragmentManager, int frameId, WillShowFragmentListener willShowFragmentListener) {
        this.fragmentManager = fragmentManager;
        this.frameId = frameId;
        this.willShowFragmentListener = willShowFragmentListener;
    }

    public abstract BaseChildFragment createFirstFragment();

    public abstract String getContainerTag();

    public abstract int getContainerIndex();

    /**
     * Unlike commitChildFragment, this neither installs the navigator nor updates currentChild.
     * Options are applied when given; otherwise the primary navigation fragment is cleared.
     */
    public final void addOrReplaceFragment(Fragment f, FragmentTransactionOptions options, boolean shouldReplaceSelf, boolean shouldCommitNow) {
        FragmentTransaction ft = this.fragmentManager.beginTransaction();
        if (options != null) {
            options.applyTo(ft);
        } else {
            ft.setPrimaryNavigationFragment(null);
        }
        if (shouldReplaceSelf) {
            ft.replace(this.frameId, f, getContainerTag());
        } else {
            ft.add(this.frameId, f, getContainerTag());
        }
        if (shouldCommitNow) {
            ft.commitNow();
        } else {
            ft.commit();
        }
    }

    public final void commitChildFragment(BaseChildFragment f, FragmentTransactionOptions options, boolean shouldReplaceSelf, boolean shouldCommitNow) {
        // The navigator is installed before the transaction is committed, so the child already has
        // it when the transaction runs.
        f.setFragmentNavigatorImpl(fragmentNavigator);
        FragmentTransaction ft = this.fragmentManager.beginTransaction();
        if (options != null) {
            options.applyTo(ft);
        } else {
            ft.setPrimaryNavigationFragment(null);
        }
        if (shouldReplaceSelf) {
            ft.replace(this.frameId, f, getContainerTag());
        } else {
            ft.add(this.frameId, f, getContainerTag());
        }
        if (shouldCommitNow) {
            ft.commitNow();
        } else {
            ft.commit();
        }
        // With a plain commit the transaction runs later, so currentChild can point to a fragment
        // that is not attached yet.
        currentChild = f;
    }

    public void clearFragment() {
        // Removes only the tracked child and leaves currentChild pointing to it;
        // commitAllowingStateLoss lets the removal go through even after the manager's state has
        // been saved.
        if (currentChild != null) {
            FragmentTransaction ft = this.fragmentManager.beginTransaction();
            ft.remove(currentChild);
            ft.commitAllowingStateLoss();
        }
    }

    public void performRouting(Context context, InnerScreenRoute route) {
        if (route != null) {
            // A null route is ignored; otherwise the route drives navigation through this object's
            // navigator.
            route.launch(context, fragmentNavigator);
        }
    }

    public void showContent(Bundle args, boolean slideIn) {
        // Each branch commits with replace and commitNow, so the change is applied before this
        // returns. For example, if the first fragment reported screen name A and the child now
        // reports B, the middle branch builds a fresh first fragment and replaces B with it.
        if (currentChild == null) {
            // No fragment has been created yet, therefore create the first one
            BaseChildFragment fragment = createFragmentWithArguments(args);
            // A null screen name throws here; the stored name is what later calls compare against
            // to tell whether navigation has moved away from the first screen.
            firstScreenName = Objects.requireNonNull(fragment.getScreenName());
            commitChildFragment(fragment,
                    slideIn ? FragmentTransactionOptions.primary() : FragmentTransactionOptions.standard(),
                    true, true);
        } else if (firstScreenName != null && !firstScreenName.equals(currentChild.getScreenName())) {
            // We have moved away from the original first screen, therefore replace the original first screen
            commitChildFragment(createFragmentWithArguments(args), null, true, true);
        } else {
            // Stay on the original first screen, but update arguments
            if (args != null) {
                // Merging keeps keys already in the child's bundle, while keys in args overwrite
                // ones with the same name.
                Bundle childArgs = currentChild.getArguments();
                if (childArgs != null) {
                    childArgs.putAll(args);
                } else {
                    currentChild.setArguments(args);
                }
            }
            // The current child is committed again with replace even when no arguments were given.
            commitChildFragment(currentChild, null, true, true);
        }
    }

    public Boolean isFirstFragmentShowing() {
        // Also true when nothing has been shown or the first screen name is unknown, as after
        // onViewStateRestored finds a child in a new instance where firstScreenName was never set.
        return currentChild == null || firstScreenName == null || firstScreenName.equals(currentChild.getScreenName());
    }

    public void onViewStateRestored() {
        // Recovers the child by container tag and gives it this instance's navigator, so the
        // restored child navigates through this object.
        Fragment fragment = this.fragmentManager.findFragmentByTag(getContainerTag());
        if (fragment instanceof BaseChildFragment) {
            currentChild = (BaseChildFragment) fragment;
        }
        if (currentChild != null) {
            currentChild.setFragmentNavigatorImpl(fragmentNavigator);
        }
    }

    public final BaseChildFragment createFragmentWithArguments(Bundle args) {
        // Arguments are merged into any bundle the subclass already set, with keys from args
        // overwriting same-named keys; a null args leaves the fragment unchanged.
        BaseChildFragment f = createFirstFragment();
        if (args != null) {
            if (f.getArguments() != null) {
                f.getArguments().putAll(args);
            } else {
                f.setArguments(args);
            }
        }
        return f;
    }

    public BaseChildFragment getCurrentChild() {
        return currentChild;
    }

    public FeedSource getNavigator() {
        return fragmentNavigator;
    }

    public interface WillShowFragmentListener {
        void onWillShowFragment(BaseChildFragment fragment, int index, String tag);
    }
}
