/*
 * Wraps the ticket quantity layout: a ConstraintLayout root holding a quantity label and text,
 * less and more image views inside a select container, a find-tickets button, an event info view
 * and a toolbar area. bind resolves the children in a fixed order and exposes the root a second
 * time as rootFrame. It also turns the toolbarContainer view into its own nested binding object.
 * inflate creates the layout unattached, optionally adds it to parent and then calls bind.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.elvavik.library.ticketing.R;
import com.elvavik.library.ticketing.ticketmaster.view.TicketInfoView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TicketingRFragmentCheckoutQuantityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button findTicketsButton;

  @NonNull
  public final ImageView lessView;

  @NonNull
  public final ImageView moreView;

  @NonNull
  public final TextView quantityLabel;

  @NonNull
  public final LinearLayout quantitySelectContainer;

  @NonNull
  public final TextView quantityTextView;

  /**
   * The same object as rootView, exposed as a public field so callers need not go through getRoot.
   */
  @NonNull
  public final ConstraintLayout rootFrame;

  /**
   * Holds a nested binding built from the toolbarContainer view, not the view itself.
   */
  @NonNull
  public final ToolbarTicketPurchaseFlowBinding toolbarContainer;

  @NonNull
  public final TicketInfoView vendorEventInfo;

  @NonNull
  public final LinearLayout vendorToolbarContainerLayout;

  private TicketingRFragmentCheckoutQuantityBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button findTicketsButton, @NonNull ImageView lessView, @NonNull ImageView moreView,
      @NonNull TextView quantityLabel, @NonNull LinearLayout quantitySelectContainer,
      @NonNull TextView quantityTextView, @NonNull ConstraintLayout rootFrame,
      @NonNull ToolbarTicketPurchaseFlowBinding toolbarContainer,
      @NonNull TicketInfoView vendorEventInfo,
      @NonNull LinearLayout vendorToolbarContainerLayout) {
    this.rootView = rootView;
    this.findTicketsButton = findTicketsButton;
    this.lessView = lessView;
    this.moreView = moreView;
    this.quantityLabel = quantityLabel;
    this.quantitySelectContainer = quantitySelectContainer;
    this.quantityTextView = quantityTextView;
    this.rootFrame = rootFrame;
    this.toolbarContainer = toolbarContainer;
    this.vendorEventInfo = vendorEventInfo;
    this.vendorToolbarContainerLayout = vendorToolbarContainerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketingRFragmentCheckoutQuantityBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketingRFragmentCheckoutQuantityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that parent only contributes layout params; attaching with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.ticketing_r_fragment_checkout_quantity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketingRFragmentCheckoutQuantityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.findTicketsButton;
      Button findTicketsButton = ViewBindings.findChildViewById(rootView, id);
      if (findTicketsButton == null) {
        break missingId;
      }

      id = R.id.lessView;
      ImageView lessView = ViewBindings.findChildViewById(rootView, id);
      if (lessView == null) {
        break missingId;
      }

      id = R.id.moreView;
      ImageView moreView = ViewBindings.findChildViewById(rootView, id);
      if (moreView == null) {
        break missingId;
      }

      id = R.id.quantityLabel;
      TextView quantityLabel = ViewBindings.findChildViewById(rootView, id);
      if (quantityLabel == null) {
        break missingId;
      }

      id = R.id.quantitySelectContainer;
      LinearLayout quantitySelectContainer = ViewBindings.findChildViewById(rootView, id);
      if (quantitySelectContainer == null) {
        break missingId;
      }

      id = R.id.quantityTextView;
      TextView quantityTextView = ViewBindings.findChildViewById(rootView, id);
      if (quantityTextView == null) {
        break missingId;
      }

      // No lookup is needed here because this is the root itself. The line leaves id unchanged, so
      // a failed cast surfaces as ClassCastException, not as the missing-view error.
      ConstraintLayout rootFrame = (ConstraintLayout) rootView;

      id = R.id.toolbarContainer;
      // Looked up as a plain View because the field's type is the nested binding, which is built
      // from this view in the next step.
      View toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }
      // Runs only after toolbarContainer was found; whatever the nested bind throws passes out of
      // this method unchanged, since nothing here catches it.
      ToolbarTicketPurchaseFlowBinding binding_toolbarContainer = ToolbarTicketPurchaseFlowBinding.bind(toolbarContainer);

      // Example: a layout missing only vendorEventInfo passes the first six lookups, the toolbar
      // lookup and the nested bind, then breaks with id set to vendorEventInfo.
      id = R.id.vendorEventInfo;
      TicketInfoView vendorEventInfo = ViewBindings.findChildViewById(rootView, id);
      if (vendorEventInfo == null) {
        break missingId;
      }

      id = R.id.vendorToolbarContainerLayout;
      LinearLayout vendorToolbarContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (vendorToolbarContainerLayout == null) {
        break missingId;
      }

      return new TicketingRFragmentCheckoutQuantityBinding((ConstraintLayout) rootView,
          findTicketsButton, lessView, moreView, quantityLabel, quantitySelectContainer,
          quantityTextView, rootFrame, binding_toolbarContainer, vendorEventInfo,
          vendorToolbarContainerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
