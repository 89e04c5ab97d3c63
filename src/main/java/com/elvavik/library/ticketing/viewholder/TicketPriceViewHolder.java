/*
 * A RecyclerView holder whose item view is itself a price bubble button. A tap reports the
 * holder's adapter position to an optional listener. buildItem sets the price text and then the
 * background, selected and enabled states. A selected bubble is always enabled, whatever enabled
 * value is passed.
 */
package com.elvavik.library.ticketing.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.ticketing.R;
import com.elvavik.library.ticketing.ticketmaster.view.TicketPriceBubbleButton;

import unnamed.OnItemClickListener;

public class TicketPriceViewHolder extends RecyclerView.ViewHolder {

    private final TicketPriceBubbleButton mTicketPriceBubbleButton;

    public TicketPriceViewHolder(View itemView, final OnItemClickListener priceBubbleClickListener) {
        super(itemView);

        // The item view must be a TicketPriceBubbleButton; any other view makes this cast throw
        // ClassCastException.
        mTicketPriceBubbleButton = (TicketPriceBubbleButton) itemView;

        mTicketPriceBubbleButton.setOnClickListener(view -> {
            if (priceBubbleClickListener != null) {
                // The reported position can be NO_POSITION (-1) if the tap lands while the adapter
                // is updating.
                priceBubbleClickListener.onClick(getBindingAdapterPosition());
            }
        });
    }

    /**
     * Selection takes priority over the enabled flag. For example, enabled false with selected
     * true gives the selected background and an enabled, selected button. Enabled false with
     * selected false gives the normal background and a disabled button.
     */
    private void configureButtonState(boolean enabled, boolean selected) {
        // Put the item in the proper state
        if (selected) {
            mTicketPriceBubbleButton.setBackgroundResource(R.drawable.ticket_price_bubble_selected);
        } else {
            mTicketPriceBubbleButton.setBackgroundResource(R.drawable.ticket_price_bubble);
        }

        if (selected) {
            mTicketPriceBubbleButton.setSelected(true);
            mTicketPriceBubbleButton.setEnabled(true);
        } else {
            mTicketPriceBubbleButton.setSelected(false);
            mTicketPriceBubbleButton.setEnabled(enabled);
        }
    }

    public void buildItem(String price, boolean enabled, boolean selected) {
        mTicketPriceBubbleButton.setText(price);

        configureButtonState(enabled, selected);
    }
}
