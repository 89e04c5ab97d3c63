/*
 * Gives typed access to the card_payment_method layout: a CardView root holding a title, a
 * description and an icon. inflate creates the tree and passes it to bind. bind finds the three
 * children by ID, or throws naming the first one missing, so every field of a returned binding is
 * set.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvavik.library.ticketing.R;

public final class CardPaymentMethodBinding implements ViewBinding {
  /**
   * Typed as CardView because bind casts the root to it.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView cardPmDescription;

  @NonNull
  public final ImageView cardPmIcon;

  @NonNull
  public final TextView cardPmTitle;

  /**
   * Private, so a binding can only be built by bind after all three lookups succeed.
   */
  private CardPaymentMethodBinding(@NonNull CardView rootView,
      @NonNull TextView cardPmDescription, @NonNull ImageView cardPmIcon,
      @NonNull TextView cardPmTitle) {
    this.rootView = rootView;
    this.cardPmDescription = cardPmDescription;
    this.cardPmIcon = cardPmIcon;
    this.cardPmTitle = cardPmTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater derive layout params while keeping the root detached.
    // It is then added explicitly only if attachToParent is true, in which case the parent must
    // not be null.
    View root = inflater.inflate(R.layout.card_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardPaymentMethodBinding bind(@NonNull View rootView) {
    int id;
    // The order is description, icon, title. If card_pm_icon is missing, id was set to it just
    // before the failed lookup, so the exception names card_pm_icon and the description already
    // found is dropped.
    missingId: {
      id = R.id.card_pm_description;
      TextView cardPmDescription = ViewBindings.findChildViewById(rootView, id);
      if (cardPmDescription == null) {
        break missingId;
      }

      id = R.id.card_pm_icon;
      ImageView cardPmIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardPmIcon == null) {
        break missingId;
      }

      id = R.id.card_pm_title;
      TextView cardPmTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardPmTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a CardView.
      return new CardPaymentMethodBinding((CardView) rootView, cardPmDescription, cardPmIcon,
          cardPmTitle);
    }
    // The resource name is looked up only on failure, so a successful bind never touches
    // Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
