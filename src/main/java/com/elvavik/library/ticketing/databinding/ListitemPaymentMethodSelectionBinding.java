/*
 * Binds a payment-method selection row: a RelativeLayout root holding an icon and a text view.
 * inflate always ends in bind, which finds bt_payment_method_icon and then bt_payment_method_type.
 * It either builds the binding or throws naming the first ID it could not find.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvavik.library.ticketing.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds its view references in final fields, so one instance corresponds to one inflated row and
 * cannot be pointed at another.
 */
public final class ListitemPaymentMethodSelectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btPaymentMethodIcon;

  @NonNull
  public final TextView btPaymentMethodType;

  private ListitemPaymentMethodSelectionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btPaymentMethodIcon, @NonNull TextView btPaymentMethodType) {
    this.rootView = rootView;
    this.btPaymentMethodIcon = btPaymentMethodIcon;
    this.btPaymentMethodType = btPaymentMethodType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemPaymentMethodSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemPaymentMethodSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this row's root. With a non-null parent,
    // the root's layout attributes still resolve against that parent.
    View root = inflater.inflate(R.layout.listitem_payment_method_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemPaymentMethodSelectionBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block and is reported by its ID below.
    int id;
    missingId: {
      // If this lookup fails, id is R.id.bt_payment_method_icon and the second lookup never runs.
      id = R.id.bt_payment_method_icon;
      ImageView btPaymentMethodIcon = ViewBindings.findChildViewById(rootView, id);
      if (btPaymentMethodIcon == null) {
        break missingId;
      }

      id = R.id.bt_payment_method_type;
      TextView btPaymentMethodType = ViewBindings.findChildViewById(rootView, id);
      if (btPaymentMethodType == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout, and only after both
      // children were found.
      return new ListitemPaymentMethodSelectionBinding((RelativeLayout) rootView, btPaymentMethodIcon,
          btPaymentMethodType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
