/*
 * Binds a payment-method field whose entry is an AutoCompleteTextView, together with its title
 * text. inflate places the layout's views into a required parent and binds that parent, so the
 * binding's root is the parent. bind looks up the entry and then the title, and throws with the
 * name of the first missing ID.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elvavik.library.ticketing.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WidgetPaymentMethodAutoCompleteBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Uses the same ID, wpmf_entry, as the plain field binding, but here the cast requires an
   * AutoCompleteTextView; a tree where that ID is a plain EditText throws ClassCastException.
   */
  @NonNull
  public final AutoCompleteTextView wpmfEntry;

  @NonNull
  public final TextView wpmfTitle;

  private WidgetPaymentMethodAutoCompleteBinding(@NonNull View rootView,
      @NonNull AutoCompleteTextView wpmfEntry, @NonNull TextView wpmfTitle) {
    this.rootView = rootView;
    this.wpmfEntry = wpmfEntry;
    this.wpmfTitle = wpmfTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPaymentMethodAutoCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not stop a null at runtime, so this check makes a null parent fail with
    // the name parent before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.widget_payment_method_auto_complete, parent);
    // getRoot will be parent, not a view produced by the inflater.
    return bind(parent);
  }

  @NonNull
  public static WidgetPaymentMethodAutoCompleteBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its ID so the error can name it.
    int id;
    // id is reassigned before each lookup, so the error below reports the child whose lookup
    // returned null.
    missingId: {
      id = R.id.wpmf_entry;
      AutoCompleteTextView wpmfEntry =
          (AutoCompleteTextView) ViewBindings.findChildViewById(rootView, id);
      if (wpmfEntry == null) {
        break missingId;
      }

      id = R.id.wpmf_title;
      TextView wpmfTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wpmfTitle == null) {
        break missingId;
      }

      return new WidgetPaymentMethodAutoCompleteBinding(rootView, wpmfEntry, wpmfTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
