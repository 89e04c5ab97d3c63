/*
 * Binds a header layout to typed view references. inflate inflates the layout into a parent and
 * hands that parent to bind, which looks up fifteen child views by ID and passes them, with the
 * root, into the constructor. bind stops at the first ID it cannot find and reports that
 * resource's name through ErrorLogger.fail instead of building a binding. getRoot returns whatever
 * view was passed to bind, which for inflate is the parent itself rather than a top view of the
 * inflated layout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvavik.R;
import com.elvavik.library.core.view.MaterialButton;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class CollapsingHeaderBinding implements ViewBinding {
    /**
     * The view handed to bind; every other field was found beneath it.
     */
    @NonNull
    public final View rootView;

    /**
     * All fields are assigned once in the constructor and never reassigned.
     */
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final View dividerView;

    @NonNull
    public final View footerView;

    @NonNull
    public final View headerView;

    @NonNull
    public final TextView countText;

    @NonNull
    public final LinearLayout infoContainer;

    @NonNull
    public final ImageView leftImage;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final View overlayView;

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final ImageView rightImage;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    /**
     * Parameters follow the lookup order in bind, not the field declaration order, so arguments
     * must be passed positionally in exactly this order; several share the types View, TextView
     * and ImageView, so a swapped pair would still compile.
     */
    public CollapsingHeaderBinding(@NonNull View rootView,
            @NonNull View headerView,
            @NonNull CollapsingToolbarLayout collapsingToolbar,
            @NonNull LinearLayout infoContainer,
            @NonNull ConstraintLayout contentLayout,
            @NonNull TextView titleText,
            @NonNull MaterialButton actionButton,
            @NonNull TextView subtitleText,
            @NonNull Toolbar toolbar,
            @NonNull View dividerView,
            @NonNull ImageView leftImage,
            @NonNull ImageView rightImage,
            @NonNull View overlayView,
            @NonNull CardView cardView,
            @NonNull View footerView,
            @NonNull TextView countText) {
        this.rootView = rootView;
        this.headerView = headerView;
        this.collapsingToolbar = collapsingToolbar;
        this.infoContainer = infoContainer;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.subtitleText = subtitleText;
        this.toolbar = toolbar;
        this.dividerView = dividerView;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.overlayView = overlayView;
        this.cardView = cardView;
        this.footerView = footerView;
        this.countText = countText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CollapsingHeaderBinding bind(@NonNull View view) {
        // Each ID is assigned to id before its lookup, so when a break leaves the labeled block,
        // id still names the view that was absent. Lookups run in a fixed order and stop at the
        // first miss: if both info_container and toolbar were absent, only info_container would be
        // reported, since the toolbar lookup is never reached.
        int id;
        missingId: {
            id = R.id.header_view;
            // findChildViewById searches beneath view, so the root itself is not matched by these
            // IDs.
            View headerView = ViewBindings.findChildViewById(view, id);
            if (headerView == null) {
                break missingId;
            }

            id = R.id.collapsing_toolbar;
            CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(view, id);
            if (collapsingToolbar == null) {
                break missingId;
            }

            id = R.id.info_container;
            LinearLayout infoContainer = ViewBindings.findChildViewById(view, id);
            if (infoContainer == null) {
                break missingId;
            }

            id = R.id.content_layout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(view, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(view, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.action_button;
            MaterialButton actionButton = ViewBindings.findChildViewById(view, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(view, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(view, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.divider_view;
            View dividerView = ViewBindings.findChildViewById(view, id);
            if (dividerView == null) {
                break missingId;
            }

            id = R.id.left_image;
            ImageView leftImage = ViewBindings.findChildViewById(view, id);
            if (leftImage == null) {
                break missingId;
            }

            id = R.id.right_image;
            ImageView rightImage = ViewBindings.findChildViewById(view, id);
            if (rightImage == null) {
                break missingId;
            }

            id = R.id.overlay_view;
            View overlayView = ViewBindings.findChildViewById(view, id);
            if (overlayView == null) {
                break missingId;
            }

            id = R.id.card_view;
            CardView cardView = ViewBindings.findChildViewById(view, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.footer_view;
            View footerView = ViewBindings.findChildViewById(view, id);
            if (footerView == null) {
                break missingId;
            }

            id = R.id.count_text;
            TextView countText = ViewBindings.findChildViewById(view, id);
            if (countText == null) {
                break missingId;
            }

            // Reached only when all fifteen lookups returned non-null views.
            return new CollapsingHeaderBinding(view, headerView, collapsingToolbar, infoContainer,
                contentLayout, titleText, actionButton, subtitleText, toolbar, dividerView,
                leftImage, rightImage, overlayView, cardView, footerView, countText);
        }
        // getResourceName yields the full package:type/entry name of the missing ID for the
        // message.
        String missingId = view.getResources().getResourceName(id);
        ErrorLogger.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }

    @NonNull
    public static CollapsingHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // A null parent is reported through ErrorLogger.fail; the layout needs a parent because
        // bind is then run on that parent.
        if (parent == null) {
            ErrorLogger.fail("parent");
        } else {
            // The two-argument inflate attaches the new views to parent because parent is
            // non-null, which is what lets bind find them as its children.
            inflater.inflate(R.layout.collapsing_header, parent);
            return bind(parent);
        }
        return null;
    }
}
