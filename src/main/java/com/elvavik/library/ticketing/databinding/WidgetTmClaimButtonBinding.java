/*
 * Binds a layout whose root is a LinearLayout that is also exposed as the claim-button view. The
 * inflate overloads inflate without attaching, add the root to the parent if asked, and pass it to
 * bind, which rejects a null root and casts it.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvavik.library.ticketing.R;

import androidx.viewbinding.ViewBinding;

public final class WidgetTmClaimButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout claimTicketsTicketmaster;

  private WidgetTmClaimButtonBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout claimTicketsTicketmaster) {
    this.rootView = rootView;
    this.claimTicketsTicketmaster = claimTicketsTicketmaster;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTmClaimButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetTmClaimButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_tm_claim_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTmClaimButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The claim view is the root itself, not a child found by ID, so claimTicketsTicketmaster and
    // getRoot() return the same object and no missing-view error can arise.
    LinearLayout claimTicketsTicketmaster = (LinearLayout) rootView;

    return new WidgetTmClaimButtonBinding((LinearLayout) rootView, claimTicketsTicketmaster);
  }
}
