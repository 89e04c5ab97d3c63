/*
 * Binds a layout whose root is a FrameLayout and which exposes no child views, so the binding
 * carries only that root. The inflate overloads inflate without attaching, add the root to the
 * parent if asked, and pass it to bind, which rejects null and casts.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvavik.library.ticketing.R;

import androidx.viewbinding.ViewBinding;

public final class WidgetTicketmasterVerifiedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private WidgetTicketmasterVerifiedBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTicketmasterVerifiedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetTicketmasterVerifiedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_ticketmaster_verified, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTicketmasterVerifiedBinding bind(@NonNull View rootView) {
    // With no child views to look up, this null check and the cast below are the only validation:
    // null throws with the message rootView, and a root that is not a FrameLayout throws
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WidgetTicketmasterVerifiedBinding((FrameLayout) rootView);
  }
}
