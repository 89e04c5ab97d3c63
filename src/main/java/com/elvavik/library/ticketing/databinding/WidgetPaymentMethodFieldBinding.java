/*
 * Binds a payment-method field made of an EditText entry and a title text. inflate places the
 * layout's views into a required parent and binds that parent. bind looks up the entry and then
 * the title, and throws with the name of the first missing ID.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elvavik.library.ticketing.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WidgetPaymentMethodFieldBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Typed as EditText. Because AutoCompleteTextView extends EditText, this binding also accepts a
   * tree from the auto-complete layout that uses the same IDs, but the auto-complete binding does
   * not accept this one.
   */
  @NonNull
  public final EditText wpmfEntry;

  @NonNull
  public final TextView wpmfTitle;

  private WidgetPaymentMethodFieldBinding(@NonNull View rootView, @NonNull EditText wpmfEntry,
      @NonNull TextView wpmfTitle) {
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
  public static WidgetPaymentMethodFieldBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the name parent, since the annotation is not checked at
    // runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The views are attached to parent at once, and parent then becomes the binding's root.
    inflater.inflate(R.layout.widget_payment_method_field, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetPaymentMethodFieldBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its ID so the error can name it.
    int id;
    // Example: if wpmf_entry is found and wpmf_title is not, id is R.id.wpmf_title at the break
    // and the message names it.
    missingId: {
      id = R.id.wpmf_entry;
      EditText wpmfEntry = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (wpmfEntry == null) {
        break missingId;
      }

      id = R.id.wpmf_title;
      TextView wpmfTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wpmfTitle == null) {
        break missingId;
      }

      return new WidgetPaymentMethodFieldBinding(rootView, wpmfEntry, wpmfTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
