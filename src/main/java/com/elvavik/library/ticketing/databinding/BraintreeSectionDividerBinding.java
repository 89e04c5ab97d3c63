/*
 * Wraps the braintree_section_divider layout, whose root is kept as a plain View with no child
 * lookups. Because nothing is looked up, binding can fail only on a null root.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvavik.library.ticketing.R;

public final class BraintreeSectionDividerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Private, so instances come only from bind.
   */
  private BraintreeSectionDividerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BraintreeSectionDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BraintreeSectionDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching uses addView, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.braintree_section_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BraintreeSectionDividerBinding bind(@NonNull View rootView) {
    // This is the only check bind makes, since the layout has no required children. A null root
    // fails here with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BraintreeSectionDividerBinding(rootView);
  }
}
