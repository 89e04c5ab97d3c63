/*
 * Wraps the filter spinner item layout, whose root is itself a TextView, so the binding has no
 * child fields and getRoot returns that TextView; inflate creates the layout and bind wraps the
 * given root after a null check.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvavik.library.ticketing.R;

public final class TicketFilterSpinnerItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private TicketFilterSpinnerItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketFilterSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketFilterSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ticket_filter_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketFilterSpinnerItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast makes bind fail with ClassCastException for any root that is not a TextView.
    return new TicketFilterSpinnerItemBinding((TextView) rootView);
  }
}
