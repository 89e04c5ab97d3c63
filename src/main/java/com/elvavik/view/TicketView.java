/*
 * Card row for one ticket offer. bindTicket picks one of three looks: a verified image bubble, an
 * official text bubble or a plain seller title. For the two bubble looks it also shows a future
 * on-sale date, and it then writes the price line. setAsMore, setMoreOptions and
 * showGetTicketsBubble reuse the official bubble for summary rows. The click listener reports
 * whichever ticket was bound last.
 */
package com.elvavik.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavik.R;
import com.elvavik.object.Ticket;
import com.elvavik.ticketmaster.util.TicketmasterChecks;
import com.elvavik.util.DateUtils;
import com.elvavik.util.Logger;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Locale;

public class TicketView extends LinearLayout {

    private TextView titleView;
    private TextView priceView;
    private TextView saleDateView;
    private View bottomLine, topLine;
    private TicketBubble officialBubble;
    private TicketmasterVerifiedTicketBubble tmBubble;

    /**
     * Last bound ticket. The listener from setOnTicketViewClickListener reads it at click time and
     * getTicket returns it; it is null until the first bind.
     */
    private Ticket ticket;
    /**
     * Date string handed to DateUtils. It survives a rebind when a later call passes null.
     */
    private String onSaleDate;

    public TicketView(Context context) {
        this(context, null);
    }

    public TicketView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TicketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.carditem_ticket, this, true);
        setOrientation(VERTICAL);

        titleView = (TextView)findViewById(R.id.it_title);
        priceView = (TextView)findViewById(R.id.it_price);
        tmBubble = (TicketmasterVerifiedTicketBubble)findViewById(R.id.it_tm_bubble);
        officialBubble = (TicketBubble)findViewById(R.id.it_official_bubble);
        saleDateView = (TextView)findViewById(R.id.it_on_sale_date);
        bottomLine = findViewById(R.id.it_bottom_line);
        topLine = findViewById(R.id.it_top_line);

        // Only in portrait are both bubbles given the same fixed width: half the screen width left
        // after the margins and padding.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Requires fixed width, so compute it from displayMetrics
            final int sixDp = (int) getResources().getDimension(R.dimen.eight_dp);
            final int cardViewHorizontalMargin = (int) (getResources().getDimension(R.dimen.card_view_horizontal_margin) * 2);
            final int cardViewPadding = (int) (getResources().getDimension(R.dimen.card_view_content_padding) * 2);
            // Example: a 1080 px screen, 24 px from eight_dp, a 48 px margin and a 24 px padding
            // per side give (1080 - 24 - 96 - 48) / 2 = 456 px.
            final int bubbleWidth = (getResources().getDisplayMetrics().widthPixels - sixDp - cardViewHorizontalMargin - cardViewPadding) / 2;
            Logger.log("bubble width", bubbleWidth);
            officialBubble.getLayoutParams().width = bubbleWidth;
            officialBubble.requestLayout();
            tmBubble.getLayoutParams().width = bubbleWidth;
            tmBubble.requestLayout();
        }
    }

    public void setTicket(Ticket ticket) {
        bindTicket(ticket, null);
    }

    /**
     * A null onSaleDate keeps the date from an earlier bind or from setOnSaleDateView, which is
     * what setTicket relies on.
     */
    public void bindTicket(Ticket ticket, String onSaleDate) {
        this.ticket = ticket;

        if (onSaleDate != null) {
            this.onSaleDate = onSaleDate;
        }

        Resources res = getResources();
        // The verified look applies only to a missing type or to the type "tickets" in any letter
        // case. Other types fall through even when the ticket passes the verified check.
        if ((ticket.getTicketType() == null || ticket.getTicketType().equalsIgnoreCase("tickets"))  && TicketmasterChecks.isVerified(this.ticket)) {
            titleView.setVisibility(GONE);
            tmBubble.setVisibility(VISIBLE);
            officialBubble.setVisibility(GONE);
            updateOnSaleDate();
        } else if (ticket.isOfficial()) {
            titleView.setVisibility(GONE);
            officialBubble.setVisibility(VISIBLE);
            tmBubble.setVisibility(GONE);
            // A missing type gives the default label. A type of exactly "Sold Out" or "Free" is
            // shown as it is. Any other type, such as "VIP", is placed into the
            // official_ticket_label format.
            if (this.ticket.getTicketType() == null) {
                officialBubble.setText(res.getString(R.string.official_tickets_default_label));
            } else if (this.ticket.getTicketType().equals("Sold Out") || this.ticket.getTicketType().equals("Free")) {
                officialBubble.setText(this.ticket.getTicketType());
            } else {
                officialBubble.setText(res.getString(R.string.official_ticket_label, this.ticket.getTicketType()));
            }

            updateOnSaleDate();
        } else {
            // The ticket is neither verified nor official, so a plain title shows the seller name,
            // or the get_tickets text when there is no seller name.
            titleView.setVisibility(VISIBLE);
            officialBubble.setVisibility(GONE);
            tmBubble.setVisibility(GONE);
            String sellerName = ticket.getTicketSellerName();
            if (sellerName != null) {
                titleView.setText(sellerName);
            } else {
                titleView.setText(getResources().getString(R.string.get_tickets));
            }
        }

        setMinPrice(ticket);
    }

    public void showBottomLine() {
        bottomLine.setVisibility(VISIBLE);
        topLine.setVisibility(GONE);
    }

    /**
     * The line is shown only for a date not yet past. For a past or missing date, saleDateView's
     * visibility is not changed here.
     */
    private void updateOnSaleDate() {
        if (onSaleDate != null) {
            if (!DateUtils.isPast(onSaleDate)) {
                String dateString = DateUtils.format(onSaleDate, new SimpleDateFormat("MMM dd - h:mm a", Locale.getDefault()));
                saleDateView.setText(String.format(getResources().getString(R.string.on_sale_at), dateString));
                saleDateView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Stores the date without redrawing. It appears on the next bindTicket that takes a bubble
     * branch.
     */
    public void setOnSaleDateView(String onSaleDate) {
        this.onSaleDate = onSaleDate;
    }

    /**
     * A price line needs a positive minimum and a currency code; otherwise the line is cleared.
     * Currency.getInstance throws for a code it does not recognize.
     */
    private void setMinPrice(final Ticket ticket) {
        if (ticket.getMinPrice() > 0 && ticket.getCurrency() != null) {
            // Formatting uses the default locale with the ticket's currency, so 25 in USD under a
            // US locale gives "$25.00".
            final NumberFormat format = NumberFormat.getCurrencyInstance();
            format.setCurrency(Currency.getInstance(ticket.getCurrency()));

            final String formattedPriceString = format.format(ticket.getMinPrice());

            // Events whose external id starts with "ticketmaster" or "livenation" get plus-fees
            // wording: a single price when min equals max, a "from" price otherwise. Other events
            // show "from" only when min and max differ, and the bare amount otherwise.
            if (ticket.getExternalEventId() != null && (ticket.getExternalEventId().startsWith("ticketmaster") || ticket.getExternalEventId().startsWith("livenation"))) {
                priceView.setText(ticket.getMinPrice() == ticket.getMaxPrice() ? getContext().getString(R.string.price_plus_fees, formattedPriceString) : getContext().getString(R.string.from_price_plus_fees, formattedPriceString));
            } else {
                priceView.setText(ticket.getMinPrice() != ticket.getMaxPrice() ? getContext().getString(R.string.from_price, formattedPriceString) : formattedPriceString);
            }
        } else {
            priceView.setText("");
        }
    }

    /**
     * Green is set again because setAsMore may have turned this shared bubble grey, and bindTicket
     * does not reset the color.
     */
    public void showGetTicketsBubble() {
        officialBubble.setVisibility(VISIBLE);
        officialBubble.setBubbleColor(ContextCompat.getColor(getContext(), R.color.tickets_green));
        titleView.setVisibility(GONE);
        officialBubble.setText(R.string.get_tickets);
    }

    public void setMoreOptions(final int numberOfMoreOptions, final String priceString) {
        setAsMore(numberOfMoreOptions);
        priceView.setText(priceString);
    }

    public void setAsMore(final int numberOfMoreOptions) {
        officialBubble.setVisibility(VISIBLE);
        titleView.setVisibility(GONE);
        // The count fills the more_options format, so 3 produces that string with 3 in its place.
        officialBubble.setText(String.format(getResources().getString(R.string.more_options), numberOfMoreOptions));
        officialBubble.setBubbleColor(ContextCompat.getColor(getContext(), R.color.grey));
    }

    public interface TicketClickListener {
        public void onTicketClick(Ticket ticket);
    }

    /**
     * The listener reads the ticket field when the tap happens, so a rebound view reports its
     * newest ticket.
     */
    public void setOnTicketViewClickListener(final TicketClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTicketClick(ticket);
            }
        });
    }

    public Ticket getTicket() {
        return ticket;
    }
}
