/*
 * Binds the activity_ticketmaster_offer layout, a RelativeLayout root with ten required children:
 * a Button, two LinearLayout sections, six PurchaseOfferDetailsRow views and a TicketInfoView.
 * inflate builds the tree and hands its root to bind. bind searches the tree for each child id in
 * turn and constructs the binding once all are found. The root is exposed both through getRoot and
 * through the public root field, which refer to the same object, and any absent child aborts
 * binding with a NullPointerException naming that id.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvavik.library.ticketing.R;
import com.elvavik.library.ticketing.ticketmaster.view.PurchaseOfferDetailsRow;
import com.elvavik.library.ticketing.ticketmaster.view.TicketInfoView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityTicketmasterOfferBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button atpcContinue;

  @NonNull
  public final PurchaseOfferDetailsRow atpcDescription;

  @NonNull
  public final LinearLayout atpcPurchaseDetailContainer;

  @NonNull
  public final PurchaseOfferDetailsRow atpcRow;

  @NonNull
  public final PurchaseOfferDetailsRow atpcSeats;

  @NonNull
  public final PurchaseOfferDetailsRow atpcSection;

  @NonNull
  public final PurchaseOfferDetailsRow atpcTicketPrice;

  @NonNull
  public final LinearLayout atpcToolbarSection;

  @NonNull
  public final PurchaseOfferDetailsRow atpcType;

  /**
   * Holds the same RelativeLayout as rootView, since bind passes the bound view for both
   * constructor arguments.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TicketInfoView ticketmasterTicketInfoView;

  @NonNull
  public static ActivityTicketmasterOfferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTicketmasterOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used for layout params here; with attachToParent true it must be
    // non-null, as addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_ticketmaster_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Private, so instances come only from bind, which passes it a non-null view from the same tree
   * for every argument.
   */
  private ActivityTicketmasterOfferBinding(@NonNull RelativeLayout rootView,
      @NonNull Button atpcContinue, @NonNull PurchaseOfferDetailsRow atpcDescription,
      @NonNull LinearLayout atpcPurchaseDetailContainer, @NonNull PurchaseOfferDetailsRow atpcRow,
      @NonNull PurchaseOfferDetailsRow atpcSeats, @NonNull PurchaseOfferDetailsRow atpcSection,
      @NonNull PurchaseOfferDetailsRow atpcTicketPrice, @NonNull LinearLayout atpcToolbarSection,
      @NonNull PurchaseOfferDetailsRow atpcType, @NonNull RelativeLayout root,
      @NonNull TicketInfoView ticketmasterTicketInfoView) {
    this.rootView = rootView;
    this.atpcContinue = atpcContinue;
    this.atpcDescription = atpcDescription;
    this.atpcPurchaseDetailContainer = atpcPurchaseDetailContainer;
    this.atpcRow = atpcRow;
    this.atpcSeats = atpcSeats;
    this.atpcSection = atpcSection;
    this.atpcTicketPrice = atpcTicketPrice;
    this.atpcToolbarSection = atpcToolbarSection;
    this.atpcType = atpcType;
    this.root = root;
    this.ticketmasterTicketInfoView = ticketmasterTicketInfoView;
  }

  @NonNull
  public static ActivityTicketmasterOfferBinding bind(@NonNull View view) {
    int id;
    // id always names the lookup in progress, so a break leaves it on the first absent child. If
    // atpc_row is missing, the message names atpc_row and the remaining ids are not searched.
    missingId: {
      id = R.id.atpc_continue;
      Button atpcContinue = ViewBindings.findChildViewById(view, id);
      if (atpcContinue == null) {
        break missingId;
      }

      id = R.id.atpc_description;
      PurchaseOfferDetailsRow atpcDescription = ViewBindings.findChildViewById(view, id);
      if (atpcDescription == null) {
        break missingId;
      }

      id = R.id.atpc_purchase_detail_container;
      LinearLayout atpcPurchaseDetailContainer = ViewBindings.findChildViewById(view, id);
      if (atpcPurchaseDetailContainer == null) {
        break missingId;
      }

      id = R.id.atpc_row;
      PurchaseOfferDetailsRow atpcRow = ViewBindings.findChildViewById(view, id);
      if (atpcRow == null) {
        break missingId;
      }

      id = R.id.atpc_seats;
      PurchaseOfferDetailsRow atpcSeats = ViewBindings.findChildViewById(view, id);
      if (atpcSeats == null) {
        break missingId;
      }

      id = R.id.atpc_section;
      PurchaseOfferDetailsRow atpcSection = ViewBindings.findChildViewById(view, id);
      if (atpcSection == null) {
        break missingId;
      }

      id = R.id.atpc_ticket_price;
      PurchaseOfferDetailsRow atpcTicketPrice = ViewBindings.findChildViewById(view, id);
      if (atpcTicketPrice == null) {
        break missingId;
      }

      id = R.id.atpc_toolbar_section;
      LinearLayout atpcToolbarSection = ViewBindings.findChildViewById(view, id);
      if (atpcToolbarSection == null) {
        break missingId;
      }

      id = R.id.atpc_type;
      PurchaseOfferDetailsRow atpcType = ViewBindings.findChildViewById(view, id);
      if (atpcType == null) {
        break missingId;
      }

      // root is the bound view itself rather than a child lookup, so this step cannot fail; id is
      // reassigned before the next break.
      RelativeLayout root = (RelativeLayout) view;

      id = R.id.ticketmaster_ticket_info_view;
      TicketInfoView ticketmasterTicketInfoView = ViewBindings.findChildViewById(view, id);
      if (ticketmasterTicketInfoView == null) {
        break missingId;
      }

      // The view is cast again for rootView, so rootView and root end up as one object.
      return new ActivityTicketmasterOfferBinding((RelativeLayout) view, atpcContinue,
          atpcDescription, atpcPurchaseDetailContainer, atpcRow, atpcSeats, atpcSection,
          atpcTicketPrice, atpcToolbarSection, atpcType, root, ticketmasterTicketInfoView);
    }
    // Reached only through a break; getResourceName turns the last id tried into its
    // package:type/entry name for the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
