/*
 * Binds the activity_purchase_flow_list layout to typed fields: inflate builds the view tree and
 * passes its root to bind, which finds the progress bar, the RecyclerView and the TicketInfoView
 * by id and returns a binding only when all three are present. Callers then read the public fields
 * and use getRoot() as the view to show.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.ticketing.R;
import com.elvavik.library.ticketing.ticketmaster.view.TicketInfoView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityPurchaseFlowListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar apmProgress;

  @NonNull
  public final RecyclerView apmRecyclerView;

  @NonNull
  public final TicketInfoView ticketmasterTicketInfoView;

  private ActivityPurchaseFlowListBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar apmProgress, @NonNull RecyclerView apmRecyclerView,
      @NonNull TicketInfoView ticketmasterTicketInfoView) {
    this.rootView = rootView;
    this.apmProgress = apmProgress;
    this.apmRecyclerView = apmRecyclerView;
    this.ticketmasterTicketInfoView = ticketmasterTicketInfoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPurchaseFlowListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPurchaseFlowListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout's own root; parent only supplies layout
    // params, and the attaching happens below. Passing attachToParent true with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_purchase_flow_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPurchaseFlowListBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the first missing view in this
    // order. With apm_progress found but apm_recycler_view absent, the message names
    // apm_recycler_view.
    missingId: {
      id = R.id.apm_progress;
      ProgressBar apmProgress = ViewBindings.findChildViewById(rootView, id);
      if (apmProgress == null) {
        break missingId;
      }

      id = R.id.apm_recycler_view;
      RecyclerView apmRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (apmRecyclerView == null) {
        break missingId;
      }

      id = R.id.ticketmaster_ticket_info_view;
      TicketInfoView ticketmasterTicketInfoView = ViewBindings.findChildViewById(rootView, id);
      if (ticketmasterTicketInfoView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, but only after all three
      // lookups pass.
      return new ActivityPurchaseFlowListBinding((LinearLayout) rootView, apmProgress,
          apmRecyclerView, ticketmasterTicketInfoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
