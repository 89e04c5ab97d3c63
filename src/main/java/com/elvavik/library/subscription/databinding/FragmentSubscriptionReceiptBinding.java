/*
 * Keeps the toolbar and the single button of the receipt layout ready for a screen. The views are
 * found once by id when inflate creates the binding.
 */
package com.elvavik.library.subscription.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.appcompat.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvavik.library.subscription.R;

/**
 * Binding for sub_r_fragment_subscription_receipt, the receipt screen.
 */
public final class FragmentSubscriptionReceiptBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final Toolbar toolbar;
  @NonNull public final Button button;

  private FragmentSubscriptionReceiptBinding(@NonNull View rootView) {
    this.rootView = rootView;
    toolbar = rootView.findViewById(R.id.toolbar);
    button = rootView.findViewById(R.id.button);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubscriptionReceiptBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubscriptionReceiptBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching happens by hand after inflation, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.sub_r_fragment_subscription_receipt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new FragmentSubscriptionReceiptBinding(root);
  }
}
