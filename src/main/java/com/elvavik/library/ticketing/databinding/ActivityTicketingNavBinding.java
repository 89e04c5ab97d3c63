/*
 * Holds typed references to the views of the activity_ticketing_nav layout, whose root is itself a
 * FrameLayout. Both inflate overloads build the view tree and hand it to bind, which casts the
 * root and wraps it. As a result, rootView and rootFrame point at the same FrameLayout instance.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elvavik.library.ticketing.R;

import java.util.Objects;

import androidx.viewbinding.ViewBinding;

public final class ActivityTicketingNavBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final FrameLayout rootFrame;

  private ActivityTicketingNavBinding(FrameLayout rootView, FrameLayout rootFrame) {
    this.rootView = rootView;
    this.rootFrame = rootFrame;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityTicketingNavBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityTicketingNavBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false, so parent only supplies layout params.
    // Attaching is done by the explicit addView below, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_ticketing_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityTicketingNavBinding bind(View rootView) {
    Objects.requireNonNull(rootView, "rootView");

    // A root that is not a FrameLayout throws ClassCastException here, after the null check above.
    FrameLayout rootFrame = (FrameLayout) rootView;

    return new ActivityTicketingNavBinding((FrameLayout) rootView, rootFrame);
  }
}
