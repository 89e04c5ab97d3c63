/*
 * Binds the activity_ticketing_create_payment_method layout: a RelativeLayout root with
 * PaymentMethodField entries for card number, CVV, expiry date, name and zip code, plus a save
 * checkbox, a continue button, two LinearLayout sections and a TicketInfoView. inflate creates the
 * tree and delegates to bind. bind looks the children up by id one after another and constructs
 * the binding only when every one is present. The result holds final references that callers use
 * to read and drive the card form.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvavik.library.ticketing.R;
import com.elvavik.library.ticketing.ticketmaster.view.TicketInfoView;
import com.elvavik.library.ticketing.view.PaymentMethodField;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityTicketingCreatePaymentMethodBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PaymentMethodField atcpmCardNumber;

  @NonNull
  public final Button atcpmContinueButton;

  @NonNull
  public final PaymentMethodField atcpmCvv;

  @NonNull
  public final PaymentMethodField atcpmExpDate;

  @NonNull
  public final LinearLayout atcpmFormContainer;

  @NonNull
  public final PaymentMethodField atcpmName;

  @NonNull
  public final CheckBox atcpmSaveCheckbox;

  @NonNull
  public final LinearLayout atcpmToolbarSection;

  @NonNull
  public final PaymentMethodField atcpmZipCode;

  /**
   * Same object as rootView, cast once in bind and exposed as a public field in addition to
   * getRoot.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TicketInfoView vendorEventInfo;

  private ActivityTicketingCreatePaymentMethodBinding(@NonNull RelativeLayout rootView,
      @NonNull PaymentMethodField atcpmCardNumber, @NonNull Button atcpmContinueButton,
      @NonNull PaymentMethodField atcpmCvv, @NonNull PaymentMethodField atcpmExpDate,
      @NonNull LinearLayout atcpmFormContainer, @NonNull PaymentMethodField atcpmName,
      @NonNull CheckBox atcpmSaveCheckbox, @NonNull LinearLayout atcpmToolbarSection,
      @NonNull PaymentMethodField atcpmZipCode, @NonNull RelativeLayout root,
      @NonNull TicketInfoView vendorEventInfo) {
    this.rootView = rootView;
    this.atcpmCardNumber = atcpmCardNumber;
    this.atcpmContinueButton = atcpmContinueButton;
    this.atcpmCvv = atcpmCvv;
    this.atcpmExpDate = atcpmExpDate;
    this.atcpmFormContainer = atcpmFormContainer;
    this.atcpmName = atcpmName;
    this.atcpmSaveCheckbox = atcpmSaveCheckbox;
    this.atcpmToolbarSection = atcpmToolbarSection;
    this.atcpmZipCode = atcpmZipCode;
    this.root = root;
    this.vendorEventInfo = vendorEventInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTicketingCreatePaymentMethodBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTicketingCreatePaymentMethodBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's RelativeLayout root, which bind relies
    // on; parent contributes layout params only. The attaching is done by the addView below, which
    // throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_ticketing_create_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTicketingCreatePaymentMethodBinding bind(@NonNull View rootView) {
    int id;
    // id holds the id being searched, so breaking out leaves the first missing one. With
    // atcpm_card_number, atcpm_continue_button and atcpm_cvv found but atcpm_exp_date absent, the
    // message names atcpm_exp_date and nothing after it is searched.
    missingId: {
      id = R.id.atcpm_card_number;
      PaymentMethodField atcpmCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (atcpmCardNumber == null) {
        break missingId;
      }

      id = R.id.atcpm_continue_button;
      Button atcpmContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (atcpmContinueButton == null) {
        break missingId;
      }

      id = R.id.atcpm_cvv;
      PaymentMethodField atcpmCvv = ViewBindings.findChildViewById(rootView, id);
      if (atcpmCvv == null) {
        break missingId;
      }

      id = R.id.atcpm_exp_date;
      PaymentMethodField atcpmExpDate = ViewBindings.findChildViewById(rootView, id);
      if (atcpmExpDate == null) {
        break missingId;
      }

      id = R.id.atcpm_form_container;
      LinearLayout atcpmFormContainer = ViewBindings.findChildViewById(rootView, id);
      if (atcpmFormContainer == null) {
        break missingId;
      }

      id = R.id.atcpm_name;
      PaymentMethodField atcpmName = ViewBindings.findChildViewById(rootView, id);
      if (atcpmName == null) {
        break missingId;
      }

      id = R.id.atcpm_save_checkbox;
      CheckBox atcpmSaveCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (atcpmSaveCheckbox == null) {
        break missingId;
      }

      id = R.id.atcpm_toolbar_section;
      LinearLayout atcpmToolbarSection = ViewBindings.findChildViewById(rootView, id);
      if (atcpmToolbarSection == null) {
        break missingId;
      }

      id = R.id.atcpm_zip_code;
      PaymentMethodField atcpmZipCode = ViewBindings.findChildViewById(rootView, id);
      if (atcpmZipCode == null) {
        break missingId;
      }

      // Cast before the vendor_event_info lookup, so a root that is not a RelativeLayout throws
      // ClassCastException rather than the missing-view exception, whether or not that last view
      // exists.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.vendor_event_info;
      TicketInfoView vendorEventInfo = ViewBindings.findChildViewById(rootView, id);
      if (vendorEventInfo == null) {
        break missingId;
      }

      // All ten children were found; rootView and root are the same RelativeLayout instance.
      return new ActivityTicketingCreatePaymentMethodBinding((RelativeLayout) rootView,
          atcpmCardNumber, atcpmContinueButton, atcpmCvv, atcpmExpDate, atcpmFormContainer,
          atcpmName, atcpmSaveCheckbox, atcpmToolbarSection, atcpmZipCode, root, vendorEventInfo);
    }
    // Reached only by a break. The failing id is resolved to its resource name and reported
    // through a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
