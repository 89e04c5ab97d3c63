/*
 * Wraps a layout whose only bound view is its LinearLayout root, so the binding holds that root
 * twice, as getRoot and as toolbarTicketingRootContainer. bind does no child lookups, so it cannot
 * fail on a missing ID; it fails only on a null root or a root that is not a LinearLayout.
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

public final class ToolbarTicketingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same instance as rootView.
   */
  @NonNull
  public final LinearLayout toolbarTicketingRootContainer;

  private ToolbarTicketingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout toolbarTicketingRootContainer) {
    this.rootView = rootView;
    this.toolbarTicketingRootContainer = toolbarTicketingRootContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarTicketingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarTicketingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated detached, with parent used only for layout params; if attachToParent is
    // true and parent is null, addView fails.
    View root = inflater.inflate(R.layout.toolbar_ticketing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarTicketingBinding bind(@NonNull View rootView) {
    // This check is needed because bind makes no lookups that would touch rootView, and in Java a
    // cast of null succeeds, so without it a binding holding nulls would be returned.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout toolbarTicketingRootContainer = (LinearLayout) rootView;

    return new ToolbarTicketingBinding((LinearLayout) rootView, toolbarTicketingRootContainer);
  }
}
