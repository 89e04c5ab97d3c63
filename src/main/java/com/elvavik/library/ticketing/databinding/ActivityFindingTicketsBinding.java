/*
 * Binds the activity_finding_tickets layout, a LinearLayout root holding one ImageView, exposed as
 * fullTicket.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvavik.library.ticketing.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityFindingTicketsBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView fullTicket;

  private ActivityFindingTicketsBinding(LinearLayout rootView,
      ImageView fullTicket) {
    this.rootView = rootView;
    this.fullTicket = fullTicket;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching.
   */
  public static ActivityFindingTicketsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityFindingTicketsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; when requested it is added to parent
    // afterwards, so the returned tree always starts at the layout root.
    View root = inflater.inflate(R.layout.activity_finding_tickets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityFindingTicketsBinding bind(View rootView) {
    int id;
    // The only lookup; if full_ticket is missing, id still holds R.id.full_ticket and the
    // exception below names it.
    missingId: {
      id = R.id.full_ticket;
      ImageView fullTicket = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (fullTicket == null) {
        break missingId;
      }

      return new ActivityFindingTicketsBinding((LinearLayout) rootView, fullTicket);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
