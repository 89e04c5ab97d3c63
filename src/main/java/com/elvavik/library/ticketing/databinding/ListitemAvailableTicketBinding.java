/*
 * Wraps a list item whose whole layout is a single TicketView with no bound children, so the
 * binding holds only that root. inflate delegates to bind, which does no ID lookups and only
 * null-checks and casts the view.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvavik.library.core.view.TicketView;
import com.elvavik.library.ticketing.R;

import androidx.viewbinding.ViewBinding;

public final class ListitemAvailableTicketBinding implements ViewBinding {
  @NonNull
  private final TicketView rootView;

  private ListitemAvailableTicketBinding(@NonNull TicketView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TicketView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemAvailableTicketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemAvailableTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_available_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemAvailableTicketBinding bind(@NonNull View rootView) {
    // An explicit check, because the @NonNull annotation is not enforced at runtime; a null view
    // fails here with the parameter name instead of failing later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout's root must be a TicketView, or this cast throws ClassCastException.
    return new ListitemAvailableTicketBinding((TicketView) rootView);
  }
}
