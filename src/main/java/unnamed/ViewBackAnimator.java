package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.BackEventCompat;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/**
 * Helper class for animating views in response to back progress events.
 */
public class ViewBackAnimator extends BackAnimationHelper {

    /**
     * Pixel sizes read once. applyBackProgress divides them by the current view size on every
     * frame.
     */
    public final float scaleXDeltaLeft;
    public final float scaleXDeltaRight;
    public final float scaleYDelta;

    public ViewBackAnimator(@NonNull View v) {
        super(v);
        Resources resources = v.getResources();
        scaleXDeltaLeft = resources.getDimension(BackDimens.scaleXDeltaLeft);
        scaleXDeltaRight = resources.getDimension(BackDimens.scaleXDeltaRight);
        scaleYDelta = resources.getDimension(BackDimens.scaleYDelta);
    }

    /**
     * Animates the view back to its original scale.
     */
    public void animateShow() {
        if (super.consumeBackEvent() == null) {
            return;
        }

        // Animate back to full scale.
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, 1),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1));

        // Also restore the children's vertical scale
        View animatedView = view;
        if (animatedView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) animatedView;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                // Each playTogether call adds to the same set. With no ordering between them, all
                // child animators start together with the view's own.
                animatorSet.playTogether(ObjectAnimator.ofFloat(child, View.SCALE_Y, 1));
            }
        }

        // cancelDuration applies to every animator in the set, children included.
        animatorSet.setDuration(cancelDuration);
        animatorSet.start();
    }

    /**
     * True only when every bit of flag is set in the resolved gravity.
     */
    public final boolean hasGravityFlag(int gravity, int flag) {
        return (GravityCompat.b(gravity, ViewCompat.A(view)) & flag) == flag;
    }

    /**
     * Slides the view off towards the side given by the gravity, then resets the transformations
     * applied for the back progress.
     *
     * @param backEvent the latest back gesture info from {@link BackEventCompat}.
     * @param swipeEdge the gravity that tells which side the view slides off to.
     * @param onComplete optional extra listener added to the slide animation.
     * @param updateListener optional listener called for each frame of the slide animation.
     */
    public void animateDismiss(@NonNull BackEventCompat backEvent, int swipeEdge,
            @Nullable Animator.AnimatorListener onComplete,
            @Nullable ValueAnimator.AnimatorUpdateListener updateListener) {
        boolean fromEdge = backEvent.b() == 0;
        boolean close = hasGravityFlag(swipeEdge, Gravity.LEFT);
        // The view travels its scaled width plus the margin on that side. For example, width 400
        // at scaleX 0.9 with a 16 left margin gives 376, and a left gravity turns it into -376.
        float distanceToTravel = (view.getWidth() * view.getScaleX())
                + (getHorizontalMargin(close));
        distanceToTravel = close ? -distanceToTravel : distanceToTravel;
        ObjectAnimator endAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X,
                distanceToTravel);
        if (updateListener != null) {
            endAnimator.addUpdateListener(updateListener);
        }
        endAnimator.setInterpolator(new FastOutSlowInInterpolator());
        // Interpolated by the same value that onBackProgressed passes to applyBackProgress as
        // progress.
        endAnimator.setDuration(
                Interpolation.lerpDuration(maxHideDuration, minHideDuration, backEvent.a()));
        endAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Reset the translation such that the hide animation property set later
                // will work
                view.setTranslationX(0f);
                // Reset the view property that were changed to match the predictive back progress
                applyBackProgress(0f /* progress */, fromEdge, swipeEdge);
            }
        });
        // Added after the reset listener, so listeners run in the order they were added and
        // onComplete sees translation and scale already reset.
        if (onComplete != null) {
            endAnimator.addListener(onComplete);
        }
        endAnimator.start();
    }

    /**
     * Uses the left margin when closing to the left and the right margin otherwise. Returns 0 when
     * the layout params carry no margins.
     */
    public final int getHorizontalMargin(boolean closeViewToStartEdge) {
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayout = (ViewGroup.MarginLayoutParams) params;
            return closeViewToStartEdge ? marginLayout.leftMargin : marginLayout.rightMargin;
        }
        return 0;
    }

    public void onBackStarted(@NonNull BackEventCompat backEvent) {
        super.startBackEvent(backEvent);
    }

    /**
     * Applies transformations to the animated view, based on back progress, and view properties
     * like size/position.
     *
     * @param progress the latest back progress from {@link BackEventCompat}.
     * @param fromEdge whether the back gesture came from the left edge.
     * @param swipeEdge the gravity that tells which side the view sits on.
     */
    public void applyBackProgress(float progress, boolean fromEdge, int swipeEdge) {
        final float interpolatedProgress = interpolateProgress(progress);
        boolean close = hasGravityFlag(swipeEdge, Gravity.LEFT);
        // True when fromEdge and close agree, whether both are true or both are false.
        boolean shrinkRight = fromEdge == close;
        final int viewWidth = view.getWidth();
        final int viewHeight = view.getHeight();
        // Width or height is 0 before layout. Returning here avoids dividing by zero in the ratios
        // below.
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }

        // Turns pixel deltas into scale fractions. For example, 8 on a 400-wide view is 0.02.
        float scaleXDeltaLeftRatio = scaleXDeltaLeft / viewWidth;
        float scaleXDeltaRightRatio = scaleXDeltaRight / viewWidth;
        float scaleYDeltaRatio = scaleYDelta / viewHeight;

        // Set scale with pivot and scale ratio
        view.setPivotX(close ? 0 : viewWidth);
        // Positive when shrinkRight and negative otherwise, so scaleX moves above or below 1.
        float scaleXDelta = Interpolation.lerp(0.0f,
                shrinkRight ? scaleXDeltaRightRatio : -scaleXDeltaLeftRatio, interpolatedProgress);
        float scaleX = 1 + scaleXDelta;
        view.setScaleX(scaleX);
        float scaleY = 1 - Interpolation.lerp(0.0f, scaleYDeltaRatio, interpolatedProgress);
        view.setScaleY(scaleY);

        // Compensate the children's scale against the container's
        View animatedView = view;
        if (animatedView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) animatedView;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                // When not closing, -child.getLeft() puts the child's pivot on the container's
                // left edge, and -child.getTop() puts it on the container's top edge.
                float pivotX = close ? viewWidth - child.getRight() + child.getWidth() :
                        -child.getLeft();
                child.setPivotX(pivotX);
                child.setPivotY(-child.getTop());
                // For example, a container at 1.02 gives a child at 0.98, which together come to
                // about 0.9996 rather than exactly 1. When shrinkRight is false, children keep
                // scaleX 1.
                float scaleXChild = shrinkRight ? 1 - scaleXDelta : 1.0f;
                float scaleYChild = 1;
                // Skips the division when scaleY is 0, leaving the child's Y scale at 1.
                if (scaleY != 0.0f) {
                    scaleYChild = scaleX / scaleY
                            * scaleXChild;
                }
                child.setScaleX(scaleXChild);
                child.setScaleY(scaleYChild);
            }
        }
    }

    /**
     * Applies transformations to the animated view, based on back progress, and view properties
     * like size/position.
     *
     * @param backEvent the latest back gesture info from {@link BackEventCompat}.
     * @param swipeEdge the gravity that tells which side the view sits on.
     */
    public void onBackProgressed(@NonNull BackEventCompat backEvent, int swipeEdge) {
        if (super.updateBackEvent(backEvent) == null) {
            return;
        }
        boolean fromEdge = backEvent.b() == 0;
        applyBackProgress(backEvent.a(), fromEdge, swipeEdge);
    }

}
