/*
 * Binds the purchase-flow toolbar layout, whose root is itself a Toolbar, to typed fields for the
 * menu icon, right section, timer and title. Both inflate overloads build the view tree detached
 * and then call bind. bind casts the root, then looks up the four children in order and throws
 * with the name of the first missing ID. The root is exposed twice, through getRoot and through
 * the toolbar field.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.elvavik.library.ticketing.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToolbarTicketPurchaseFlowBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  /**
   * The same object as rootView: bind takes it from the root cast, not from a child lookup, so it
   * can never be reported as missing.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView ttMenuIcon;

  @NonNull
  public final FrameLayout ttRightSection;

  @NonNull
  public final TextView ttTimer;

  @NonNull
  public final TextView ttTitle;

  private ToolbarTicketPurchaseFlowBinding(@NonNull Toolbar rootView, @NonNull Toolbar toolbar,
      @NonNull ImageView ttMenuIcon, @NonNull FrameLayout ttRightSection, @NonNull TextView ttTimer,
      @NonNull TextView ttTitle) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.ttMenuIcon = ttMenuIcon;
    this.ttRightSection = ttRightSection;
    this.ttTimer = ttTimer;
    this.ttTitle = ttTitle;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarTicketPurchaseFlowBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree with no parent, so the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarTicketPurchaseFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent only supplies layout params and attaching is left to
    // the next step. If attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.toolbar_ticket_purchase_flow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarTicketPurchaseFlowBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its ID so the error can name it.
    int id;
    missingId: {
      // A root that is not a Toolbar throws ClassCastException here, before any child is checked.
      Toolbar toolbar = (Toolbar) rootView;

      id = R.id.tt_menu_icon;
      ImageView ttMenuIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ttMenuIcon == null) {
        break missingId;
      }

      id = R.id.tt_right_section;
      FrameLayout ttRightSection = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (ttRightSection == null) {
        break missingId;
      }

      id = R.id.tt_timer;
      TextView ttTimer = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ttTimer == null) {
        break missingId;
      }

      id = R.id.tt_title;
      TextView ttTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ttTitle == null) {
        break missingId;
      }

      return new ToolbarTicketPurchaseFlowBinding((Toolbar) rootView, toolbar, ttMenuIcon,
          ttRightSection, ttTimer, ttTitle);
    }
    // id holds the last ID tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
