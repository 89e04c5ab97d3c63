package unnamed;

import androidx.fragment.app.FragmentTransaction;

import com.elvavik.R;

/**
 * How a fragment transaction is shown: its animations and whether it goes on the back stack.
 */
public final class FragmentTransactionOptions {
    private final int enterAnim;
    private final int exitAnim;
    private final int popEnterAnim;
    private final int popExitAnim;
    private final boolean addToBackStack;

    private FragmentTransactionOptions(int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim, boolean addToBackStack) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        this.popEnterAnim = popEnterAnim;
        this.popExitAnim = popExitAnim;
        this.addToBackStack = addToBackStack;
    }

    /**
     * A new screen slides in over the current one and Back returns to it.
     */
    public static FragmentTransactionOptions defaults() {
        return new FragmentTransactionOptions(R.anim.next_in, R.anim.next_out, R.anim.previous_in, R.anim.previous_out, true);
    }

    public static FragmentTransactionOptions defaultOptions() {
        return defaults();
    }

    /**
     * Shows the screen at once, without animation or back stack entry.
     */
    public static FragmentTransactionOptions standard() {
        return new FragmentTransactionOptions(0, 0, 0, 0, false);
    }

    /**
     * A tab's first screen chosen by the user: it slides in, without a back stack entry.
     */
    public static FragmentTransactionOptions primary() {
        return new FragmentTransactionOptions(R.anim.enter, R.anim.exit, 0, 0, false);
    }

    public boolean isAddedToBackStack() {
        return addToBackStack;
    }

    public void applyTo(FragmentTransaction ft) {
        if (enterAnim != 0 || exitAnim != 0) {
            ft.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);
        }
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
    }
}
