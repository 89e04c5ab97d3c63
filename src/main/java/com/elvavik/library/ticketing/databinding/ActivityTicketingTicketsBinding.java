/*
 * Binds the activity_ticketing_tickets layout, whose LinearLayout root holds a RecyclerView and a
 * TicketInfoView. Both inflate overloads build the view tree and pass its root to bind. bind looks
 * up each child by id and builds the binding only if both are present; otherwise it throws with
 * the resource name of the first absent id.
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
import com.elvavik.library.ticketing.ticketmaster.view.TicketInfoView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityTicketingTicketsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView attRecyclerView;

  @NonNull
  public final TicketInfoView vendorEventInfo;

  @NonNull
  public static ActivityTicketingTicketsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTicketingTicketsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so the parent only supplies layout params and the
    // returned view is the layout root, not the parent. Attaching is done by hand, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_ticketing_tickets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private ActivityTicketingTicketsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView attRecyclerView, @NonNull TicketInfoView vendorEventInfo) {
    this.rootView = rootView;
    this.attRecyclerView = attRecyclerView;
    this.vendorEventInfo = vendorEventInfo;
  }

  @NonNull
  public static ActivityTicketingTicketsBinding bind(@NonNull View view) {
    int id;
    // id is set before each lookup, so a break leaves it on the first child not found; if
    // att_recycler_view is absent, vendor_event_info is never searched.
    missingId: {
      id = R.id.att_recycler_view;
      RecyclerView attRecyclerView = ViewBindings.findChildViewById(view, id);
      if (attRecyclerView == null) {
        break missingId;
      }

      id = R.id.vendor_event_info;
      TicketInfoView vendorEventInfo = ViewBindings.findChildViewById(view, id);
      if (vendorEventInfo == null) {
        break missingId;
      }

      // A view that is not a LinearLayout fails this cast with a ClassCastException rather than
      // the missing-view exception.
      return new ActivityTicketingTicketsBinding((LinearLayout) view, attRecyclerView,
          vendorEventInfo);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
