/*
 * Binds the past-purchase list item layout to public fields: a RelativeLayout holding a badge, an
 * image, a title, a date, a purchase method and a total price. inflate builds the layout and
 * passes the root to bind. bind finds the six children by ID in order and throws with the resource
 * name of the first one absent; otherwise it stores them along with the root. lppRoot and rootView
 * refer to the same view.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvavik.library.ticketing.R;

public final class TiRListitemPastPurchaseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView lppBadge;

  @NonNull
  public final TextView lppDate;

  @NonNull
  public final ImageView lppImage;

  @NonNull
  public final TextView lppPurchaseMethod;

  /**
   * Same object as rootView, assigned by cast in bind rather than found by ID.
   */
  @NonNull
  public final RelativeLayout lppRoot;

  @NonNull
  public final TextView lppTitle;

  @NonNull
  public final TextView lppTotalPrice;

  private TiRListitemPastPurchaseBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView lppBadge, @NonNull TextView lppDate, @NonNull ImageView lppImage,
      @NonNull TextView lppPurchaseMethod, @NonNull RelativeLayout lppRoot,
      @NonNull TextView lppTitle, @NonNull TextView lppTotalPrice) {
    this.rootView = rootView;
    this.lppBadge = lppBadge;
    this.lppDate = lppDate;
    this.lppImage = lppImage;
    this.lppPurchaseMethod = lppPurchaseMethod;
    this.lppRoot = lppRoot;
    this.lppTitle = lppTitle;
    this.lppTotalPrice = lppTotalPrice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TiRListitemPastPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TiRListitemPastPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent for its layout parameters but not attached, so inflate returns the item
    // root itself; with attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.ti_r_listitem_past_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TiRListitemPastPurchaseBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup being tried; for example, if lpp_badge and lpp_date exist but lpp_image
    // does not, the break leaves id at lpp_image and the message names it.
    missingId: {
      id = R.id.lpp_badge;
      ImageView lppBadge = ViewBindings.findChildViewById(rootView, id);
      if (lppBadge == null) {
        break missingId;
      }

      id = R.id.lpp_date;
      TextView lppDate = ViewBindings.findChildViewById(rootView, id);
      if (lppDate == null) {
        break missingId;
      }

      id = R.id.lpp_image;
      ImageView lppImage = ViewBindings.findChildViewById(rootView, id);
      if (lppImage == null) {
        break missingId;
      }

      id = R.id.lpp_purchase_method;
      TextView lppPurchaseMethod = ViewBindings.findChildViewById(rootView, id);
      if (lppPurchaseMethod == null) {
        break missingId;
      }

      // This cast sits between lookups but does not touch id, so a failure in the next lookup
      // still reports lpp_title; a root of the wrong type throws ClassCastException here instead.
      RelativeLayout lppRoot = (RelativeLayout) rootView;

      id = R.id.lpp_title;
      TextView lppTitle = ViewBindings.findChildViewById(rootView, id);
      if (lppTitle == null) {
        break missingId;
      }

      id = R.id.lpp_total_price;
      TextView lppTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (lppTotalPrice == null) {
        break missingId;
      }

      return new TiRListitemPastPurchaseBinding((RelativeLayout) rootView, lppBadge, lppDate,
          lppImage, lppPurchaseMethod, lppRoot, lppTitle, lppTotalPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
