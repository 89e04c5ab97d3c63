/*
 * Wraps the checkout confirmation layout: a ConstraintLayout root with delivery email, payment
 * method and header texts, a price summary view, a purchase button, a terms text and a toolbar
 * container. inflate creates the layout without attaching it, optionally adds it to parent, and
 * calls bind. bind resolves the seven child views in order and returns a holder only when all of
 * them exist; otherwise it throws, naming the first absent id. Callers keep the holder and read
 * its public final fields instead of searching the tree again.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.elvavik.library.ticketing.R;
import com.elvavik.library.ticketing.third_party.view.TicketPriceSummaryView;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TicketingRFragmentCheckoutConfirmationBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout so getRoot returns it without a cast; it is set from the cast in
   * bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView atcDeliveryEmail;

  @NonNull
  public final TextView atcPaymentMethod;

  @NonNull
  public final TextView atcPaymentMethodHeader;

  /**
   * A custom view type; bind casts the found view to it, so the layout must declare that class for
   * this id.
   */
  @NonNull
  public final TicketPriceSummaryView atcPaymentSummaryView;

  @NonNull
  public final MaterialButton atcPurchaseButton;

  @NonNull
  public final TextView atcTerms;

  @NonNull
  public final LinearLayout toolbarContainer;

  private TicketingRFragmentCheckoutConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView atcDeliveryEmail, @NonNull TextView atcPaymentMethod,
      @NonNull TextView atcPaymentMethodHeader,
      @NonNull TicketPriceSummaryView atcPaymentSummaryView,
      @NonNull MaterialButton atcPurchaseButton, @NonNull TextView atcTerms,
      @NonNull LinearLayout toolbarContainer) {
    this.rootView = rootView;
    this.atcDeliveryEmail = atcDeliveryEmail;
    this.atcPaymentMethod = atcPaymentMethod;
    this.atcPaymentMethodHeader = atcPaymentMethodHeader;
    this.atcPaymentSummaryView = atcPaymentSummaryView;
    this.atcPurchaseButton = atcPurchaseButton;
    this.atcTerms = atcTerms;
    this.toolbarContainer = toolbarContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketingRFragmentCheckoutConfirmationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Null parent with attach false, so the root gets no parent layout params and is not added
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketingRFragmentCheckoutConfirmationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ticketing_r_fragment_checkout_confirmation, parent, false);
    if (attachToParent) {
      // Requires a non-null parent; with attachToParent true and a null parent this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketingRFragmentCheckoutConfirmationBinding bind(@NonNull View rootView) {
    int id;
    // Example: if the first three lookups succeed and atc_payment_summary_view is absent, id still
    // holds that id when the break happens, so the message names it rather than
    // atc_payment_method_header.
    missingId: {
      id = R.id.atc_delivery_email;
      TextView atcDeliveryEmail = ViewBindings.findChildViewById(rootView, id);
      if (atcDeliveryEmail == null) {
        break missingId;
      }

      id = R.id.atc_payment_method;
      TextView atcPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (atcPaymentMethod == null) {
        break missingId;
      }

      id = R.id.atc_payment_method_header;
      TextView atcPaymentMethodHeader = ViewBindings.findChildViewById(rootView, id);
      if (atcPaymentMethodHeader == null) {
        break missingId;
      }

      id = R.id.atc_payment_summary_view;
      TicketPriceSummaryView atcPaymentSummaryView = ViewBindings.findChildViewById(rootView, id);
      if (atcPaymentSummaryView == null) {
        break missingId;
      }

      id = R.id.atc_purchase_button;
      MaterialButton atcPurchaseButton = ViewBindings.findChildViewById(rootView, id);
      if (atcPurchaseButton == null) {
        break missingId;
      }

      id = R.id.atc_terms;
      TextView atcTerms = ViewBindings.findChildViewById(rootView, id);
      if (atcTerms == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      LinearLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null; the root cast throws
      // ClassCastException for a root that is not a ConstraintLayout.
      return new TicketingRFragmentCheckoutConfirmationBinding((ConstraintLayout) rootView,
          atcDeliveryEmail, atcPaymentMethod, atcPaymentMethodHeader, atcPaymentSummaryView,
          atcPurchaseButton, atcTerms, toolbarContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
