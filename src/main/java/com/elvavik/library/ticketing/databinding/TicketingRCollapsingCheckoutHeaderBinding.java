/*
 * Binds the views of the collapsing checkout header layout into one holder of typed widget
 * references, so callers reach each widget without searching again. bind looks up thirteen ids in
 * a fixed order. It returns a holder only when every lookup succeeds; otherwise it throws, naming
 * the first id it could not find. inflate adds the layout's views straight into a supplied parent
 * and then runs bind on that parent, so the parent itself becomes the root. The checkout tickets
 * binding also calls bind on its nested header view.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.elvavik.library.ticketing.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TicketingRCollapsingCheckoutHeaderBinding implements ViewBinding {
  /**
   * Whatever view bind received; after inflate this is the parent, not a view created from the
   * layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView backgroundImageView;

  @NonNull
  public final CollapsingToolbarLayout collapsingLayout;

  @NonNull
  public final ConstraintLayout constraintContainer;

  @NonNull
  public final TextView detailsTextView;

  @NonNull
  public final View imageBoundView;

  @NonNull
  public final CardView imageCard;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout vchContentContainer;

  @NonNull
  public final FrameLayout vendorBannerBackground;

  @NonNull
  public final ImageView vendorIcon;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private TicketingRCollapsingCheckoutHeaderBinding(@NonNull View rootView,
      @NonNull ImageView backgroundImageView, @NonNull CollapsingToolbarLayout collapsingLayout,
      @NonNull ConstraintLayout constraintContainer, @NonNull TextView detailsTextView,
      @NonNull View imageBoundView, @NonNull CardView imageCard, @NonNull ImageView imageView,
      @NonNull TextView subtitleTextView, @NonNull TextView titleTextView,
      @NonNull Toolbar toolbar, @NonNull LinearLayout vchContentContainer,
      @NonNull FrameLayout vendorBannerBackground, @NonNull ImageView vendorIcon) {
    this.rootView = rootView;
    this.backgroundImageView = backgroundImageView;
    this.collapsingLayout = collapsingLayout;
    this.constraintContainer = constraintContainer;
    this.detailsTextView = detailsTextView;
    this.imageBoundView = imageBoundView;
    this.imageCard = imageCard;
    this.imageView = imageView;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
    this.vchContentContainer = vchContentContainer;
    this.vendorBannerBackground = vendorBannerBackground;
    this.vendorIcon = vendorIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Each step stores the id before its lookup, so when a lookup returns null and control breaks
   * out of the missingId block, id still names the absent view.
   */
  @NonNull
  public static TicketingRCollapsingCheckoutHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the return and falls through to the error path;
    // reaching the return means all thirteen lookups succeeded.
    missingId: {
      id = R.id.backgroundImageView;
      // The generic lookup casts to the declared type, so a view with this id but another type
      // fails with ClassCastException instead of the missing-view error.
      ImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.collapsingLayout;
      CollapsingToolbarLayout collapsingLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingLayout == null) {
        break missingId;
      }

      id = R.id.constraintContainer;
      ConstraintLayout constraintContainer = ViewBindings.findChildViewById(rootView, id);
      if (constraintContainer == null) {
        break missingId;
      }

      id = R.id.detailsTextView;
      TextView detailsTextView = ViewBindings.findChildViewById(rootView, id);
      if (detailsTextView == null) {
        break missingId;
      }

      id = R.id.imageBoundView;
      View imageBoundView = ViewBindings.findChildViewById(rootView, id);
      if (imageBoundView == null) {
        break missingId;
      }

      id = R.id.imageCard;
      CardView imageCard = ViewBindings.findChildViewById(rootView, id);
      if (imageCard == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.vch_content_container;
      LinearLayout vchContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (vchContentContainer == null) {
        break missingId;
      }

      id = R.id.vendorBannerBackground;
      FrameLayout vendorBannerBackground = ViewBindings.findChildViewById(rootView, id);
      if (vendorBannerBackground == null) {
        break missingId;
      }

      id = R.id.vendorIcon;
      ImageView vendorIcon = ViewBindings.findChildViewById(rootView, id);
      if (vendorIcon == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; several share a type (three
      // ImageViews, three TextViews), so a swap would still compile but wire the wrong widgets.
      return new TicketingRCollapsingCheckoutHeaderBinding(rootView, backgroundImageView,
          collapsingLayout, constraintContainer, detailsTextView, imageBoundView, imageCard,
          imageView, subtitleTextView, titleTextView, toolbar, vchContentContainer,
          vendorBannerBackground, vendorIcon);
    }
    // getResourceName turns the int id into its package:type/name form for the message; for
    // example, if the first five lookups pass and imageCard is absent, the message names
    // imageCard.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Unlike the other bindings here, there is no form without a parent and no attach flag; the
   * layout always goes directly into parent.
   */
  @NonNull
  public static TicketingRCollapsingCheckoutHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    // Checked first because parent must both receive the inflated views and serve as the root
    // passed to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    } 
    // The two-argument inflate attaches the result to parent, so the layout's views become
    // children of parent and bind finds them there.
    inflater.inflate(R.layout.ticketing_r_collapsing_checkout_header, parent);
    return bind(parent);
  }
}
