/*
 * Binds the activity_braintree_drop_in layout, whose RelativeLayout root holds a bottom sheet, a
 * loading view switcher, a list and header for supported payment methods, and a recycler view with
 * its wrapper for vaulted ones. bind looks the six views up in a fixed order and stops at the
 * first one missing, throwing with that view's resource name; inflate only builds the view tree
 * before handing it to bind.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.ticketing.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityBraintreeDropInBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final LinearLayout btDropinBottomSheet;

  public final ViewSwitcher btLoadingViewSwitcher;

  public final ListView btSupportedPaymentMethods;

  public final TextView btSupportedPaymentMethodsHeader;

  public final RecyclerView btVaultedPaymentMethods;

  public final LinearLayout btVaultedPaymentMethodsWrapper;

  private ActivityBraintreeDropInBinding(RelativeLayout rootView,
      LinearLayout btDropinBottomSheet, ViewSwitcher btLoadingViewSwitcher,
      ListView btSupportedPaymentMethods,
      TextView btSupportedPaymentMethodsHeader,
      RecyclerView btVaultedPaymentMethods,
      LinearLayout btVaultedPaymentMethodsWrapper) {
    this.rootView = rootView;
    this.btDropinBottomSheet = btDropinBottomSheet;
    this.btLoadingViewSwitcher = btLoadingViewSwitcher;
    this.btSupportedPaymentMethods = btSupportedPaymentMethods;
    this.btSupportedPaymentMethodsHeader = btSupportedPaymentMethodsHeader;
    this.btVaultedPaymentMethods = btVaultedPaymentMethods;
    this.btVaultedPaymentMethodsWrapper = btVaultedPaymentMethodsWrapper;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout parameters from the XML are not applied and the view is left
   * unattached.
   */
  public static ActivityBraintreeDropInBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityBraintreeDropInBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Parent is still passed so the root gets layout parameters, but attaching is done by hand
    // below so the inflater returns the root itself.
    View root = inflater.inflate(R.layout.activity_braintree_drop_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityBraintreeDropInBinding bind(View rootView) {
    int id;
    // id is set before each lookup, so on a break it holds the id of the view that was not found.
    missingId: {
      id = R.id.bt_dropin_bottom_sheet;
      // Each cast assumes the view under that id has the declared type; a different type throws
      // ClassCastException here rather than the missing-view error.
      LinearLayout btDropinBottomSheet = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btDropinBottomSheet == null) {
        break missingId;
      }

      id = R.id.bt_loading_view_switcher;
      ViewSwitcher btLoadingViewSwitcher = (ViewSwitcher) ViewBindings.findChildViewById(rootView, id);
      if (btLoadingViewSwitcher == null) {
        break missingId;
      }

      id = R.id.bt_supported_payment_methods;
      ListView btSupportedPaymentMethods = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (btSupportedPaymentMethods == null) {
        break missingId;
      }

      id = R.id.bt_supported_payment_methods_header;
      TextView btSupportedPaymentMethodsHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btSupportedPaymentMethodsHeader == null) {
        break missingId;
      }

      id = R.id.bt_vaulted_payment_methods;
      RecyclerView btVaultedPaymentMethods = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (btVaultedPaymentMethods == null) {
        break missingId;
      }

      id = R.id.bt_vaulted_payment_methods_wrapper;
      LinearLayout btVaultedPaymentMethodsWrapper = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btVaultedPaymentMethodsWrapper == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the root is cast to RelativeLayout as well.
      return new ActivityBraintreeDropInBinding((RelativeLayout) rootView, btDropinBottomSheet,
          btLoadingViewSwitcher, btSupportedPaymentMethods, btSupportedPaymentMethodsHeader,
          btVaultedPaymentMethods, btVaultedPaymentMethodsWrapper);
    }
    // E.g. when the header exists but bt_vaulted_payment_methods does not, id is
    // R.id.bt_vaulted_payment_methods and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
