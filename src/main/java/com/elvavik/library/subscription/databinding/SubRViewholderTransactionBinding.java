/*
 * Holds the logo and the four text labels of one row of the transactions list. inflate creates the
 * row from its layout, and the constructor finds each label once by id.
 */
package com.elvavik.library.subscription.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvavik.library.subscription.R;

/**
 * Binding for sub_r_viewholder_transaction, a row of the transactions list.
 */
public final class SubRViewholderTransactionBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, matching the cast in inflate.
   */
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView logoImage;
  @NonNull public final TextView planLabel;
  @NonNull public final TextView billingDateLabel;
  @NonNull public final TextView transactionLabel;
  @NonNull public final TextView paymentLabel;

  private SubRViewholderTransactionBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    logoImage = rootView.findViewById(R.id.logo_image);
    planLabel = rootView.findViewById(R.id.plan_label);
    billingDateLabel = rootView.findViewById(R.id.billing_date_label);
    transactionLabel = rootView.findViewById(R.id.transaction_label);
    paymentLabel = rootView.findViewById(R.id.payment_label);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubRViewholderTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.sub_r_viewholder_transaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast holds only while the layout's root element is a LinearLayout.
    return new SubRViewholderTransactionBinding((LinearLayout) root);
  }
}
