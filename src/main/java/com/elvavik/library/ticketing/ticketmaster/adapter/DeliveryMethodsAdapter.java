/*
 * Shows delivery options in a RecyclerView, one row per cart item with its title, long description
 * and grand total formatted as currency. onBindViewHolder hands each item to its holder's bind,
 * and a tap reports the row's position through the listener given to setOnClickAtIndexListener.
 */
package com.elvavik.library.ticketing.ticketmaster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.ticketing.R;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterDeliveryCartItem;
import com.elvavik.library.ticketing.view.DeliveryListItem;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.List;

import unnamed.OnItemClickListener;

public class DeliveryMethodsAdapter extends RecyclerView.Adapter<DeliveryMethodsAdapter.DeliveryMethodListItem> {

    /**
     * Held as passed; the row count and binding read it directly.
     */
    private final List<TicketmasterDeliveryCartItem> mShippingOptions;
    private final NumberFormat mCurrencyFormatter;

    private OnItemClickListener mOnClickAtIndexListener;

    /**
     * The currency code goes to Currency.getInstance, which throws IllegalArgumentException for a
     * code it doesn't know. One formatter in the default locale's currency style serves every row.
     */
    public DeliveryMethodsAdapter(String currency, List<TicketmasterDeliveryCartItem> shippingOptions) {
        mShippingOptions = shippingOptions;

        mCurrencyFormatter = NumberFormat.getCurrencyInstance();
        mCurrencyFormatter.setCurrency(Currency.getInstance(currency));
    }

    @Override
    public int getItemCount() {
        return mShippingOptions.size();
    }

    @Override
    public DeliveryMethodListItem onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_delivery_method, parent, false);
        return new DeliveryMethodListItem(view);
    }

    @Override
    public void onBindViewHolder(DeliveryMethodListItem holder, int position) {
        holder.bind(mShippingOptions.get(position));
    }

    public void setOnClickAtIndexListener(OnItemClickListener onClickAtIndexListener) {
        mOnClickAtIndexListener = onClickAtIndexListener;
    }

    class DeliveryMethodListItem extends RecyclerView.ViewHolder {
        private final DeliveryListItem mDeliveryListItem;

        public DeliveryMethodListItem(View rootView) {
            super(rootView);

            mDeliveryListItem = (DeliveryListItem) rootView.findViewById(R.id.ldm_delivery_item);
            // Reports the row's current binding position rather than the position it was bound at;
            // nothing happens until a listener is set.
            mDeliveryListItem.setOnClickListener(view -> {
                if (mOnClickAtIndexListener != null) {
                    mOnClickAtIndexListener.onClick(getBindingAdapterPosition());
                }
            });
        }

        public void bind(TicketmasterDeliveryCartItem deliveryCartItem) {
            mDeliveryListItem.setTitle(deliveryCartItem.getDisplayTitle());
            mDeliveryListItem.setDescription(deliveryCartItem.getDescriptionLong());
            // The cost shown is the grand amount, formatted with the adapter's shared currency
            // formatter.
            mDeliveryListItem.setCost(mCurrencyFormatter.format(deliveryCartItem.getGrand()));
        }
    }
}
