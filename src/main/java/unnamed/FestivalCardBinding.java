/*
 * View binding for a festival card layout whose root is a CardView. inflate creates the layout
 * without attaching it, adds it to the parent only when asked, and then hands it to bind. bind
 * looks up each required child by id in a fixed order and stops at the first one missing,
 * reporting that id's resource name and returning null instead of a binding. The root CardView is
 * stored in two fields, root and cardView, which getRoot and callers read directly.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvavik.library.core.view.DateCardView;

public final class FestivalCardBinding implements ViewBinding {
    public final Barrier barrier;
    public final CardView cardView;
    public final ConstraintLayout container;
    public final DateCardView dateCard;
    public final ImageView imageView;
    public final ImageView artwork;
    public final View overlay;
    public final View shadow;
    public final TextView titleText;
    public final CardView root;

    /**
     * The parameter order differs from the field order: the first CardView becomes root and the
     * ninth becomes cardView, and bind passes the same view for both.
     */
    public FestivalCardBinding(CardView cardView, ImageView imageView, Barrier barrier, ConstraintLayout constraintLayout, DateCardView dateCardView, ImageView imageView2, View view2, View view3, CardView cardView2, TextView textView) {
        this.root = cardView;
        this.imageView = imageView;
        this.barrier = barrier;
        this.container = constraintLayout;
        this.dateCard = dateCardView;
        this.artwork = imageView2;
        this.overlay = view2;
        this.shadow = view3;
        this.cardView = cardView2;
        this.titleText = textView;
    }

    public static FestivalCardBinding bind(View view) {
        // i always holds the id being looked up, so when a lookup fails the error path below can
        // name that view.
        int i = ViewIds.image;
        ImageView imageView2 = (ImageView) ViewBindings.a(view, i);
        if (imageView2 != null) {
            i = ViewIds.barrier;
            Barrier barrier2 = (Barrier) ViewBindings.a(view, i);
            if (barrier2 != null) {
                i = ViewIds.container;
                ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.a(view, i);
                if (constraintLayout2 != null) {
                    i = ViewIds.dateCard;
                    DateCardView dateCardView2 = (DateCardView) ViewBindings.a(view, i);
                    if (dateCardView2 != null) {
                        i = ViewIds.artwork;
                        ImageView imageView3 = (ImageView) ViewBindings.a(view, i);
                        if (imageView3 != null) {
                            i = ViewIds.overlay;
                            View overlayView = ViewBindings.a(view, i);
                            if (overlayView != null) {
                                i = ViewIds.shadow;
                                View shadowView = ViewBindings.a(view, i);
                                if (shadowView != null) {
                                    // The root is cast rather than looked up, so this binding
                                    // expects the layout's root view to be a CardView.
                                    CardView cardView = (CardView) view;
                                    i = ViewIds.titleText;
                                    TextView textView = (TextView) ViewBindings.a(view, i);
                                    if (textView != null) {
                                        return new FestivalCardBinding(cardView, imageView2, barrier2, constraintLayout2, dateCardView2, imageView3, overlayView, shadowView, cardView, textView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null; for example, if the overlay is missing, i is
        // still ViewIds.overlay and its resource name is reported.
        String resourceName = view.getResources().getResourceName(i);
        ErrorLogger.report("Missing required view with ID: " + resourceName);
        return null;
    }

    public static FestivalCardBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot is false, so this returns the layout's own root; when z is true it is added
        // to viewGroup by hand, which then must be non-null.
        View inflate = layoutInflater.inflate(LayoutIds.festivalCard, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public CardView getRoot() {
        return this.root;
    }
}
