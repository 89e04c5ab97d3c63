/*
 * Binds a payment-method list row: a RelativeLayout root with three images and a text view,
 * exposed as public fields. bind looks up lpm_checkbox, lpm_edit, lpm_icon and lpm_text in that
 * order. The first missing one aborts with an exception naming it; otherwise the private
 * constructor stores all four references, which never change afterwards.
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

import com.elvavik.library.ticketing.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListitemPaymentMethodBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView lpmCheckbox;

  @NonNull
  public final ImageView lpmEdit;

  @NonNull
  public final ImageView lpmIcon;

  @NonNull
  public final TextView lpmText;

  /**
   * Private, and reachable only from bind after all four lookups returned non-null views.
   */
  private ListitemPaymentMethodBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView lpmCheckbox, @NonNull ImageView lpmEdit, @NonNull ImageView lpmIcon,
      @NonNull TextView lpmText) {
    this.rootView = rootView;
    this.lpmCheckbox = lpmCheckbox;
    this.lpmEdit = lpmEdit;
    this.lpmIcon = lpmIcon;
    this.lpmText = lpmText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and attaches by hand when asked, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.listitem_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemPaymentMethodBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block and is reported by its ID below.
    int id;
    missingId: {
      // Recording id before each lookup lets the shared throw report the one that failed; e.g. a
      // row missing only lpm_icon passes two lookups and then reports lpm_icon.
      id = R.id.lpm_checkbox;
      ImageView lpmCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (lpmCheckbox == null) {
        break missingId;
      }

      id = R.id.lpm_edit;
      ImageView lpmEdit = ViewBindings.findChildViewById(rootView, id);
      if (lpmEdit == null) {
        break missingId;
      }

      id = R.id.lpm_icon;
      ImageView lpmIcon = ViewBindings.findChildViewById(rootView, id);
      if (lpmIcon == null) {
        break missingId;
      }

      id = R.id.lpm_text;
      TextView lpmText = ViewBindings.findChildViewById(rootView, id);
      if (lpmText == null) {
        break missingId;
      }

      // Casting after the lookups means a wrong root type surfaces as ClassCastException, not as a
      // missing-view error.
      return new ListitemPaymentMethodBinding((RelativeLayout) rootView, lpmCheckbox, lpmEdit,
          lpmIcon, lpmText);
    }
    // Runs only after a break. If the ID has no entry in these resources, getResourceName throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
