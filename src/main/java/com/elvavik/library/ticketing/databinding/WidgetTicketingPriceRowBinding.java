/*
 * Binds a price row whose root is a RelativeLayout holding a label TextView and a price TextView.
 * Both inflate overloads inflate the layout without attaching it, add it to the parent afterwards
 * if asked, and hand the inflated root to bind. bind checks both children and casts the root.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvavik.library.ticketing.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WidgetTicketingPriceRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView wtprLabel;

  @NonNull
  public final TextView wtprPrice;

  private WidgetTicketingPriceRowBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView wtprLabel, @NonNull TextView wtprPrice) {
    this.rootView = rootView;
    this.wtprLabel = wtprLabel;
    this.wtprPrice = wtprPrice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTicketingPriceRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to resolve the row root's layout parameters
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetTicketingPriceRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater read layout parameters against
    // parent while leaving attachment to the step below. If attachToParent is true, parent must be
    // non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.widget_ticketing_price_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTicketingPriceRowBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.wtpr_label;
      TextView wtprLabel = ViewBindings.findChildViewById(rootView, id);
      if (wtprLabel == null) {
        break missingId;
      }

      id = R.id.wtpr_price;
      TextView wtprPrice = ViewBindings.findChildViewById(rootView, id);
      if (wtprPrice == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new WidgetTicketingPriceRowBinding((RelativeLayout) rootView, wtprLabel, wtprPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
