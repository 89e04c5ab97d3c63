/*
 * Binds the activity_ticketing_confirmation layout, whose LinearLayout root holds text views for
 * the delivery email, the payment method, its header and the terms, along with a
 * TicketPriceSummaryView, a purchase MaterialButton, a toolbar container and a TicketInfoView.
 * inflate produces the tree, and bind resolves the eight children by id in a fixed sequence. bind
 * builds the binding only if none is missing; otherwise it throws with the name of the first
 * absent id.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvavik.library.ticketing.R;
import com.elvavik.library.ticketing.third_party.view.TicketPriceSummaryView;
import com.elvavik.library.ticketing.ticketmaster.view.TicketInfoView;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityTicketingConfirmationBinding implements ViewBinding {
  /**
   * Kept with its concrete LinearLayout type so getRoot returns it without a cast; it is the same
   * view that was passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView atcDeliveryEmail;

  @NonNull
  public final TextView atcPaymentMethod;

  @NonNull
  public final TextView atcPaymentMethodHeader;

  @NonNull
  public final TicketPriceSummaryView atcPaymentSummaryView;

  @NonNull
  public final MaterialButton atcPurchaseButton;

  @NonNull
  public final TextView atcTerms;

  @NonNull
  public final LinearLayout atqToolbarContainer;

  @NonNull
  public final TicketInfoView vendorEventInfo;

  private ActivityTicketingConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView atcDeliveryEmail, @NonNull TextView atcPaymentMethod,
      @NonNull TextView atcPaymentMethodHeader,
      @NonNull TicketPriceSummaryView atcPaymentSummaryView,
      @NonNull MaterialButton atcPurchaseButton, @NonNull TextView atcTerms,
      @NonNull LinearLayout atqToolbarContainer, @NonNull TicketInfoView vendorEventInfo) {
    this.rootView = rootView;
    this.atcDeliveryEmail = atcDeliveryEmail;
    this.atcPaymentMethod = atcPaymentMethod;
    this.atcPaymentMethodHeader = atcPaymentMethodHeader;
    this.atcPaymentSummaryView = atcPaymentSummaryView;
    this.atcPurchaseButton = atcPurchaseButton;
    this.atcTerms = atcTerms;
    this.atqToolbarContainer = atqToolbarContainer;
    this.vendorEventInfo = vendorEventInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTicketingConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTicketingConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate never attaches here, so it returns this layout's root instead of parent. The manual
    // addView below does the attaching and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_ticketing_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTicketingConfirmationBinding bind(@NonNull View rootView) {
    int id;
    // Because id is updated before each search, a break leaves the id that failed. If
    // atc_payment_method_header is missing, the two earlier views were found and the message names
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

      id = R.id.atq_toolbar_container;
      LinearLayout atqToolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (atqToolbarContainer == null) {
        break missingId;
      }

      id = R.id.vendor_event_info;
      TicketInfoView vendorEventInfo = ViewBindings.findChildViewById(rootView, id);
      if (vendorEventInfo == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all eight lookups pass, and it throws
      // ClassCastException for any other root type.
      return new ActivityTicketingConfirmationBinding((LinearLayout) rootView, atcDeliveryEmail,
          atcPaymentMethod, atcPaymentMethodHeader, atcPaymentSummaryView, atcPurchaseButton,
          atcTerms, atqToolbarContainer, vendorEventInfo);
    }
    // getResourceName expands the failing id into its resource name, so the NullPointerException
    // identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
