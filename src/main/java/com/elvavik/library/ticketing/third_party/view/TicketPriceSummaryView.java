/*
 * A vertical card of price rows. The inflated layout supplies the subtotal, taxes-and-fees, promos
 * and total rows, and updateChargeView fills them from the cart's charges. updateTicketsView adds
 * one row per ticket type above those rows. Every amount is formatted in the device's default
 * locale using the cart's currency code.
 */
package com.elvavik.library.ticketing.third_party.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.elvavik.library.core.model.checkout.Cart;
import com.elvavik.library.core.model.checkout.CartTicketsWithQuantity;
import com.elvavik.library.ticketing.R;

import java.text.NumberFormat;
import java.util.Currency;

public class TicketPriceSummaryView extends LinearLayout {
    public TicketPriceSummaryView(Context context) {
        super(context);
        init();
    }

    public TicketPriceSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TicketPriceSummaryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.widget_ticketing_price_summary, this, true);

        setOrientation(LinearLayout.VERTICAL);
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.clickable_list_item_no_border));
        setClickable(false);
        setElevation(getResources().getDimensionPixelSize(R.dimen.list_item_elevation));
    }

    /**
     * Inserting at index 0 puts each new row first, so adding A then B shows B above A, with both
     * above the rows from the layout.
     */
    public void addItem(String index, String value) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        TicketPriceRowView purchaseDetailsRowView = new TicketPriceRowView(getContext());
        purchaseDetailsRowView.setLabel(index);
        purchaseDetailsRowView.setPriceText(value);
        addView(purchaseDetailsRowView, 0, layoutParams);
    }

    public void updateChargeView(Cart cart) {
        NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();
        Currency currencyInstnce = Currency.getInstance(cart.getCharges()
                .getCurrencyCode());
        // Fees and tax are summed into one amount, for example 2.00 plus 1.50 shows as 3.50, and
        // the promos row is hidden.
        currencyFormat.setCurrency(currencyInstnce);
        ((TicketPriceRowView) findViewById(R.id.atc_subtotal))
                .setPriceText(
                        currencyFormat.format(
                                cart.getCharges()
                                        .getSubTotal()));
        ((TicketPriceRowView) findViewById(R.id.atc_taxes_fees))
                .setPriceText(
                        currencyFormat.format(
                                cart.getCharges()
                                        .getFees() + cart.getCharges()
                                        .getTax()));
        ((TicketPriceRowView) findViewById(R.id.atc_promos))
                .setVisibility(View.GONE);
        ((TicketPriceRowView) findViewById(R.id.atc_total))
                .setPriceText(
                        currencyFormat.format(
                                cart.getCharges()
                                        .getGrandTotal()));
    }

    /**
     * Each call adds a fresh set of rows and removes none, so calling it twice lists every ticket
     * twice.
     */
    public void updateTicketsView(Cart cart) {
        NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();
        Currency currencyInstnce = Currency.getInstance(cart.getCharges()
                .getCurrencyCode());
        currencyFormat.setCurrency(currencyInstnce);

        for (CartTicketsWithQuantity ticket : cart.getTicketsWithQuantities()) {
            // Each row reads as price then quantity, for example "$12.50 x3" in a US locale;
            // because of the insert at index 0, the last ticket in the list appears at the top.
            addItem(ticket.getName(), String.format("%s x%d", currencyFormat.format(ticket.getPerTicketPrice()), ticket.getQuantity()));
        }
    }
}
