/*
 * Gives a purchase card's adapter direct access to each view of the card layout: the image, the
 * payment warning, the storefront and billing rows with their dividers, the manage button and the
 * upgrade card. inflate builds the layout, and the constructor looks each view up once inside the
 * LinearLayout root.
 */
package com.elvavik.library.subscription.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvavik.library.subscription.R;

/**
 * Binding for sub_r_viewholder_manage_subscription, a purchase card.
 */
public final class SubRViewholderManageSubscriptionBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, so getRoot returns the card without the caller having to cast.
   */
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView image;
  @NonNull public final TextView paymentProblemWarning;
  @NonNull public final View topBreakline;
  @NonNull public final LinearLayout storefrontLayout;
  @NonNull public final TextView purchasedFromLabel;
  @NonNull public final TextView storefrontName;
  @NonNull public final View middleBreakline;
  @NonNull public final LinearLayout billingLayout;
  @NonNull public final TextView billingLabel;
  @NonNull public final TextView billingText;
  @NonNull public final View bottomBreakline;
  @NonNull public final Button manageButton;
  @NonNull public final LinearLayout upgradeCard;
  @NonNull public final Button upgradeButton;

  private SubRViewholderManageSubscriptionBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    image = rootView.findViewById(R.id.image);
    paymentProblemWarning = rootView.findViewById(R.id.payment_problem_warning);
    topBreakline = rootView.findViewById(R.id.top_breakline);
    storefrontLayout = rootView.findViewById(R.id.storefront_layout);
    purchasedFromLabel = rootView.findViewById(R.id.purchased_from_label);
    storefrontName = rootView.findViewById(R.id.storefront_name);
    middleBreakline = rootView.findViewById(R.id.middle_breakline);
    billingLayout = rootView.findViewById(R.id.billing_layout);
    billingLabel = rootView.findViewById(R.id.billing_label);
    billingText = rootView.findViewById(R.id.billing_text);
    bottomBreakline = rootView.findViewById(R.id.bottom_breakline);
    manageButton = rootView.findViewById(R.id.manage_button);
    upgradeCard = rootView.findViewById(R.id.upgrade_card);
    upgradeButton = rootView.findViewById(R.id.upgrade_button);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * There is no parent-less overload here, so callers always supply the container the card will
   * live in.
   */
  @NonNull
  public static SubRViewholderManageSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sub_r_viewholder_manage_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast requires the layout's root element to be a LinearLayout, or it throws
    // ClassCastException.
    return new SubRViewholderManageSubscriptionBinding((LinearLayout) root);
  }
}
