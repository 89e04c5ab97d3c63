/*
 * Wraps the checkout ticket list layout: a LinearLayout root with a collapsing header and a
 * RecyclerView. bind first finds the header view and passes it to
 * TicketingRCollapsingCheckoutHeaderBinding.bind, which checks the header's thirteen inner views,
 * and then finds the RecyclerView. inflate creates the layout unattached, optionally adds it to
 * parent and calls bind.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.ticketing.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TicketingRFragmentCheckoutTicketsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested header binding whose root is the checkoutToolbar view found in bind.
   */
  @NonNull
  public final TicketingRCollapsingCheckoutHeaderBinding checkoutToolbar;

  @NonNull
  public final RecyclerView recyclerView;

  private TicketingRFragmentCheckoutTicketsBinding(@NonNull LinearLayout rootView,
      @NonNull TicketingRCollapsingCheckoutHeaderBinding checkoutToolbar,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.checkoutToolbar = checkoutToolbar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketingRFragmentCheckoutTicketsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketingRFragmentCheckoutTicketsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ticketing_r_fragment_checkout_tickets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketingRFragmentCheckoutTicketsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checkoutToolbar;
      View checkoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (checkoutToolbar == null) {
        break missingId;
      }
      // If a header child is missing, the header's bind throws with that child's id, so the
      // message names a view inside the header, not checkoutToolbar.
      TicketingRCollapsingCheckoutHeaderBinding binding_checkoutToolbar = TicketingRCollapsingCheckoutHeaderBinding.bind(checkoutToolbar);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast requires the layout root to be a LinearLayout.
      return new TicketingRFragmentCheckoutTicketsBinding((LinearLayout) rootView,
          binding_checkoutToolbar, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
