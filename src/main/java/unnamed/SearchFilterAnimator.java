/*
 * Animates a search filter panel in and out of a host fragment. showFilterFragment adds the filter
 * fragment under a fixed tag. It then fades in the anchor view while the expanding view grows down
 * from its top edge. At animation start it positions the indicator under the tapped chip and
 * overlays a floating copy of that chip on the host's root view. hideFilterFragment runs the
 * reverse animation, then hides the views and removes the overlay and the fragment; a tap on the
 * anchor view triggers it. The animatorSet field, shared with LifecycleCleanupObserver, holds the
 * collapse animation so that a hide during a collapse is ignored and lifecycle cleanup can cancel
 * it.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.fragment.app.Fragment;

public final class SearchFilterAnimator {

    /**
     * Collapse animation started by hideFilterFragment, cleared by LifecycleCleanupObserver;
     * showFilterFragment does not store its expand animation here.
     */
    public AnimatorSet animatorSet;

    public final View anchorView;

    public final View expandingView;

    public final View indicatorView;

    public final BaseFragment host;

    public final com.elvavik.library.search.results.view.SearchFilterView floatingFilterView;

    public static final Companion Companion = new Companion(null);

    /**
     * Id of the container in the host's view that receives the filter fragment.
     */
    public final int containerId;

    public SearchFilterAnimator(
            BaseFragment host,
            View anchorView,
            View expandingView,
            View indicatorView,
            int containerId) {
        java.util.Objects.requireNonNull(host);
        java.util.Objects.requireNonNull(anchorView);
        java.util.Objects.requireNonNull(expandingView);
        java.util.Objects.requireNonNull(indicatorView);
        this.host = host;
        this.anchorView = anchorView;
        this.expandingView = expandingView;
        this.indicatorView = indicatorView;
        this.containerId = containerId;
        // Created once and reused: each show copies the current chip's text into it and adds it to
        // the host root, and each hide removes it.
        this.floatingFilterView = new com.elvavik.library.search.results.view.SearchFilterView(java.util.Objects.requireNonNull(
                anchorView.getContext()), null, 0, 6, null);
        anchorView.setOnClickListener(this::onAnchorClick);
        // Start collapsed: scaleY 0 with the pivot at the top edge makes the expansion grow
        // downward, and alpha 0 hides the anchor until it is shown.
        expandingView.setScaleY(0.0F);
        anchorView.setAlpha(0.0F);
        expandingView.setPivotY(0.0F);
        var lifecycle = host.getLifecycle();
        java.util.Objects.requireNonNull(lifecycle);
        // Ties cleanup to the host: the observer cancels and clears animatorSet so that a collapse
        // does not run on after its callbacks.
        lifecycle.a(new LifecycleCleanupObserver(lifecycle, this));
    }

    /**
     * A tap on the anchor view closes the panel; the boolean result is dropped.
     */
    private void onAnchorClick(View view) {
        hideFilterFragment();
    }

    /**
     * These static accessors give the anonymous listeners and LifecycleCleanupObserver access to
     * this instance's views and animation state.
     */
    public static final AnimatorSet getAnimatorSet(SearchFilterAnimator animator) {
        return animator.animatorSet;
    }

    public static final View getAnchorView(SearchFilterAnimator animator) {
        return animator.anchorView;
    }

    public static final View getExpandingView(SearchFilterAnimator animator) {
        return animator.expandingView;
    }

    public static final BaseFragment getHost(SearchFilterAnimator animator) {
        return animator.host;
    }

    public static final com.elvavik.library.search.results.view.SearchFilterView getFloatingFilterView(
            SearchFilterAnimator animator) {
        return animator.floatingFilterView;
    }

    public static final void setAnimatorSet(SearchFilterAnimator animator, AnimatorSet animatorSet) {
        animator.animatorSet = animatorSet;
    }

    public static final void callAttachFloatingFilter(
            SearchFilterAnimator animator,
            com.elvavik.library.search.results.view.SearchFilterView filterView) {
        animator.attachFloatingFilter(filterView);
    }

    public static final void callPositionIndicator(
            SearchFilterAnimator animator,
            com.elvavik.library.search.results.view.SearchFilterView filterView) {
        animator.positionIndicator(filterView);
    }

    public final void showFilterFragment(
            ScreenTrackingFragment filterFragment,
            com.elvavik.library.search.results.view.SearchFilterView anchorView) {
        java.util.Objects.requireNonNull(filterFragment);
        java.util.Objects.requireNonNull(anchorView);
        // The fragment is added under the tag "search_filter_fragment", which findFilterFragment
        // looks up later so that hide can locate it.
        host.getChildFragmentManager().s().c(containerId, filterFragment, "search_filter_fragment").j();
        var expandAnimator = new AnimatorSet();
        // Expand: anchor alpha 0 to 1 and expanding view scaleY 0 to 1, played together over 250
        // ms; the collapse uses the same values reversed.
        expandAnimator.playTogether(ObjectAnimator.ofFloat(this.anchorView, "alpha", new float[]{0.0F, 1.0F}),
                ObjectAnimator.ofFloat(expandingView, "scaleY", new float[]{0.0F, 1.0F}));
        expandAnimator.setDuration(250L);
        expandAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                java.util.Objects.requireNonNull(animator);
                // Both views become visible (0 is View.VISIBLE) as soon as the animation starts.
                // Inside this listener anchorView is the method's parameter, the tapped chip, not
                // the field.
                var anchor = getAnchorView(SearchFilterAnimator.this);
                anchor.setVisibility(0);
                var expanding = getExpandingView(SearchFilterAnimator.this);
                expanding.setVisibility(0);
                callPositionIndicator(SearchFilterAnimator.this, anchorView);
                callAttachFloatingFilter(SearchFilterAnimator.this, anchorView);
            }
        });
        expandAnimator.start();
    }

    public final boolean hideFilterFragment() {
        Fragment fragment = findFilterFragment();
        // No fragment under the tag means the panel is not shown; false tells the caller that
        // nothing was hidden.
        if (fragment == null) {
            return false;
        }
        AnimatorSet currentAnimator = animatorSet;
        // A collapse already running counts as handled, so repeated calls do not stack animations.
        if (currentAnimator != null && currentAnimator.isRunning()) {
            return true;
        } else {
            var collapseAnimator = new AnimatorSet();
            collapseAnimator.playTogether(ObjectAnimator.ofFloat(anchorView, "alpha", new float[]{1.0F, 0.0F}),
                    ObjectAnimator.ofFloat(expandingView, "scaleY", new float[]{1.0F, 0.0F}));
            collapseAnimator.setDuration(250L);
            collapseAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    java.util.Objects.requireNonNull(animator);
                    // 8 is View.GONE. The views leave the layout only after the 250 ms collapse,
                    // then the overlay goes, and the fragment found before the animation is
                    // removed last.
                    anchorView.setVisibility(8);
                    expandingView.setVisibility(8);
                    ((android.view.ViewGroup) host.getView()).removeView(floatingFilterView);
                    host.getChildFragmentManager().s().r(fragment).k();
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    java.util.Objects.requireNonNull(animator);
                }
            });
            collapseAnimator.start();
            // Stored after start so the running check above and lifecycle cleanup can both see
            // this collapse.
            animatorSet = collapseAnimator;
            return true;
        }
    }

    public final Fragment findFilterFragment() {
        // Uses the same tag string that showFilterFragment adds the fragment with.
        return host.getChildFragmentManager().q0("search_filter_fragment");
    }

    public final void attachFloatingFilter(
            com.elvavik.library.search.results.view.SearchFilterView originalFilterView) {
        // The floating copy shows the tapped chip's text in the selected state.
        floatingFilterView.setText(originalFilterView.getText());
        floatingFilterView.setSelected(true);
        ((android.view.ViewGroup) host.getView()).addView(floatingFilterView);
        int[] location = new int[2];
        originalFilterView.getLocationOnScreen(location);
        // x comes from the chip's screen location through ArrayUtils2.first, while y is built
        // below from view offsets.
        floatingFilterView.setX(ArrayUtils2.first(
                location));
        // The loop ends at a view whose parent has the host root's id, or at the top of the tree,
        // so the original should sit at least two levels below that root. Example: chip y 10 in a
        // row at y 100 directly under the root gives 110.
        int top = (int) originalFilterView.getY();
        View parent = (View) originalFilterView.getParent();
        boolean reachedHost = false;
        // Add up the y offsets of the ancestors until the host's root view is reached.
        do {
            top += (int) parent.getY();
            var grandParent = parent.getParent();
            // A parent that is not a View ends the walk; otherwise the walk moves up one level.
            View viewGroup = (grandParent instanceof android.view.View ? (android.view.View) grandParent : null);
            // The host root's own offset is never added: the walk stops as soon as the next
            // ancestor carries the root's id. requireView throws if the host has no view.
            reachedHost = viewGroup == null || viewGroup.getId() == host.requireView().getId();
            parent = viewGroup != null ? viewGroup : parent;
        } while (!reachedHost);

        floatingFilterView.setY(top);
    }

    public final void positionIndicator(
            com.elvavik.library.search.results.view.SearchFilterView originalChipView) {
        // Centres the indicator under the chip: a chip at x 100 with width 60 has centre 130, so
        // an indicator 20 wide gets x 120.
        int originalChipCenterX = (int) (originalChipView.getX() + originalChipView.getWidth() / 2);
        float indicatorXOffset = originalChipCenterX - indicatorView.getWidth() / 2.0F;
        indicatorView.setX(indicatorXOffset);
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }
    }
}
