/*
 * Holds typed references to the views of the seat-selection list item layout, so callers read them
 * as fields instead of looking them up. Either inflate method builds the layout and passes its
 * root to bind. bind looks up each required child by ID and stops at the first one that is absent,
 * throwing an exception that names that ID's resource. Only a complete set of views reaches the
 * private constructor.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvavik.library.ticketing.R;

public final class ListitemSeatSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView liSeatSelectionTicketCostButton;

  @NonNull
  public final TextView lissDesc;

  @NonNull
  public final ImageView lissImage;

  @NonNull
  public final TextView lissTitle;

  /**
   * Same object as rootView: the layout root itself, which bind takes by cast rather than
   * searching for it.
   */
  @NonNull
  public final ConstraintLayout relativeLayout;

  private ListitemSeatSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView liSeatSelectionTicketCostButton, @NonNull TextView lissDesc,
      @NonNull ImageView lissImage, @NonNull TextView lissTitle,
      @NonNull ConstraintLayout relativeLayout) {
    this.rootView = rootView;
    this.liSeatSelectionTicketCostButton = liSeatSelectionTicketCostButton;
    this.lissDesc = lissDesc;
    this.lissImage = lissImage;
    this.lissTitle = lissTitle;
    this.relativeLayout = relativeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemSeatSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemSeatSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout parameters be built for that parent, while false makes
    // inflate return the new root rather than the parent; any attaching is then done by addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.listitem_seat_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemSeatSelectionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so a break leaves id naming the missing view; for
    // example, with the cost button present but liss_desc absent, the message names liss_desc.
    missingId: {
      id = R.id.li_seat_selection_ticket_cost_button;
      TextView liSeatSelectionTicketCostButton = ViewBindings.findChildViewById(rootView, id);
      if (liSeatSelectionTicketCostButton == null) {
        break missingId;
      }

      id = R.id.liss_desc;
      TextView lissDesc = ViewBindings.findChildViewById(rootView, id);
      if (lissDesc == null) {
        break missingId;
      }

      id = R.id.liss_image;
      ImageView lissImage = ViewBindings.findChildViewById(rootView, id);
      if (lissImage == null) {
        break missingId;
      }

      id = R.id.liss_title;
      TextView lissTitle = ViewBindings.findChildViewById(rootView, id);
      if (lissTitle == null) {
        break missingId;
      }

      ConstraintLayout relativeLayout = (ConstraintLayout) rootView;

      return new ListitemSeatSelectionBinding((ConstraintLayout) rootView,
          liSeatSelectionTicketCostButton, lissDesc, lissImage, lissTitle, relativeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
