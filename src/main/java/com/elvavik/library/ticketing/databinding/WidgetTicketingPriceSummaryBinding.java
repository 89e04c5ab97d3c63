/*
 * Binds a price summary made of four TicketPriceRowView children, for promos, subtotal, taxes and
 * fees, and total, whose layout is inflated straight into a caller-supplied parent. inflate
 * attaches the layout and binds against the parent, so getRoot returns the container the caller
 * passed in. bind looks the rows up in a fixed order and either returns a binding holding all four
 * or throws naming the first absent ID.
 */
package com.elvavik.library.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.elvavik.library.ticketing.R;
import com.elvavik.library.ticketing.third_party.view.TicketPriceRowView;

import java.util.Objects;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WidgetTicketingPriceSummaryBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TicketPriceRowView atcPromos;

  @NonNull
  public final TicketPriceRowView atcSubtotal;

  @NonNull
  public final TicketPriceRowView atcTaxesFees;

  @NonNull
  public final TicketPriceRowView atcTotal;

  private WidgetTicketingPriceSummaryBinding(@NonNull View rootView,
      @NonNull TicketPriceRowView atcPromos, @NonNull TicketPriceRowView atcSubtotal,
      @NonNull TicketPriceRowView atcTaxesFees, @NonNull TicketPriceRowView atcTotal) {
    this.rootView = rootView;
    this.atcPromos = atcPromos;
    this.atcSubtotal = atcSubtotal;
    this.atcTaxesFees = atcTaxesFees;
    this.atcTotal = atcTotal;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTicketingPriceSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with a NullPointerException whose message is parent, before any
    // inflation.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.widget_ticketing_price_summary, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetTicketingPriceSummaryBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Lookups run promos, subtotal, taxes and fees, then total. For example, if only the taxes and
    // fees row is missing, the first two lookups succeed and id still holds atc_taxes_fees when
    // the block breaks.
    missingId: {
      id = R.id.atc_promos;
      TicketPriceRowView atcPromos = ViewBindings.findChildViewById(rootView, id);
      if (atcPromos == null) {
        break missingId;
      }

      id = R.id.atc_subtotal;
      TicketPriceRowView atcSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (atcSubtotal == null) {
        break missingId;
      }

      id = R.id.atc_taxes_fees;
      TicketPriceRowView atcTaxesFees = ViewBindings.findChildViewById(rootView, id);
      if (atcTaxesFees == null) {
        break missingId;
      }

      id = R.id.atc_total;
      TicketPriceRowView atcTotal = ViewBindings.findChildViewById(rootView, id);
      if (atcTotal == null) {
        break missingId;
      }

      return new WidgetTicketingPriceSummaryBinding(rootView, atcPromos, atcSubtotal, atcTaxesFees,
          atcTotal);
    }
    // getResourceName turns the numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
