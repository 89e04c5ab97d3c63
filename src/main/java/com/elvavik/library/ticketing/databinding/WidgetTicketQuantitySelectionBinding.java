/*
 * Binds a quantity-selection layout whose views are added straight into a caller-supplied parent,
 * and exposes its one quantity TextView. inflate attaches the layout to the parent and then calls
 * bind on that same parent, so the parent becomes the binding's root. bind looks up the required
 * child and throws if it is absent.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elvavik.library.ticketing.R;

import java.util.Objects;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WidgetTicketQuantitySelectionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView wtcsQuantity;

  private WidgetTicketQuantitySelectionBinding(@NonNull View rootView,
      @NonNull TextView wtcsQuantity) {
    this.rootView = rootView;
    this.wtcsQuantity = wtcsQuantity;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTicketQuantitySelectionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.widget_ticket_quantity_selection, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetTicketQuantitySelectionBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // The labeled block lets a failed lookup jump to the shared error path while id still holds
    // the missing view's ID; reaching the return means the lookup succeeded.
    missingId: {
      id = R.id.wtcs_quantity;
      TextView wtcsQuantity = ViewBindings.findChildViewById(rootView, id);
      if (wtcsQuantity == null) {
        break missingId;
      }

      return new WidgetTicketQuantitySelectionBinding(rootView, wtcsQuantity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
