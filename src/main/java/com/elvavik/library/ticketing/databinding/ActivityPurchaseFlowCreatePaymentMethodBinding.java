/*
 * Binds the activity_purchase_flow_create_payment_method layout: five PaymentMethodField inputs
 * for card number, CVV, expiry, name and ZIP code, a continue button, form and toolbar containers,
 * and a TicketInfoView, under a RelativeLayout root. bind finds them in a fixed order and throws
 * on the first missing one; inflate only creates the tree and passes it on. The root appears
 * twice, as rootView and as the public root field.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvavik.library.ticketing.R;
import com.elvavik.library.ticketing.ticketmaster.view.TicketInfoView;
import com.elvavik.library.ticketing.view.PaymentMethodField;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityPurchaseFlowCreatePaymentMethodBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final PaymentMethodField apfcpmCardNumber;

  public final Button apfcpmContinueButton;

  public final PaymentMethodField apfcpmCvv;

  public final PaymentMethodField apfcpmExpDate;

  public final LinearLayout apfcpmFormContainer;

  public final PaymentMethodField apfcpmName;

  public final LinearLayout apfcpmToolbarSection;

  public final PaymentMethodField apfcpmZipCode;

  /**
   * Holds the same RelativeLayout object as rootView and getRoot().
   */
  public final RelativeLayout root;

  public final TicketInfoView ticketmasterTicketInfoView;

  private ActivityPurchaseFlowCreatePaymentMethodBinding(RelativeLayout rootView,
      PaymentMethodField apfcpmCardNumber, Button apfcpmContinueButton,
      PaymentMethodField apfcpmCvv, PaymentMethodField apfcpmExpDate,
      LinearLayout apfcpmFormContainer, PaymentMethodField apfcpmName,
      LinearLayout apfcpmToolbarSection, PaymentMethodField apfcpmZipCode,
      RelativeLayout root, TicketInfoView ticketmasterTicketInfoView) {
    this.rootView = rootView;
    this.apfcpmCardNumber = apfcpmCardNumber;
    this.apfcpmContinueButton = apfcpmContinueButton;
    this.apfcpmCvv = apfcpmCvv;
    this.apfcpmExpDate = apfcpmExpDate;
    this.apfcpmFormContainer = apfcpmFormContainer;
    this.apfcpmName = apfcpmName;
    this.apfcpmToolbarSection = apfcpmToolbarSection;
    this.apfcpmZipCode = apfcpmZipCode;
    this.root = root;
    this.ticketmasterTicketInfoView = ticketmasterTicketInfoView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout parameters are not applied and nothing is
   * attached.
   */
  public static ActivityPurchaseFlowCreatePaymentMethodBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityPurchaseFlowCreatePaymentMethodBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the new root; addView below does the attaching when
    // asked, and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_purchase_flow_create_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityPurchaseFlowCreatePaymentMethodBinding bind(View rootView) {
    int id;
    // Each step assigns id before its lookup, so after a break id names the first view that was
    // not found.
    missingId: {
      id = R.id.apfcpm_card_number;
      // Casts assume each id maps to the declared view type; another type throws
      // ClassCastException instead of the missing-view error.
      PaymentMethodField apfcpmCardNumber = (PaymentMethodField) ViewBindings.findChildViewById(rootView, id);
      if (apfcpmCardNumber == null) {
        break missingId;
      }

      id = R.id.apfcpm_continue_button;
      Button apfcpmContinueButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (apfcpmContinueButton == null) {
        break missingId;
      }

      id = R.id.apfcpm_cvv;
      PaymentMethodField apfcpmCvv = (PaymentMethodField) ViewBindings.findChildViewById(rootView, id);
      if (apfcpmCvv == null) {
        break missingId;
      }

      id = R.id.apfcpm_exp_date;
      PaymentMethodField apfcpmExpDate = (PaymentMethodField) ViewBindings.findChildViewById(rootView, id);
      if (apfcpmExpDate == null) {
        break missingId;
      }

      id = R.id.apfcpm_form_container;
      LinearLayout apfcpmFormContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (apfcpmFormContainer == null) {
        break missingId;
      }

      id = R.id.apfcpm_name;
      PaymentMethodField apfcpmName = (PaymentMethodField) ViewBindings.findChildViewById(rootView, id);
      if (apfcpmName == null) {
        break missingId;
      }

      id = R.id.apfcpm_toolbar_section;
      LinearLayout apfcpmToolbarSection = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (apfcpmToolbarSection == null) {
        break missingId;
      }

      id = R.id.apfcpm_zip_code;
      PaymentMethodField apfcpmZipCode = (PaymentMethodField) ViewBindings.findChildViewById(rootView, id);
      if (apfcpmZipCode == null) {
        break missingId;
      }

      // Not a lookup: the root itself is reused, so it can never cause the missing-view exception.
      RelativeLayout root = (RelativeLayout) rootView;

      // Checked after the form fields, so it is reported missing only when all eight earlier views
      // exist.
      id = R.id.ticketmaster_ticket_info_view;
      TicketInfoView ticketmasterTicketInfoView = (TicketInfoView) ViewBindings.findChildViewById(rootView, id);
      if (ticketmasterTicketInfoView == null) {
        break missingId;
      }

      return new ActivityPurchaseFlowCreatePaymentMethodBinding((RelativeLayout) rootView,
          apfcpmCardNumber, apfcpmContinueButton, apfcpmCvv, apfcpmExpDate, apfcpmFormContainer,
          apfcpmName, apfcpmToolbarSection, apfcpmZipCode, root, ticketmasterTicketInfoView);
    }
    // For instance, a missing apfcpm_zip_code leaves id at R.id.apfcpm_zip_code, and the message
    // ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
