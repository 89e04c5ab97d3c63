/*
 * View binding for a card layout: inflate creates the layout, and bind looks up each required
 * child by ID and keeps it in a final field. The root must be a CardView because bind casts it,
 * and that same CardView fills both rootView and cardView. The lookup stops at the first absent
 * child, whose resource name is reported, and null is returned instead of a binding.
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

public final class CardItemBinding implements ViewBinding {

    /**
     * Returned by getRoot; bind sets it to the same object as cardView.
     */
    public final CardView rootView;

    public final Barrier barrier;

    public final ConstraintLayout constraintLayout;

    public final CardView cardView;

    public final TextView primaryText;

    public final ImageView leadingIcon;

    public final ImageView trailingIcon;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView dateText;

    public final ImageView actionIcon;

    public CardItemBinding(CardView rootView, CardView cardView, ConstraintLayout constraintLayout,
            Barrier barrier, TextView primaryText, ImageView leadingIcon, ImageView trailingIcon,
            TextView titleText, TextView subtitleText, TextView dateText, ImageView actionIcon) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.constraintLayout = constraintLayout;
        this.barrier = barrier;
        this.primaryText = primaryText;
        this.leadingIcon = leadingIcon;
        this.trailingIcon = trailingIcon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.dateText = dateText;
        this.actionIcon = actionIcon;
    }

    @Override
    public CardView getRoot() {
        return rootView;
    }

    public static CardItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the inflated view itself is returned; with attachToParent
        // true, a null parent throws NullPointerException in addView.
        View root = inflater.inflate(LayoutRes.card_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Because bind may return null, inflate can return null too.
        return bind(root);
    }

    public static CardItemBinding bind(View rootView) {
        // A root that is not a CardView throws ClassCastException before any lookup.
        CardView cardView = (CardView) rootView;
        int id;
        // Each step stores its ID in id before searching, so after a break id names the missing
        // child; e.g. if the barrier is absent, id holds IdRes.barrier.
        missingId:
        {
            id = IdRes.constraint_layout;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) break missingId;

            id = IdRes.barrier;
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) break missingId;

            id = IdRes.primary_text;
            TextView primaryText = ViewBindings.findChildViewById(rootView, id);
            if (primaryText == null) break missingId;

            id = IdRes.leading_icon;
            ImageView leadingIcon = ViewBindings.findChildViewById(rootView, id);
            if (leadingIcon == null) break missingId;

            id = IdRes.trailing_icon;
            ImageView trailingIcon = ViewBindings.findChildViewById(rootView, id);
            if (trailingIcon == null) break missingId;

            id = IdRes.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) break missingId;

            id = IdRes.subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) break missingId;

            id = IdRes.date_text;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) break missingId;

            id = IdRes.action_icon;
            ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
            if (actionIcon == null) break missingId;

            // The root CardView is passed twice, filling both rootView and cardView.
            return new CardItemBinding(cardView, cardView, constraintLayout, barrier,
                    primaryText, leadingIcon, trailingIcon, titleText, subtitleText, dateText,
                    actionIcon);
        }
        // Reached only through a break; the numeric id is turned into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        ErrorLogger.report("Missing required view with ID: " .concat(missingId));
        return null;
    }
}
