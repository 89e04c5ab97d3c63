/*
 * Binds a summary row of two TextViews, a label and a value, whose layout is inflated directly
 * into a caller-supplied parent. inflate attaches the layout's views to that parent and passes the
 * parent itself to bind. bind finds both children by ID in a fixed order and builds the binding
 * only when both exist.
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

public final class WidgetTicketSummaryRowBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView wtsrLabel;

  @NonNull
  public final TextView wtsrValue;

  private WidgetTicketSummaryRowBinding(@NonNull View rootView, @NonNull TextView wtsrLabel,
      @NonNull TextView wtsrValue) {
    this.rootView = rootView;
    this.wtsrLabel = wtsrLabel;
    this.wtsrValue = wtsrValue;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTicketSummaryRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches to parent at once, which is why bind receives parent
    // rather than a separate inflated root.
    inflater.inflate(R.layout.widget_ticket_summary_row, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetTicketSummaryRowBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.wtsr_label;
      TextView wtsrLabel = ViewBindings.findChildViewById(rootView, id);
      if (wtsrLabel == null) {
        break missingId;
      }

      // This lookup runs only after the label is found, so when both views are missing the error
      // names the label ID.
      id = R.id.wtsr_value;
      TextView wtsrValue = ViewBindings.findChildViewById(rootView, id);
      if (wtsrValue == null) {
        break missingId;
      }

      return new WidgetTicketSummaryRowBinding(rootView, wtsrLabel, wtsrValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
