/*
 * Binds the card layout's child views to typed fields. bind looks up ten children of a CardView
 * root by id, in a fixed order, and builds the binding only when every lookup succeeds. Otherwise
 * it reports the first missing id and yields null. inflate creates the view tree from the layout,
 * optionally adds it to a parent, and then binds it, and getRoot hands back the root card.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

public final class CardLayoutBinding2 implements ViewBinding {

    public final ConstraintLayout container;

    public final ShapeableImageView artworkImage;

    public final ImageButton closeButton;

    public final Guideline endGuideline;

    public final ImageView iconImage;

    public final View divider;

    /**
     * When bind builds the binding, this field and innerCard are the same CardView, the root
     * passed to bind.
     */
    public final CardView rootCard;

    public final CardView innerCard;

    public final Space spacer;

    public final Guideline startGuideline;

    public final TextView subtitleText;

    public final TextView titleText;

    /**
     * Arguments follow bind's lookup order rather than field order. rootView becomes rootCard, and
     * innerCard is stored separately even though bind passes the same object for both.
     */
    public CardLayoutBinding2(CardView rootView, ConstraintLayout container, TextView titleText, ImageButton closeButton, ShapeableImageView artworkImage, Space spacer, Guideline startGuideline, Guideline endGuideline, ImageView iconImage, View divider, CardView innerCard, TextView subtitleText) {
        this.rootCard = rootView;
        this.container = container;
        this.titleText = titleText;
        this.closeButton = closeButton;
        this.artworkImage = artworkImage;
        this.spacer = spacer;
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.iconImage = iconImage;
        this.divider = divider;
        this.innerCard = innerCard;
        this.subtitleText = subtitleText;
    }

    public static CardLayoutBinding2 bind(View rootView) {
        // viewId always holds the id of the most recent lookup, so when a lookup returns null the
        // error message names exactly that view. For example, an absent iconImage gives a message
        // built from ViewIds.iconImage.
        int viewId = ViewIds.container;
        ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, viewId);
        if (container != null) {
            viewId = ViewIds.titleText;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, viewId);
            if (titleText != null) {
                viewId = ViewIds.closeButton;
                ImageButton closeButton = (ImageButton) ViewBindings.findChildViewById(rootView, viewId);
                if (closeButton != null) {
                    viewId = ViewIds.artworkImage;
                    ShapeableImageView artworkImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, viewId);
                    if (artworkImage != null) {
                        viewId = ViewIds.spacer;
                        Space spacer = (Space) ViewBindings.findChildViewById(rootView, viewId);
                        if (spacer != null) {
                            viewId = ViewIds.startGuideline;
                            Guideline startGuideline = (Guideline) ViewBindings.findChildViewById(rootView, viewId);
                            if (startGuideline != null) {
                                viewId = ViewIds.endGuideline;
                                Guideline endGuideline = (Guideline) ViewBindings.findChildViewById(rootView, viewId);
                                if (endGuideline != null) {
                                    viewId = ViewIds.iconImage;
                                    ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
                                    if (iconImage != null) {
                                        viewId = ViewIds.divider;
                                        // divider is taken as a plain View, so any view type with
                                        // that id passes the check.
                                        View divider = ViewBindings.findChildViewById(rootView, viewId);
                                        if (divider != null) {
                                            // The root itself is cast rather than looked up, so
                                            // bind throws ClassCastException if rootView is not a
                                            // CardView.
                                            CardView innerCard = (CardView) rootView;
                                            viewId = ViewIds.subtitleText;
                                            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, viewId);
                                            if (subtitleText != null) {
                                                return new CardLayoutBinding2(innerCard, container, titleText, closeButton, artworkImage, spacer, startGuideline, endGuideline, iconImage, divider, innerCard, subtitleText);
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
        // Reached on the first null lookup, and null is returned only if ErrorLogger.report
        // returns.
        ErrorLogger.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        return null;
    }

    public static CardLayoutBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater use it for the root's layout params without
        // attaching. parent must be non-null when attachToParent is true, or addView throws
        // NullPointerException.
        View root = inflater.inflate(LayoutIds.cardLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any addView, so a failed bind still leaves the root attached to
        // parent.
        return bind(root);
    }

    /**
     * Returns the root CardView given to the constructor, which is the view that inflate created.
     */
    @Override
    public CardView getRoot() {
        return rootCard;
    }
}
