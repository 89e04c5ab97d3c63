/*
 * Binds the activity_braintree_demo layout: it inflates the layout, finds two buttons and a switch
 * by id, and holds them with the RelativeLayout root in final fields. Both inflate overloads end
 * in bind, which throws when any of the three views is absent.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.elvavik.library.ticketing.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityBraintreeDemoBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final Button abdAddCardButton;

  public final Button abdBuyButton;

  public final SwitchCompat abdSwitch;

  private ActivityBraintreeDemoBinding(RelativeLayout rootView,
      Button abdAddCardButton, Button abdBuyButton,
      SwitchCompat abdSwitch) {
    this.rootView = rootView;
    this.abdAddCardButton = abdAddCardButton;
    this.abdBuyButton = abdBuyButton;
    this.abdSwitch = abdSwitch;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActivityBraintreeDemoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, since addView is called on it.
   */
  public static ActivityBraintreeDemoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the new root rather than the parent, so bind
    // receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_braintree_demo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityBraintreeDemoBinding bind(View rootView) {
    int id;
    // Each step stores its id before looking it up, so a break leaves id naming the first missing
    // view; the code after this block runs only after a break.
    missingId: {
      id = R.id.abd_add_card_button;
      Button abdAddCardButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (abdAddCardButton == null) {
        break missingId;
      }

      id = R.id.abd_buy_button;
      Button abdBuyButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (abdBuyButton == null) {
        break missingId;
      }

      id = R.id.abd_switch;
      SwitchCompat abdSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (abdSwitch == null) {
        break missingId;
      }

      return new ActivityBraintreeDemoBinding((RelativeLayout) rootView, abdAddCardButton,
          abdBuyButton, abdSwitch);
    }
    // For example, if only abd_switch is absent, id still holds R.id.abd_switch and the message
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
