/*
 * Holds a reference to each view of the promotion layout, so a screen reaches the toolbar,
 * spinner, logo, texts, join button and footer without looking them up again. inflate builds the
 * view tree, and the constructor then looks up each view once by its id.
 */
package com.elvavik.library.subscription.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvavik.library.subscription.R;

/**
 * Binding for sub_r_fragment_subscription_promotion, the promotion screen.
 */
public final class FragmentSubscriptionPromotionBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final Toolbar toolbar;
  @NonNull public final ProgressBar loadingSpinner;
  @NonNull public final ImageView centerLogo;
  @NonNull public final TextView title;
  @NonNull public final TextView subtitle;
  @NonNull public final TextView description;
  @NonNull public final Button joinButton;
  @NonNull public final TextView footer;

  /**
   * Private, so instances come only from inflate, which passes in the root it has just inflated.
   */
  private FragmentSubscriptionPromotionBinding(@NonNull View rootView) {
    this.rootView = rootView;
    toolbar = rootView.findViewById(R.id.toolbar);
    loadingSpinner = rootView.findViewById(R.id.loading_spinner);
    centerLogo = rootView.findViewById(R.id.center_logo);
    title = rootView.findViewById(R.id.title);
    subtitle = rootView.findViewById(R.id.subtitle);
    description = rootView.findViewById(R.id.description);
    joinButton = rootView.findViewById(R.id.join_button);
    footer = rootView.findViewById(R.id.footer);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere.
   */
  @NonNull
  public static FragmentSubscriptionPromotionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubscriptionPromotionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is never told to attach; the root is added by hand only when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.sub_r_fragment_subscription_promotion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new FragmentSubscriptionPromotionBinding(root);
  }
}
