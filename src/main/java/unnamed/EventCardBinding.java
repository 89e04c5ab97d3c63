/*
 * Holds typed references to the views of the event card layout. inflate builds the layout from
 * AppLayoutRes.eventCard and hands its root to bind. bind looks up each required child by ID in a
 * fixed order and, on the first one not found, reports its resource name through
 * BindingFailures.missingView. The constructor only stores the views it is given, and getRoot
 * returns the card that was bound.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvavik.library.core.view.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

public final class EventCardBinding implements ViewBinding {

    /**
     * The view passed to bind; cardView refers to the same object.
     */
    @NonNull
    public final CardView rootView;

    @NonNull
    public final MaterialButton button;

    /**
     * The same object as rootView, because bind uses the bound view for both arguments.
     */
    @NonNull
    public final CardView cardView;

    @NonNull
    public final Guideline guidelineEnd;

    @NonNull
    public final Guideline guidelineStart;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ConstraintLayout layout;

    @NonNull
    public final ShapeableImageView artwork;

    @NonNull
    public final Barrier barrier;

    @NonNull
    public final View divider;

    @NonNull
    public final ImageButton menuButton;

    @NonNull
    public final Space spacer;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView title;

    /**
     * Parameter order differs from field declaration order, and bind passes its arguments in this
     * parameter order, so any reordering here must be mirrored there.
     */
    public EventCardBinding(
        @NonNull CardView rootView,
        @NonNull MaterialButton button,
        @NonNull ConstraintLayout layout,
        @NonNull TextView subtitle,
        @NonNull ImageButton menuButton,
        @NonNull ShapeableImageView artwork,
        @NonNull Space spacer,
        @NonNull Barrier barrier,
        @NonNull Guideline guidelineStart,
        @NonNull Guideline guidelineEnd,
        @NonNull ImageView icon,
        @NonNull View divider,
        @NonNull CardView cardView,
        @NonNull TextView title
    ) {
        this.rootView = rootView;
        this.button = button;
        this.layout = layout;
        this.subtitle = subtitle;
        this.menuButton = menuButton;
        this.artwork = artwork;
        this.spacer = spacer;
        this.barrier = barrier;
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.icon = icon;
        this.divider = divider;
        this.cardView = cardView;
        this.title = title;
    }

    @NonNull
    @Override
    public CardView getRoot() {
        return rootView;
    }

    public static EventCardBinding bind(@NonNull View view) {
        // Holds the ID of the lookup in progress, so after any failed check it names the first
        // missing view. For example, with button found but no layout child, it is AppIdRes.layout
        // when the message is built.
        int id;
        id = AppIdRes.button;
        // Each lookup runs only when every earlier one succeeded, so only the first missing view
        // is reported even if several are absent.
        MaterialButton button = ViewBindings.findChildViewById(view, id);
        if (button != null) {
            id = AppIdRes.layout;
            ConstraintLayout layout = ViewBindings.findChildViewById(view, id);
            if (layout != null) {
                id = AppIdRes.subtitle;
                TextView subtitle = ViewBindings.findChildViewById(view, id);
                if (subtitle != null) {
                    id = AppIdRes.menuButton;
                    ImageButton menuButton = ViewBindings.findChildViewById(view, id);
                    if (menuButton != null) {
                        id = AppIdRes.artwork;
                        ShapeableImageView artwork = ViewBindings.findChildViewById(view, id);
                        if (artwork != null) {
                            id = AppIdRes.spacer;
                            Space spacer = ViewBindings.findChildViewById(view, id);
                            if (spacer != null) {
                                id = AppIdRes.barrier;
                                Barrier barrier = ViewBindings.findChildViewById(view, id);
                                if (barrier != null) {
                                    id = AppIdRes.guidelineStart;
                                    Guideline guidelineStart = ViewBindings.findChildViewById(view, id);
                                    if (guidelineStart != null) {
                                        id = AppIdRes.guidelineEnd;
                                        Guideline guidelineEnd = ViewBindings.findChildViewById(view, id);
                                        if (guidelineEnd != null) {
                                            id = AppIdRes.icon;
                                            ImageView icon = ViewBindings.findChildViewById(view, id);
                                            if (icon != null) {
                                                id = AppIdRes.divider;
                                                View divider = ViewBindings.findChildViewById(view, id);
                                                if (divider != null) {
                                                    // The cast fails with ClassCastException when the
                                                    // bound view is not a CardView; it runs only after
                                                    // divider has been found.
                                                    CardView cardView = (CardView) view;
                                                    id = AppIdRes.title;
                                                    TextView title = ViewBindings.findChildViewById(view, id);
                                                    if (title != null) {
                                                        // Reached only when all twelve lookups returned
                                                        // non-null views.
                                                        return new EventCardBinding(
                                                            (CardView) view,
                                                            button,
                                                            layout,
                                                            subtitle,
                                                            menuButton,
                                                            artwork,
                                                            spacer,
                                                            barrier,
                                                            guidelineStart,
                                                            guidelineEnd,
                                                            icon,
                                                            divider,
                                                            cardView,
                                                            title
                                                        );
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName throws Resources.NotFoundException for an ID with no resource name;
        // otherwise the message carries the package-qualified name.
        String missingId = view.getResources().getResourceName(id);
        BindingFailures.missingView("Missing required view with ID: ".concat(missingId));
        // Reached only when missingView returns normally, and the caller then gets null.
        return null;
    }

    @NonNull
    public static EventCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching the view, while a non-null parent still
        // supplies its layout params.
        View view = inflater.inflate(AppLayoutRes.eventCard, parent, false);
        // With attachToParent true, a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs after any attach, so a failed lookup happens with the view already added to
        // parent.
        return bind(view);
    }
}
