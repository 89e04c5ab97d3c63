/*
 * Gives typed access to the fragment_past_purchases layout: a FrameLayout root containing one
 * SimpleList from the core view package. inflate builds the tree, and bind checks that the list is
 * present before wrapping it. A missing list raises a NullPointerException that names its ID.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvavik.library.core.view.SimpleList;
import com.elvavik.library.ticketing.R;

public final class FragmentPastPurchasesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SimpleList fppSimpleList;

  /**
   * Private, so only bind creates instances, always with the list set.
   */
  private FragmentPastPurchasesBinding(@NonNull FrameLayout rootView,
      @NonNull SimpleList fppSimpleList) {
    this.rootView = rootView;
    this.fppSimpleList = fppSimpleList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPastPurchasesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPastPurchasesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. With attachToParent true the root is added
    // explicitly, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_past_purchases, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPastPurchasesBinding bind(@NonNull View rootView) {
    int id;
    // The only required child is fpp_simple_list, so a break always reports that ID.
    missingId: {
      id = R.id.fpp_simple_list;
      SimpleList fppSimpleList = ViewBindings.findChildViewById(rootView, id);
      if (fppSimpleList == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new FragmentPastPurchasesBinding((FrameLayout) rootView, fppSimpleList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
