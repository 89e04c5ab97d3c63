/*
 * Binds the activity_ticketing_quantity layout, a RelativeLayout root with less and more
 * ImageViews, a quantity TextView, a find-tickets button, two LinearLayout containers and a
 * TicketInfoView. inflate builds the tree, and bind finds those seven children by id in order,
 * returning a binding only when all of them exist. Callers can then wire the controls through its
 * fields.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvavik.library.ticketing.R;
import com.elvavik.library.ticketing.ticketmaster.view.TicketInfoView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityTicketingQuantityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button atqFindTicketsButton;

  @NonNull
  public final ImageView atqLess;

  @NonNull
  public final ImageView atqMore;

  @NonNull
  public final TextView atqQuantity;

  @NonNull
  public final LinearLayout atqToolbarContainer;

  @NonNull
  public final LinearLayout middleContainer;

  @NonNull
  public final TicketInfoView vendorEventInfo;

  private ActivityTicketingQuantityBinding(@NonNull RelativeLayout rootView,
      @NonNull Button atqFindTicketsButton, @NonNull ImageView atqLess,
      @NonNull ImageView atqMore, @NonNull TextView atqQuantity,
      @NonNull LinearLayout atqToolbarContainer, @NonNull LinearLayout middleContainer,
      @NonNull TicketInfoView vendorEventInfo) {
    this.rootView = rootView;
    this.atqFindTicketsButton = atqFindTicketsButton;
    this.atqLess = atqLess;
    this.atqMore = atqMore;
    this.atqQuantity = atqQuantity;
    this.atqToolbarContainer = atqToolbarContainer;
    this.middleContainer = middleContainer;
    this.vendorEventInfo = vendorEventInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTicketingQuantityBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTicketingQuantityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so it returns this layout's root for bind. When
    // attachToParent is true the root is added here, and a null parent then throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_ticketing_quantity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTicketingQuantityBinding bind(@NonNull View rootView) {
    int id;
    // Each search stores its id first, so a break keeps the id of the first missing view. If
    // atq_less is absent, only atq_find_tickets_button was found and the message names atq_less.
    missingId: {
      id = R.id.atq_find_tickets_button;
      Button atqFindTicketsButton = ViewBindings.findChildViewById(rootView, id);
      if (atqFindTicketsButton == null) {
        break missingId;
      }

      id = R.id.atq_less;
      ImageView atqLess = ViewBindings.findChildViewById(rootView, id);
      if (atqLess == null) {
        break missingId;
      }

      id = R.id.atq_more;
      ImageView atqMore = ViewBindings.findChildViewById(rootView, id);
      if (atqMore == null) {
        break missingId;
      }

      id = R.id.atq_quantity;
      TextView atqQuantity = ViewBindings.findChildViewById(rootView, id);
      if (atqQuantity == null) {
        break missingId;
      }

      id = R.id.atq_toolbar_container;
      LinearLayout atqToolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (atqToolbarContainer == null) {
        break missingId;
      }

      id = R.id.middle_container;
      LinearLayout middleContainer = ViewBindings.findChildViewById(rootView, id);
      if (middleContainer == null) {
        break missingId;
      }

      id = R.id.vendor_event_info;
      TicketInfoView vendorEventInfo = ViewBindings.findChildViewById(rootView, id);
      if (vendorEventInfo == null) {
        break missingId;
      }

      // Throws ClassCastException here if the root is not a RelativeLayout; the cast comes only
      // after all seven lookups succeed.
      return new ActivityTicketingQuantityBinding((RelativeLayout) rootView, atqFindTicketsButton,
          atqLess, atqMore, atqQuantity, atqToolbarContainer, middleContainer, vendorEventInfo);
    }
    // The failing id becomes its full resource name in the NullPointerException text, which tells
    // the caller of bind or inflate which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
