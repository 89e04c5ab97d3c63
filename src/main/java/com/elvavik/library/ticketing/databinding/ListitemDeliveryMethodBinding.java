/*
 * Wraps a list item layout whose root is itself a DeliveryListItem. The root is exposed both
 * through getRoot and as the ldmDeliveryItem field. Both inflate overloads reach bind, which
 * performs no child lookups.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvavik.library.ticketing.R;
import com.elvavik.library.ticketing.view.DeliveryListItem;

import androidx.viewbinding.ViewBinding;

public final class ListitemDeliveryMethodBinding implements ViewBinding {
  @NonNull
  private final DeliveryListItem rootView;

  /**
   * The same object as rootView, offered as a named field alongside getRoot.
   */
  @NonNull
  public final DeliveryListItem ldmDeliveryItem;

  private ListitemDeliveryMethodBinding(@NonNull DeliveryListItem rootView,
      @NonNull DeliveryListItem ldmDeliveryItem) {
    this.rootView = rootView;
    this.ldmDeliveryItem = ldmDeliveryItem;
  }

  @Override
  @NonNull
  public DeliveryListItem getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemDeliveryMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemDeliveryMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_delivery_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemDeliveryMethodBinding bind(@NonNull View rootView) {
    // This null check takes the place of the child lookups that other bindings use, since @NonNull
    // is not enforced at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is any other view type. The same reference is
    // then passed for both constructor arguments.
    DeliveryListItem ldmDeliveryItem = (DeliveryListItem) rootView;

    return new ListitemDeliveryMethodBinding((DeliveryListItem) rootView, ldmDeliveryItem);
  }
}
