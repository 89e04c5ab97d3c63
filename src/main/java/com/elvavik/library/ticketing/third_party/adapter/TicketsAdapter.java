/*
 * Feeds a RecyclerView with a flat list of header rows and ticket rows for one chosen quantity.
 * orderItems drops unavailable tickets. It splits the rest into tickets that accept the quantity
 * and tickets that do not. Each group is sorted by price, and the result is laid out as a first
 * header naming the sort order, the compatible tickets, then an "other options" header with the
 * incompatible ones. The sort methods rebuild this list from the tickets already in it. Clicks on
 * enabled rows reach OnTicketClickedListener, while disabled rows show a quantity-mismatch
 * message. SeatSelectionViewHolder formats price, colors and description for each ticket.
 */
package com.elvavik.library.ticketing.third_party.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.image.provider.ImageProvider;
import com.elvavik.library.core.interfaces.OnPositionClickListener;
import com.elvavik.library.core.model.checkout.CheckoutEventTicket;
import com.elvavik.library.core.util.MessageUtils;
import com.elvavik.library.core.viewholder.HeaderViewHolder;
import com.elvavik.library.ticketing.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public class TicketsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Called only for rows marked enabled, that is, tickets compatible with the selected quantity.
     */
    public interface OnTicketClickedListener {
        void onTicketClicked(CheckoutEventTicket eventTicket);
    }

    /**
     * Rows in display order; adapter positions index straight into this list.
     */
    private final List<ListItem> mItems = new ArrayList<>();
    /**
     * Quantity fixed for the adapter's lifetime; it decides which tickets are enabled and how each
     * row is colored.
     */
    private final int mSelectedQuantity;
    /**
     * One formatter shared by all rows; buildItem resets its currency on every bind because
     * tickets can use different currencies.
     */
    private final NumberFormat mPriceFormatter;
    private final BaseActivity mActivity;
    private OnTicketClickedListener mTicketClickedListener;
    /**
     * Sort orders accepted by orderItems and compareEventTickets; they also pick the first
     * header's text.
     */
    private static final int ORDER_LOW_TO_HIGH = 0;
    private static final int ORDER_HIGH_TO_LOW = 1;

    public TicketsAdapter(BaseActivity activity, int selectedQuantity) {
        mActivity = activity;
        mSelectedQuantity = selectedQuantity;
        mPriceFormatter = NumberFormat.getCurrencyInstance();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns ListItem.ITEM or ListItem.HEADER, which onCreateViewHolder switches on.
        return mItems.get(position).type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding dispatches on the holder's class, so each row type needs its own holder type.
        if (holder instanceof SeatSelectionViewHolder) {
            ((SeatSelectionViewHolder) holder).buildItem(mItems.get(position).eventTicket, mSelectedQuantity, mPriceFormatter);
        } else if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).setTitle(mItems.get(position).headerText);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        switch (viewType) {
            case ListItem.ITEM: {
                // The click reads mItems at click time, so after a re-sort it sees whichever
                // ticket now occupies that position.
                return SeatSelectionViewHolder.inflate(parent).setTicketClickListener(position -> {
                    ListItem listItem = mItems.get(position);
                    // enabled was set in orderItems from isCompatibleWithQuantity, so disabled
                    // rows show a message instead of notifying the listener.
                    if (listItem.enabled) {
                        CheckoutEventTicket checkoutEventTicket = listItem.eventTicket;
                        if (mTicketClickedListener != null) {
                            mTicketClickedListener.onTicketClicked(checkoutEventTicket);
                        }
                    } else {
                        MessageUtils.showMessage(mActivity,
                                R.string.quantity_mismatch);
                    }
                });
            }

            case ListItem.HEADER: {
                return HeaderViewHolder.create(parent);
            }

            default:
                // orderItems only creates ITEM and HEADER rows.
                throw new IllegalArgumentException("no view type: " + viewType);
        }
    }

    public void setItems(List<CheckoutEventTicket> eventTickets) {
        // Replaces any earlier rows; a fresh list always starts in low-to-high order.
        orderItems(eventTickets, ORDER_LOW_TO_HIGH);
    }

    public void setTicketClickedListener(OnTicketClickedListener ticketClickedListener) {
        mTicketClickedListener = ticketClickedListener;
    }

    /**
     * Example with quantity 3: A $20 compatible, B $10 compatible, C $5 incompatible, D
     * unavailable gives [header "low to high", B, A, header "other options", C]; D is dropped.
     */
    private void orderItems(List<CheckoutEventTicket> eventTickets, int orderType) {
        List<CheckoutEventTicket> availableTickets = new ArrayList<>();
        List<CheckoutEventTicket> disabledTickets = new ArrayList<>();
        for (CheckoutEventTicket ticket : eventTickets) {
            if (!ticket.isTicketsAvailable()) {
                continue;
            }

            if (ticket.isCompatibleWithQuantity(mSelectedQuantity)) {
                availableTickets.add(ticket);
            } else {
                disabledTickets.add(ticket);
            }
        }
        // The first header's text is left empty here and filled in by setFirstHeaderText once the
        // list is built.
        ListItem header = new ListItem();
        header.type = ListItem.HEADER;
        mItems.clear();
        mItems.add(header);
        // Each group is sorted on its own, so a cheap incompatible ticket never appears above a
        // compatible one.
        Collections.sort(availableTickets, (a, b) -> compareEventTickets(orderType, a, b));
        for (CheckoutEventTicket ticket : availableTickets) {
            ListItem listItem = new ListItem();
            listItem.type = ListItem.ITEM;
            listItem.eventTicket = ticket;
            listItem.enabled = true;
            mItems.add(listItem);
        }
        // The second header appears only when at least one incompatible ticket exists.
        if (!disabledTickets.isEmpty()) {
            ListItem disabledHeader = new ListItem();
            disabledHeader.type = ListItem.HEADER;
            disabledHeader.headerText = mActivity.getString(R.string.other_options);
            mItems.add(disabledHeader);
            Collections.sort(disabledTickets, (a, b) -> compareEventTickets(orderType, a, b));
            for (CheckoutEventTicket ticket : disabledTickets) {
                ListItem listItem = new ListItem();
                listItem.type = ListItem.ITEM;
                listItem.eventTicket = ticket;
                listItem.enabled = false;
                mItems.add(listItem);
            }
        }
        // Any other order value leaves the first header with no text.
        switch (orderType) {
            case ORDER_LOW_TO_HIGH:
                setFirstHeaderText(mActivity.getString(R.string.price_low_to_high));
                break;

            case ORDER_HIGH_TO_LOW:
                setFirstHeaderText(mActivity.getString(R.string.price_high_to_low));
                break;
        }
        // The header also gets notifyItemChanged(0) just above; the full-set notification here
        // refreshes every row.
        notifyDataSetChanged();
    }

    /**
     * Compares by sign instead of casting the difference to int, so prices 10.5 and 10.0 give 0.5
     * and return 1 rather than truncating to 0.
     */
    private int compareEventTickets(final int orderType, CheckoutEventTicket a, CheckoutEventTicket b) {
        switch (orderType) {
            case ORDER_LOW_TO_HIGH:
                double difference = a.getPrice() - b.getPrice();
                if (difference > 0) {
                    return 1;
                } else if (difference < 0) {
                    return -1;
                } else {
                    return 0;
                }

            case ORDER_HIGH_TO_LOW:
                // Operands are swapped, so the higher price sorts first.
                difference = b.getPrice() - a.getPrice();
                if (difference > 0) {
                    return 1;
                } else if (difference < 0) {
                    return -1;
                } else {
                    return 0;
                }
        }

        // Other order values treat every ticket as equal; Collections.sort is stable, so the input
        // order is kept.
        return 0;
    }

    public void sortLowToHigh() {
        // Re-sorts from the tickets already shown, so tickets dropped as unavailable by setItems
        // stay out, and the rest are split into groups again.
        orderItems(pullOutEventTicketsFromListItems(), ORDER_LOW_TO_HIGH);
    }

    public void sortHighToLow() {
        orderItems(pullOutEventTicketsFromListItems(), ORDER_HIGH_TO_LOW);
    }

    private List<CheckoutEventTicket> pullOutEventTicketsFromListItems() {
        List<CheckoutEventTicket> sortingTickets = new ArrayList<>();
        for (ListItem listItem : mItems) {
            // Header rows carry no ticket and are skipped.
            if (listItem.type == ListItem.ITEM) {
                CheckoutEventTicket eventTicket = listItem.eventTicket;
                if (eventTicket != null) {
                    sortingTickets.add(eventTicket);
                }
            }
        }
        return sortingTickets;
    }

    private void setFirstHeaderText(String text) {
        // Guards the get(0) below against an empty list.
        if (mItems.size() <= 0) {
            return;
        }
        mItems.get(0).headerText = text;
        notifyItemChanged(0);
    }

    public static class SeatSelectionViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTitle;
        private final TextView mDescription;
        private final TextView mCostLabel;
        private final ImageView mImage;

        /**
         * Set after construction through setTicketClickListener; clicks before then are ignored.
         */
        private OnPositionClickListener clickedListener;

        public SeatSelectionViewHolder(View root) {
            super(root);
            mTitle = (TextView) root.findViewById(R.id.liss_title);
            mDescription = (TextView) root.findViewById(R.id.liss_desc);
            mCostLabel = (TextView) root.findViewById(R.id.li_seat_selection_ticket_cost_button);
            mImage = (ImageView) root.findViewById(R.id.liss_image);
            root.setOnClickListener(v -> {
                if (clickedListener != null) {
                    // Reports the row's position in this adapter at click time, which the
                    // adapter's lambda uses to look up mItems.
                    clickedListener.onClick(getBindingAdapterPosition());
                }
            });
        }

        public static SeatSelectionViewHolder inflate(ViewGroup parent) {
            return new SeatSelectionViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.listitem_seat_selection, parent, false));
        }

        /**
         * Fills one ticket row: price text, title, description, image, colors by quantity
         * compatibility, and a minimum or maximum notice when the quantity falls outside the
         * ticket's limits.
         */
        public void buildItem(CheckoutEventTicket checkoutEventTicket, int quantity, NumberFormat priceFormatter) {
            String formattedTicketPrice = null;
            if (!checkoutEventTicket.isFree()) {
                // Mutates the shared formatter; the currency must be set before format, or the
                // previous row's currency would be used.
                priceFormatter.setCurrency(Currency.getInstance(checkoutEventTicket.getCurrencyCode()));
                formattedTicketPrice = priceFormatter.format(checkoutEventTicket.getPrice());
            }
            mTitle.setText(checkoutEventTicket.getName());
            mDescription.setText(checkoutEventTicket.getDescription());
            // Set provisionally; the free or per-each label below overwrites it.
            mCostLabel.setText(formattedTicketPrice);
            if (checkoutEventTicket.getImage() != null) {
                mImage.setVisibility(View.VISIBLE);
                ImageProvider.with(
                        mImage.getContext()).load(checkoutEventTicket.getImage()).into(mImage);
            } else {
                mImage.setVisibility(View.GONE);
            }
            // Compatible rows use normal text and teal price; incompatible rows gray out all three
            // labels.
            if (checkoutEventTicket.isCompatibleWithQuantity(quantity)) {
                int contentColor = ContextCompat.getColor(itemView.getContext(), R.color.high_contrast_text_color);
                mTitle.setTextColor(contentColor);
                mDescription.setTextColor(contentColor);
                mCostLabel.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.bit_teal));
            } else {
                int contentColor = ContextCompat.getColor(itemView.getContext(), R.color.disabled_text_color);
                mTitle.setTextColor(contentColor);
                mDescription.setTextColor(contentColor);
                mCostLabel.setTextColor(contentColor);
            }
            // Empty or null descriptions hide the view; setDisabled below can make it visible
            // again with a quantity notice.
            if (checkoutEventTicket.getDescription() == null || checkoutEventTicket.getDescription().length() == 0) {
                mDescription.setVisibility(View.GONE);
            } else {
                mDescription.setVisibility(View.VISIBLE);
            }
            if (formattedTicketPrice == null) {
                mCostLabel.setText(R.string.free);
            } else {
                // Example: a 12.5 USD ticket in a US locale formats as "$12.50", which is inserted
                // into the "each" template.
                mCostLabel.setText(itemView.getContext().getString(R.string.each, formattedTicketPrice));
            }
            // The maximum is checked first. Example: maximum 4 and quantity 6 show the maximum
            // notice, and the minimum is not checked.
            if (quantity > checkoutEventTicket.getMaximum()) {
                setDisabled(itemView.getContext().getString(R.string.maximum_quantity_template,
                        checkoutEventTicket.getMaximum()));
            } else if (quantity < checkoutEventTicket.getMinimum()) {
                setDisabled(itemView.getContext().getString(R.string.minimum_quantity_template,
                        checkoutEventTicket.getMinimum()));
            }
            mCostLabel.setEnabled(true);
        }

        public SeatSelectionViewHolder setTicketClickListener(OnPositionClickListener clickedListener) {
            this.clickedListener = clickedListener;
            return this;
        }

        /**
         * Replaces the ticket description with the quantity notice and forces it visible.
         */
        private void setDisabled(String description) {
            mCostLabel.setEnabled(false);
            mDescription.setText(description);
            mDescription.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One row: eventTicket and enabled apply only to ITEM rows, headerText only to HEADER rows.
     */
    private static class ListItem {
        static final int ITEM = 0;
        static final int HEADER = 1;

        int type;
        CheckoutEventTicket eventTicket;
        boolean enabled;
        String headerText;
    }
}
