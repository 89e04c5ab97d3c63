/*
 * Binds the purchase-flow email section, a RelativeLayout root holding an anchor view plus title
 * and text labels. Both inflate overloads build the tree detached and then call bind. bind looks
 * up the anchor, takes emailSection from the root itself, then looks up the text and the title,
 * throwing with the first missing ID. getRoot and emailSection return the same RelativeLayout.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvavik.library.ticketing.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WidgetPurchaseFlowEmailSectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Kept as a plain View with no cast, so a view of any type carrying this ID is accepted.
   */
  @NonNull
  public final View emailAnchorRight;

  @NonNull
  public final RelativeLayout emailSection;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final TextView emailTitle;

  private WidgetPurchaseFlowEmailSectionBinding(@NonNull RelativeLayout rootView,
      @NonNull View emailAnchorRight, @NonNull RelativeLayout emailSection,
      @NonNull TextView emailText, @NonNull TextView emailTitle) {
    this.rootView = rootView;
    this.emailAnchorRight = emailAnchorRight;
    this.emailSection = emailSection;
    this.emailText = emailText;
    this.emailTitle = emailTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPurchaseFlowEmailSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree with no parent, so the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPurchaseFlowEmailSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; if attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.widget_purchase_flow_email_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPurchaseFlowEmailSectionBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its ID so the error can name it.
    int id;
    missingId: {
      id = R.id.email_anchor_right;
      View emailAnchorRight = ViewBindings.findChildViewById(rootView, id);
      if (emailAnchorRight == null) {
        break missingId;
      }

      // The cast comes after the anchor lookup, so a missing anchor is reported before a wrong
      // root type; a root that is not a RelativeLayout but has the anchor throws
      // ClassCastException here.
      RelativeLayout emailSection = (RelativeLayout) rootView;

      id = R.id.email_text;
      TextView emailText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.email_title;
      TextView emailTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emailTitle == null) {
        break missingId;
      }

      // The root is cast a second time here; both references are the same object.
      return new WidgetPurchaseFlowEmailSectionBinding((RelativeLayout) rootView, emailAnchorRight,
          emailSection, emailText, emailTitle);
    }
    // Example: if the anchor and email_text are present but email_title is absent, id is
    // R.id.email_title and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
