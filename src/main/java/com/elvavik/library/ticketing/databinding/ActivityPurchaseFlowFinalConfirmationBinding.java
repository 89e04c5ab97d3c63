/*
 * Binds the activity_purchase_flow_final_confirmation layout: text views for ticket count, info,
 * price, payment prompt and terms, a pay button, a delivery item, several container layouts, a
 * TicketInfoView, an anchor view, and an included payment-method row wrapped in its own
 * ListitemPaymentMethodBinding. bind checks the views one by one in a fixed order and throws
 * naming the first missing id, while inflate only builds the tree and hands it over. The root is
 * exposed both through getRoot() and the public root field.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavik.library.ticketing.R;
import com.elvavik.library.ticketing.ticketmaster.view.TicketInfoView;
import com.elvavik.library.ticketing.view.DeliveryListItem;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityPurchaseFlowFinalConfirmationBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final LinearLayout apffcBottomSection;

  public final DeliveryListItem apffcDelivery;

  public final RelativeLayout apffcOrderItem;

  public final LinearLayout apffcOrderItemDetails;

  public final Button apffcPayButton;

  /**
   * A nested binding rather than a view: it wraps the row found under apffc_payment_method, and
   * that row's views are reached through it.
   */
  public final ListitemPaymentMethodBinding apffcPaymentMethod;

  public final LinearLayout apffcScrollableArea;

  public final TextView apffcSelectPayment;

  public final TextView apffcTermsDisclaimer;

  public final TextView apffcTicketCount;

  public final TextView apffcTicketInfo;

  public final TextView apffcTicketsPrice;

  public final LinearLayout apffcToolbarSection;

  /**
   * Same RelativeLayout object that getRoot() returns.
   */
  public final RelativeLayout root;

  public final TicketInfoView ticketmasterTicketInfoView;

  /**
   * Typed as plain View, so any view class under tickets_anchor_right is accepted.
   */
  public final View ticketsAnchorRight;

  private ActivityPurchaseFlowFinalConfirmationBinding(RelativeLayout rootView,
      LinearLayout apffcBottomSection, DeliveryListItem apffcDelivery,
      RelativeLayout apffcOrderItem, LinearLayout apffcOrderItemDetails,
      Button apffcPayButton, ListitemPaymentMethodBinding apffcPaymentMethod,
      LinearLayout apffcScrollableArea, TextView apffcSelectPayment,
      TextView apffcTermsDisclaimer, TextView apffcTicketCount,
      TextView apffcTicketInfo, TextView apffcTicketsPrice,
      LinearLayout apffcToolbarSection, RelativeLayout root,
      TicketInfoView ticketmasterTicketInfoView, View ticketsAnchorRight) {
    this.rootView = rootView;
    this.apffcBottomSection = apffcBottomSection;
    this.apffcDelivery = apffcDelivery;
    this.apffcOrderItem = apffcOrderItem;
    this.apffcOrderItemDetails = apffcOrderItemDetails;
    this.apffcPayButton = apffcPayButton;
    this.apffcPaymentMethod = apffcPaymentMethod;
    this.apffcScrollableArea = apffcScrollableArea;
    this.apffcSelectPayment = apffcSelectPayment;
    this.apffcTermsDisclaimer = apffcTermsDisclaimer;
    this.apffcTicketCount = apffcTicketCount;
    this.apffcTicketInfo = apffcTicketInfo;
    this.apffcTicketsPrice = apffcTicketsPrice;
    this.apffcToolbarSection = apffcToolbarSection;
    this.root = root;
    this.ticketmasterTicketInfoView = ticketmasterTicketInfoView;
    this.ticketsAnchorRight = ticketsAnchorRight;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActivityPurchaseFlowFinalConfirmationBinding inflate(
      LayoutInflater inflater) {
    // Null parent and no attaching, so the root's XML layout parameters are not applied.
    return inflate(inflater, null, false);
  }

  public static ActivityPurchaseFlowFinalConfirmationBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the new root; it is added to parent below only
    // when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_purchase_flow_final_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityPurchaseFlowFinalConfirmationBinding bind(View rootView) {
    int id;
    // Every lookup first stores its id, so a break leaves id naming the first view not found;
    // later views are not searched.
    missingId: {
      id = R.id.apffc_bottom_section;
      // Each cast assumes the id maps to the declared class; a mismatch throws ClassCastException
      // rather than the missing-view error.
      LinearLayout apffcBottomSection = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (apffcBottomSection == null) {
        break missingId;
      }

      id = R.id.apffc_delivery;
      DeliveryListItem apffcDelivery = (DeliveryListItem) ViewBindings.findChildViewById(rootView, id);
      if (apffcDelivery == null) {
        break missingId;
      }

      id = R.id.apffc_order_item;
      RelativeLayout apffcOrderItem = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (apffcOrderItem == null) {
        break missingId;
      }

      id = R.id.apffc_order_item_details;
      LinearLayout apffcOrderItemDetails = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (apffcOrderItemDetails == null) {
        break missingId;
      }

      id = R.id.apffc_pay_button;
      Button apffcPayButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (apffcPayButton == null) {
        break missingId;
      }

      id = R.id.apffc_payment_method;
      // Found as a plain View because it is handed to ListitemPaymentMethodBinding.bind next, not
      // kept directly.
      View apffcPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (apffcPaymentMethod == null) {
        break missingId;
      }
      // Binding the included row happens before the later lookups, so any failure inside this call
      // surfaces before apffc_scrollable_area is checked.
      ListitemPaymentMethodBinding binding_apffcPaymentMethod = ListitemPaymentMethodBinding.bind(apffcPaymentMethod);

      id = R.id.apffc_scrollable_area;
      LinearLayout apffcScrollableArea = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (apffcScrollableArea == null) {
        break missingId;
      }

      id = R.id.apffc_select_payment;
      TextView apffcSelectPayment = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (apffcSelectPayment == null) {
        break missingId;
      }

      id = R.id.apffc_terms_disclaimer;
      TextView apffcTermsDisclaimer = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (apffcTermsDisclaimer == null) {
        break missingId;
      }

      id = R.id.apffc_ticket_count;
      TextView apffcTicketCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (apffcTicketCount == null) {
        break missingId;
      }

      id = R.id.apffc_ticket_info;
      TextView apffcTicketInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (apffcTicketInfo == null) {
        break missingId;
      }

      id = R.id.apffc_tickets_price;
      TextView apffcTicketsPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (apffcTicketsPrice == null) {
        break missingId;
      }

      id = R.id.apffc_toolbar_section;
      LinearLayout apffcToolbarSection = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (apffcToolbarSection == null) {
        break missingId;
      }

      // The root is reused, not looked up, so it cannot trigger the missing-view exception.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.ticketmaster_ticket_info_view;
      TicketInfoView ticketmasterTicketInfoView = (TicketInfoView) ViewBindings.findChildViewById(rootView, id);
      if (ticketmasterTicketInfoView == null) {
        break missingId;
      }

      // Last lookup, reached only when all earlier views exist; no cast is applied.
      id = R.id.tickets_anchor_right;
      View ticketsAnchorRight = ViewBindings.findChildViewById(rootView, id);
      if (ticketsAnchorRight == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed; the nested binding is passed in place of
      // its row view.
      return new ActivityPurchaseFlowFinalConfirmationBinding((RelativeLayout) rootView,
          apffcBottomSection, apffcDelivery, apffcOrderItem, apffcOrderItemDetails,
          apffcPayButton, binding_apffcPaymentMethod, apffcScrollableArea, apffcSelectPayment,
          apffcTermsDisclaimer, apffcTicketCount, apffcTicketInfo, apffcTicketsPrice,
          apffcToolbarSection, root, ticketmasterTicketInfoView, ticketsAnchorRight);
    }
    // E.g. a layout lacking apffc_terms_disclaimer but holding the earlier views leaves id at
    // R.id.apffc_terms_disclaimer, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
