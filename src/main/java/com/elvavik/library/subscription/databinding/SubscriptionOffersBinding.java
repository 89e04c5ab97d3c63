/*
 * Collects the views of the offers layout: the toolbar, the loading spinner, an error group with
 * its notify button, and a success group holding the offer list, terms checkbox, tooltip and
 * button. inflate builds the layout, and the constructor finds each view once by id, so a screen
 * can switch between the groups and fill the list through these fields.
 */
package com.elvavik.library.subscription.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvavik.library.subscription.R;

/**
 * Binding for sub_r_subscription_offers, the offers screen.
 */
public final class SubscriptionOffersBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final Toolbar toolbar;
  @NonNull public final ProgressBar loadingSpinner;
  /**
   * Container of the error state; notifyButton is listed with it.
   */
  @NonNull public final LinearLayout errorVisibilityGroup;
  @NonNull public final Button notifyButton;
  /**
   * Container of the loaded state, holding the offer list and the controls below it.
   */
  @NonNull public final LinearLayout successVisibilityGroup;
  @NonNull public final RecyclerView recyclerView;
  @NonNull public final CheckBox termsCheckbox;
  @NonNull public final TextView tooltip;
  @NonNull public final Button button;

  private SubscriptionOffersBinding(@NonNull View rootView) {
    this.rootView = rootView;
    toolbar = rootView.findViewById(R.id.toolbar);
    loadingSpinner = rootView.findViewById(R.id.loading_spinner);
    errorVisibilityGroup = rootView.findViewById(R.id.error_visibility_group);
    notifyButton = rootView.findViewById(R.id.notify_button);
    successVisibilityGroup = rootView.findViewById(R.id.success_visibility_group);
    recyclerView = rootView.findViewById(R.id.recycler_view);
    termsCheckbox = rootView.findViewById(R.id.terms_checkbox);
    tooltip = rootView.findViewById(R.id.tooltip);
    button = rootView.findViewById(R.id.button);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionOffersBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionOffersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches by itself; the root is added to parent only when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.sub_r_subscription_offers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new SubscriptionOffersBinding(root);
  }
}
