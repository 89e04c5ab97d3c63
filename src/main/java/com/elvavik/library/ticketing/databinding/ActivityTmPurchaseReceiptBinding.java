/*
 * Gives typed access to the views of the activity_tm_purchase_receipt layout. The inflate
 * overloads build the view tree from that layout and pass its root to bind. bind looks up ten
 * required children by ID and hands them to the private constructor, so a binding exists only when
 * every one of them was found. Callers read the public final fields and use getRoot as the content
 * view. The root must be a LinearLayout, because bind casts it to one.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvavik.library.ticketing.R;
import com.elvavik.library.ticketing.ticketmaster.view.PurchaseReceiptDetailsRow;
import com.elvavik.library.ticketing.ticketmaster.view.TicketInfoView;

public final class ActivityTmPurchaseReceiptBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which the ViewBinding interface requires. Its declared type
   * matches the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView atprEmailConfirmationMsg;

  @NonNull
  public final ImageView atprEmailIcon;

  @NonNull
  public final RelativeLayout atprEmailSection;

  /**
   * Four of the detail rows and the total share the PurchaseReceiptDetailsRow type and differ only
   * by the layout ID each was found under.
   */
  @NonNull
  public final PurchaseReceiptDetailsRow atprOrderNumber;

  @NonNull
  public final PurchaseReceiptDetailsRow atprRow;

  @NonNull
  public final PurchaseReceiptDetailsRow atprSeats;

  @NonNull
  public final PurchaseReceiptDetailsRow atprSection;

  @NonNull
  public final LinearLayout atprToolbarSection;

  @NonNull
  public final PurchaseReceiptDetailsRow atprTotal;

  @NonNull
  public final TicketInfoView ticketmasterTicketInfoView;

  /**
   * Private, so instances come only from bind, which passes non-null views for every field.
   */
  private ActivityTmPurchaseReceiptBinding(@NonNull LinearLayout rootView,
      @NonNull TextView atprEmailConfirmationMsg, @NonNull ImageView atprEmailIcon,
      @NonNull RelativeLayout atprEmailSection, @NonNull PurchaseReceiptDetailsRow atprOrderNumber,
      @NonNull PurchaseReceiptDetailsRow atprRow, @NonNull PurchaseReceiptDetailsRow atprSeats,
      @NonNull PurchaseReceiptDetailsRow atprSection, @NonNull LinearLayout atprToolbarSection,
      @NonNull PurchaseReceiptDetailsRow atprTotal,
      @NonNull TicketInfoView ticketmasterTicketInfoView) {
    this.rootView = rootView;
    this.atprEmailConfirmationMsg = atprEmailConfirmationMsg;
    this.atprEmailIcon = atprEmailIcon;
    this.atprEmailSection = atprEmailSection;
    this.atprOrderNumber = atprOrderNumber;
    this.atprRow = atprRow;
    this.atprSeats = atprSeats;
    this.atprSection = atprSection;
    this.atprToolbarSection = atprToolbarSection;
    this.atprTotal = atprTotal;
    this.ticketmasterTicketInfoView = ticketmasterTicketInfoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTmPurchaseReceiptBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTmPurchaseReceiptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done separately below, which is why false is passed here. When attachToParent is true the
    // parent must be non-null, since addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_tm_purchase_receipt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTmPurchaseReceiptBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id holding the ID that failed.
    // Lookups run in field order and stop at the first miss, so only that view is reported. For
    // example, if atpr_seats is absent, the views found before it are discarded.
    missingId: {
      id = R.id.atpr_email_confirmation_msg;
      TextView atprEmailConfirmationMsg = ViewBindings.findChildViewById(rootView, id);
      if (atprEmailConfirmationMsg == null) {
        break missingId;
      }

      id = R.id.atpr_email_icon;
      ImageView atprEmailIcon = ViewBindings.findChildViewById(rootView, id);
      if (atprEmailIcon == null) {
        break missingId;
      }

      id = R.id.atpr_email_section;
      RelativeLayout atprEmailSection = ViewBindings.findChildViewById(rootView, id);
      if (atprEmailSection == null) {
        break missingId;
      }

      id = R.id.atpr_order_number;
      PurchaseReceiptDetailsRow atprOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (atprOrderNumber == null) {
        break missingId;
      }

      id = R.id.atpr_row;
      PurchaseReceiptDetailsRow atprRow = ViewBindings.findChildViewById(rootView, id);
      if (atprRow == null) {
        break missingId;
      }

      id = R.id.atpr_seats;
      PurchaseReceiptDetailsRow atprSeats = ViewBindings.findChildViewById(rootView, id);
      if (atprSeats == null) {
        break missingId;
      }

      id = R.id.atpr_section;
      PurchaseReceiptDetailsRow atprSection = ViewBindings.findChildViewById(rootView, id);
      if (atprSection == null) {
        break missingId;
      }

      id = R.id.atpr_toolbar_section;
      LinearLayout atprToolbarSection = ViewBindings.findChildViewById(rootView, id);
      if (atprToolbarSection == null) {
        break missingId;
      }

      id = R.id.atpr_total;
      PurchaseReceiptDetailsRow atprTotal = ViewBindings.findChildViewById(rootView, id);
      if (atprTotal == null) {
        break missingId;
      }

      id = R.id.ticketmaster_ticket_info_view;
      TicketInfoView ticketmasterTicketInfoView = ViewBindings.findChildViewById(rootView, id);
      if (ticketmasterTicketInfoView == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. This cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityTmPurchaseReceiptBinding((LinearLayout) rootView,
          atprEmailConfirmationMsg, atprEmailIcon, atprEmailSection, atprOrderNumber, atprRow,
          atprSeats, atprSection, atprToolbarSection, atprTotal, ticketmasterTicketInfoView);
    }
    // Turns the numeric ID into its full resource name, so a missing order row gives a message
    // ending in id/atpr_order_number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
