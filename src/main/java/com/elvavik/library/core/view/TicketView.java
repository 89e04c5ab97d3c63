/*
 * Ticket row that shows either a purchase as a colored bubble or a "more tickets" bubble, and
 * reports clicks with the Ticket it holds. initViews sizes both bubbles to half of the usable
 * screen width. setAsPurchase stores the ticket that the listener from
 * setOnTicketViewClickListener later receives.
 */
package com.elvavik.library.core.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.elvavik.library.core.model.Purchase;
import com.elvavik.library.core.model.Ticket;

import com.elvavik.R;
import unnamed.Log2;

public class TicketView extends LinearLayout {

    public TextView titleText;
    public TextView subtitleText;
    public VerifiedTicketBubble verifiedBubble;
    public TicketBubble bubble;
    public TextView infoText;
    public View divider;
    public View spacer;
    /**
     * Null until setAsPurchase runs. setAsMore leaves it unchanged, so a click delivers whatever
     * ticket was last set, possibly null.
     */
    public Ticket ticket;
    public String onSaleDate;

    public interface TicketClickListener {
        void onTicketClick(Ticket ticket);
    }

    public TicketView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TicketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Only the ticket is passed on, not clickedView; listener must be non-null.
     */
    public static void dispatchTicketClick(TicketView view, TicketClickListener listener, View clickedView) {
        listener.onTicketClick(view.ticket);
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.ticket_view, this, true);
        this.setOrientation(LinearLayout.VERTICAL);
        titleText = findViewById(R.id.TICKET_TITLE);
        subtitleText = findViewById(R.id.TICKET_SUBTITLE);
        verifiedBubble = findViewById(R.id.VERIFIED_BUBBLE);
        bubble = findViewById(R.id.TICKET_BUBBLE);
        infoText = findViewById(R.id.TICKET_INFO);
        divider = findViewById(R.id.TICKET_DIVIDER);
        spacer = findViewById(R.id.TICKET_SPACER);

        // Screen width minus the outer margin and twice each horizontal padding, halved. Example:
        // 1080 px wide, margin 48, start and end paddings of 16 each gives (1080 − 48 − 32 − 32) /
        // 2 = 484 px.
        int totalOuterMargin = (int) getResources().getDimension(R.dimen.TICKET_OUTER_MARGIN);
        int ticketPaddingStart = (int) (getResources().getDimension(R.dimen.TICKET_PADDING_START) * 2);
        int ticketPaddingEnd = (int) (getResources().getDimension(R.dimen.TICKET_PADDING_END) * 2);
        int bubbleWidth = (getResources().getDisplayMetrics().widthPixels - totalOuterMargin - ticketPaddingStart - ticketPaddingEnd) / 2;
        Log2.logTrace("bubble width", bubbleWidth);
        bubble.getLayoutParams().width = bubbleWidth;
        bubble.requestLayout();

        // Text shrinks from 18 down to 6 in steps of 1, where unit 1 is dp, to fit the fixed
        // bubble width; ellipsizing handles what still does not fit.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(bubble, 6, 18, 1, 1);

        verifiedBubble.getLayoutParams().width = bubbleWidth;
        verifiedBubble.requestLayout();

        bubble.setEllipsize(TextUtils.TruncateAt.END);
    }

    public Ticket getTicket() {
        return ticket;
    }

    /**
     * Leaves ticket and the verified bubble as they are; remainingQuantity fills the format
     * placeholder of the MORE_TICKETS string.
     */
    public void setAsMore(int remainingQuantity) {
        bubble.setVisibility(VISIBLE);
        titleText.setVisibility(GONE);
        bubble.setText(String.format(getResources().getString(R.string.MORE_TICKETS), remainingQuantity));
        bubble.setBubbleColor(ContextCompat.getColor(getContext(), R.color.MORE_BUBBLE));
    }

    public void setAsPurchase(Purchase purchase) {
        Ticket ticket = purchase.getTicket();
        this.ticket = ticket;
        bubble.setVisibility(VISIBLE);
        titleText.setVisibility(GONE);
        int bubbleColor;
        // A vendor color must be a string Color.parseColor accepts, such as #RRGGBB, or it throws
        // IllegalArgumentException. A null color falls back to the default bubble color.
        if(ticket.getVendorColor() != null)
            bubbleColor = Color.parseColor(ticket.getVendorColor());
        else
            bubbleColor = ContextCompat.getColor(getContext(), R.color.DEFAULT_BUBBLE);
        bubble.setBubbleColor(bubbleColor);
        bubble.setText(getResources().getString(R.string.PURCHASED_QUANTITY, purchase.getQuantity()));
    }

    public void setOnSaleDateView(String onSaleDateStamp) {
        onSaleDate = onSaleDateStamp;
    }

    public void setOnTicketViewClickListener(TicketClickListener listener) {
        setOnClickListener(clickedView -> dispatchTicketClick(this, listener, clickedView));
    }

}
