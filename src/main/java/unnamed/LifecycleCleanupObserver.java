/*
 * Watches the host lifecycle on behalf of SearchFilterAnimator. O cancels the animator's current
 * AnimatorSet if one is set and then clears the field, so a later hideFilterFragment finds no
 * running collapse. A passes this observer to lifecycle.d.
 */
package unnamed;

public final class LifecycleCleanupObserver implements androidx.lifecycle.DefaultLifecycleObserver {

    public final androidx.lifecycle.Lifecycle lifecycle;

    public final SearchFilterAnimator animator;

    public LifecycleCleanupObserver(
            androidx.lifecycle.Lifecycle lifecycle,
            SearchFilterAnimator animator) {
        this.lifecycle = lifecycle;
        this.animator = animator;
    }

    @Override
    public void A(androidx.lifecycle.LifecycleOwner owner) {
        java.util.Objects.requireNonNull(owner);
        lifecycle.d(this);
    }

    @Override
    public void O(androidx.lifecycle.LifecycleOwner owner) {
        java.util.Objects.requireNonNull(owner);
        var animatorSet = SearchFilterAnimator.getAnimatorSet(animator);
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        SearchFilterAnimator.setAnimatorSet(animator, (android.animation.AnimatorSet) null);
    }
}
