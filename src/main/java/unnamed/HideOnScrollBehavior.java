/*
 * Slides a view off the bottom edge while a RecyclerView scrolls down, and slides it back when the
 * list scrolls up, using ViewCompat translationY animations. The constructor installs a one-shot
 * global layout listener that reads the view's bottom margin into offset and sets canAnimate.
 * Before that happens, hide and show calls only record the wanted state in wasHidden, which the
 * listener applies once layout runs. isHiding and isShowing are set when an animation starts and
 * cleared when it ends or is cancelled, so a second animation in the same direction cannot start
 * while one runs. Each static helper reads or writes one field of the given instance and returns
 * the value.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;

public class HideOnScrollBehavior
{
    /**
     * False until a layout pass has measured the view while it was VISIBLE; while false, hide and
     * show only update wasHidden.
     */
    public boolean canAnimate;
    public boolean enabled = true;
    /**
     * Extra upward shift for the shown position: animateShow targets translationY of minus this
     * value instead of 0.
     */
    public float hideDistance;
    public boolean isHiding;
    public boolean isShowing;
    /**
     * Bottom margin read at layout. Hiding moves the view down by its height plus this value, so
     * the margin also leaves the screen.
     */
    public int offset;
    public RecyclerView recyclerView;
    /**
     * A positive dy hides the view. A dy of zero or less shows it, so any callback without
     * downward movement counts as a show request.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerview, int i, int j)
        {
            super.onScrolled(recyclerview, i, j);
            if (j > 0)
                hide();
            else
                animateShow();
        }
    };
    public View view;
    public boolean visible = true;
    /**
     * Hide request recorded before animation was possible; the layout listener hides the view
     * instantly if this is still true.
     */
    public boolean wasHidden;

    public HideOnScrollBehavior(View view)
    {
        this.view = view;
        // The listener is registered at once, so view must be non-null here; offset stays 0 and
        // canAnimate stays false until a qualifying layout pass.
        observeLayout();
    }

    public static View getView(HideOnScrollBehavior hideonscrollbehavior)
    {
        return hideonscrollbehavior.view;
    }

    public static int getOffset(HideOnScrollBehavior hideonscrollbehavior)
    {
        return hideonscrollbehavior.offset;
    }

    public static int setOffset(HideOnScrollBehavior hideonscrollbehavior, int i)
    {
        hideonscrollbehavior.offset = i;
        return i;
    }

    public static boolean setCanAnimate(HideOnScrollBehavior hideonscrollbehavior, boolean flag)
    {
        hideonscrollbehavior.canAnimate = flag;
        return flag;
    }

    public static boolean getWasHidden(HideOnScrollBehavior hideonscrollbehavior)
    {
        return hideonscrollbehavior.wasHidden;
    }

    public static void applyTranslation(HideOnScrollBehavior hideonscrollbehavior, float f)
    {
        hideonscrollbehavior.translate(f);
    }

    public static boolean setShowing(HideOnScrollBehavior hideonscrollbehavior, boolean flag)
    {
        hideonscrollbehavior.isShowing = flag;
        return flag;
    }

    public static boolean setHiding(HideOnScrollBehavior hideonscrollbehavior, boolean flag)
    {
        hideonscrollbehavior.isHiding = flag;
        return flag;
    }

    public void attachToRecyclerView(RecyclerView recyclerview)
    {
        recyclerView = recyclerview;
        // Only the last RecyclerView passed here is kept, so detachFromRecyclerView removes the
        // listener from that one alone.
        recyclerview.addOnScrollListener(scrollListener);
    }

    public void detachFromRecyclerView()
    {
        if (recyclerView != null)
            recyclerView.removeOnScrollListener(scrollListener);
    }

    public final void observeLayout()
    {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout()
            {
                // Returning early keeps the listener registered, so the measurement is retried on
                // a later layout pass.
                if (view.getVisibility() != View.VISIBLE)
                    return;
                // offset needs margins, so any other LayoutParams type throws ClassCastException
                // naming the actual class.
                if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams))
                {
                    throw new ClassCastException((new StringBuilder("Must be a child of either a frame | coordinator | relative layout but is ")).append(String.valueOf(view.getLayoutParams().getClass())).toString());
                } else
                {
                    offset = ((ViewGroup.MarginLayoutParams)view.getLayoutParams()).bottomMargin;
                    canAnimate = true;
                    // A pending hide is applied without animation. Otherwise the hook receives the
                    // full hidden distance; for example, offset 16 and height 56 give 72.
                    if (wasHidden)
                        hideInstantly();
                    else
                        translate(offset + view.getHeight());
                    // Removing itself makes the measurement one-shot, so later margin or height
                    // changes do not update offset.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }
            }
        });
    }

    public void hide()
    {
        animateHide(offset);
    }

    public void animateHide(int i)
    {
        if (enabled && !isHiding)
        {
            // With a zero height there is nothing to slide, so, as before layout, only the intent
            // is stored.
            if (canAnimate && view.getHeight() != 0)
            {
                // The target lies height plus margin below the rest position. The update listener
                // passes go minus the current translationY, which is the distance still left to
                // travel: 72 at the start and 0 at the end for height 56 and offset 16.
                final int go = i + view.getHeight();
                ViewCompat.animate(view).translationY(go).setInterpolator(new AccelerateInterpolator(2F)).setUpdateListener(animated -> translate(go - animated.getTranslationY())).setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public final void onAnimationCancel(View view)
                    {
                        isHiding = false;
                    }

                    @Override
                    public final void onAnimationEnd(View view)
                    {
                        isHiding = false;
                    }

                    @Override
                    public final void onAnimationStart(View view)
                    {
                        isHiding = true;
                    }
                }).start();
                // visible flips when the animation is started, not when it ends, so isVisible
                // reports the target state during the slide.
                visible = false;
            } else
            {
                wasHidden = true;
            }
        }
    }

    public void hideInstantly()
    {
        // Does nothing for a view that is not VISIBLE. Otherwise it jumps straight to the hidden
        // position and leaves isHiding untouched.
        if (view.getVisibility() == View.VISIBLE)
        {
            view.setTranslationY(view.getHeight() + offset);
            visible = false;
            translate(0.0F);
        }
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setEnabled(boolean flag)
    {
        enabled = flag;
    }

    public void setHideDistance(float f)
    {
        hideDistance = f;
        // Moves the view only when it is measured and shown; otherwise the new distance takes
        // effect on the next show animation.
        if (canAnimate && visible)
            view.setTranslationY(-f);
    }

    // Hook receiving the remaining translation; intentionally does nothing.
    public final void translate(float f)
    {
    }

    public void animateShow()
    {
        if (enabled && !isShowing)
        {
            if (canAnimate)
            {
                // A GONE or INVISIBLE view is made VISIBLE first so the slide-in can be seen.
                if (view.getVisibility() != View.VISIBLE)
                    view.setVisibility(View.VISIBLE);
                // Here go minus translationY measures how far the view has risen from the hidden
                // position: 0 at the start, and go plus hideDistance at the end.
                final int go = view.getHeight() + offset;
                ViewCompat.animate(view).translationY(0.0F - hideDistance).setInterpolator(new DecelerateInterpolator(2.0F)).setUpdateListener(animated -> translate(go - animated.getTranslationY())).setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public final void onAnimationCancel(View view)
                    {
                        isShowing = false;
                    }

                    @Override
                    public final void onAnimationEnd(View view)
                    {
                        isShowing = false;
                    }

                    @Override
                    public final void onAnimationStart(View view)
                    {
                        isShowing = true;
                    }
                }).start();
                visible = true;
            } else
            {
                // Clears a hide recorded before layout, so the layout listener will translate the
                // view instead of hiding it.
                wasHidden = false;
            }
        }
    }

    public void markWasHidden()
    {
        wasHidden = true;
    }
}
