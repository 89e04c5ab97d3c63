/*
 * Binds the activity_purchase_flow_payment_method_billing_address layout: a RelativeLayout root
 * holding the billing address and phone fields, country and region autocomplete fields, a save
 * checkbox, a continue button, a TextView, two LinearLayout sections and a TicketInfoView. inflate
 * creates the tree and hands its root to bind. bind resolves every child by id in a fixed order
 * and fails on the first one that is absent. The returned binding keeps final references to those
 * views, so a caller fills or reads the form through its fields without further lookups.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvavik.library.ticketing.R;
import com.elvavik.library.ticketing.ticketmaster.view.TicketInfoView;
import com.elvavik.library.ticketing.view.AutoCompletePaymentMethodField;
import com.elvavik.library.ticketing.view.PaymentMethodField;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityPurchaseFlowPaymentMethodBillingAddressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PaymentMethodField apfcpmAddressLine1;

  @NonNull
  public final PaymentMethodField apfcpmAddressLine2;

  @NonNull
  public final PaymentMethodField apfcpmCity;

  @NonNull
  public final Button apfcpmContinueButton;

  @NonNull
  public final AutoCompletePaymentMethodField apfcpmCountry;

  @NonNull
  public final LinearLayout apfcpmFormContainer;

  @NonNull
  public final PaymentMethodField apfcpmPhoneNumber;

  @NonNull
  public final AutoCompletePaymentMethodField apfcpmRegion;

  @NonNull
  public final CheckBox apfcpmSaveCheckbox;

  @NonNull
  public final LinearLayout apfcpmToolbarSection;

  @NonNull
  public final TextView apfpmbaNeedAddress;

  /**
   * Holds the same object as rootView, because bind fills both from the one root view. This public
   * field gives callers the root under a field name as well as through getRoot.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TicketInfoView ticketmasterTicketInfoView;

  private ActivityPurchaseFlowPaymentMethodBillingAddressBinding(@NonNull RelativeLayout rootView,
      @NonNull PaymentMethodField apfcpmAddressLine1,
      @NonNull PaymentMethodField apfcpmAddressLine2, @NonNull PaymentMethodField apfcpmCity,
      @NonNull Button apfcpmContinueButton, @NonNull AutoCompletePaymentMethodField apfcpmCountry,
      @NonNull LinearLayout apfcpmFormContainer, @NonNull PaymentMethodField apfcpmPhoneNumber,
      @NonNull AutoCompletePaymentMethodField apfcpmRegion, @NonNull CheckBox apfcpmSaveCheckbox,
      @NonNull LinearLayout apfcpmToolbarSection, @NonNull TextView apfpmbaNeedAddress,
      @NonNull RelativeLayout root, @NonNull TicketInfoView ticketmasterTicketInfoView) {
    this.rootView = rootView;
    this.apfcpmAddressLine1 = apfcpmAddressLine1;
    this.apfcpmAddressLine2 = apfcpmAddressLine2;
    this.apfcpmCity = apfcpmCity;
    this.apfcpmContinueButton = apfcpmContinueButton;
    this.apfcpmCountry = apfcpmCountry;
    this.apfcpmFormContainer = apfcpmFormContainer;
    this.apfcpmPhoneNumber = apfcpmPhoneNumber;
    this.apfcpmRegion = apfcpmRegion;
    this.apfcpmSaveCheckbox = apfcpmSaveCheckbox;
    this.apfcpmToolbarSection = apfcpmToolbarSection;
    this.apfpmbaNeedAddress = apfpmbaNeedAddress;
    this.root = root;
    this.ticketmasterTicketInfoView = ticketmasterTicketInfoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPurchaseFlowPaymentMethodBillingAddressBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, which leaves the root detached and without layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPurchaseFlowPaymentMethodBillingAddressBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root rather than parent, so bind always
    // receives this layout's RelativeLayout; parent is used only for layout params. Calling with
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_purchase_flow_payment_method_billing_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPurchaseFlowPaymentMethodBillingAddressBinding bind(
      @NonNull View rootView) {
    int id;
    // Every lookup records its id before searching, and each null breaks out of this block, so id
    // names the first missing view in this sequence. For example, if the address and city fields
    // are found but apfcpm_continue_button is absent, the exception names apfcpm_continue_button
    // and the later views are never looked up.
    missingId: {
      id = R.id.apfcpm_address_line_1;
      PaymentMethodField apfcpmAddressLine1 = ViewBindings.findChildViewById(rootView, id);
      if (apfcpmAddressLine1 == null) {
        break missingId;
      }

      id = R.id.apfcpm_address_line_2;
      PaymentMethodField apfcpmAddressLine2 = ViewBindings.findChildViewById(rootView, id);
      if (apfcpmAddressLine2 == null) {
        break missingId;
      }

      id = R.id.apfcpm_city;
      PaymentMethodField apfcpmCity = ViewBindings.findChildViewById(rootView, id);
      if (apfcpmCity == null) {
        break missingId;
      }

      id = R.id.apfcpm_continue_button;
      Button apfcpmContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (apfcpmContinueButton == null) {
        break missingId;
      }

      id = R.id.apfcpm_country;
      AutoCompletePaymentMethodField apfcpmCountry = ViewBindings.findChildViewById(rootView, id);
      if (apfcpmCountry == null) {
        break missingId;
      }

      id = R.id.apfcpm_form_container;
      LinearLayout apfcpmFormContainer = ViewBindings.findChildViewById(rootView, id);
      if (apfcpmFormContainer == null) {
        break missingId;
      }

      id = R.id.apfcpm_phone_number;
      PaymentMethodField apfcpmPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (apfcpmPhoneNumber == null) {
        break missingId;
      }

      id = R.id.apfcpm_region;
      AutoCompletePaymentMethodField apfcpmRegion = ViewBindings.findChildViewById(rootView, id);
      if (apfcpmRegion == null) {
        break missingId;
      }

      id = R.id.apfcpm_save_checkbox;
      CheckBox apfcpmSaveCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (apfcpmSaveCheckbox == null) {
        break missingId;
      }

      id = R.id.apfcpm_toolbar_section;
      LinearLayout apfcpmToolbarSection = ViewBindings.findChildViewById(rootView, id);
      if (apfcpmToolbarSection == null) {
        break missingId;
      }

      id = R.id.apfpmba_need_address;
      TextView apfpmbaNeedAddress = ViewBindings.findChildViewById(rootView, id);
      if (apfpmbaNeedAddress == null) {
        break missingId;
      }

      // This cast runs before the last lookup. A root that is not a RelativeLayout therefore
      // throws ClassCastException even when the TicketInfoView id is absent.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.ticketmaster_ticket_info_view;
      TicketInfoView ticketmasterTicketInfoView = ViewBindings.findChildViewById(rootView, id);
      if (ticketmasterTicketInfoView == null) {
        break missingId;
      }

      // Reached only when all twelve child lookups succeed; rootView and root are passed as the
      // same RelativeLayout.
      return new ActivityPurchaseFlowPaymentMethodBillingAddressBinding((RelativeLayout) rootView,
          apfcpmAddressLine1, apfcpmAddressLine2, apfcpmCity, apfcpmContinueButton, apfcpmCountry,
          apfcpmFormContainer, apfcpmPhoneNumber, apfcpmRegion, apfcpmSaveCheckbox,
          apfcpmToolbarSection, apfpmbaNeedAddress, root, ticketmasterTicketInfoView);
    }
    // The numeric id is turned into its full resource name for the message, and a
    // NullPointerException reports it to whoever called bind or inflate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
