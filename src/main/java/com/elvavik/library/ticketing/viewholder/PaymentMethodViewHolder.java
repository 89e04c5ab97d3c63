/*
 * A RecyclerView holder for a saved payment method row showing a card logo, detail text and a
 * check mark. buildView stores the bound PaymentMethod and sets the selected state. A tap reports
 * that stored method with the holder's current adapter position. When a long-click listener is
 * given, a long press reports the position and toggles the check mark and the selected state of
 * the item view. Those two always change together through setViewSelected.
 */
package com.elvavik.library.ticketing.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.ticketing.R;
import com.elvavik.library.ticketing.model.PaymentMethod;
import com.elvavik.library.ticketing.util.CreditCardUtil;

import com.elvavik.library.core.interfaces.OnItemClickListener;
import unnamed.OnItemLongClickListener;

public class PaymentMethodViewHolder extends RecyclerView.ViewHolder {

    private final ImageView mIcon;
    private final TextView mTextView;
    private final ImageView mCheck;
    private final ImageView mEdit;
    private PaymentMethod mPaymentMethod;

    public PaymentMethodViewHolder(View view, final OnItemClickListener itemClickListener, final OnItemLongClickListener itemLongClickListener) {
        super(view);

        mIcon = view.findViewById(R.id.lpm_icon);
        mTextView = view.findViewById(R.id.lpm_text);
        mCheck = view.findViewById(R.id.lpm_checkbox);
        mEdit = view.findViewById(R.id.lpm_edit);

        // The check mark starts hidden and is shown only through setViewSelected.
        mCheck.setVisibility(View.GONE);

        // mPaymentMethod is read when the tap happens, so it reflects the most recent buildView.
        // getBindingAdapterPosition can return NO_POSITION (-1) while the adapter is updating.
        view.setOnClickListener(view1 -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(mPaymentMethod, getBindingAdapterPosition());
            }
        });

        // Long presses are enabled only when a listener is supplied. Without one, the row responds
        // to taps alone.
        if (itemLongClickListener != null) {
            view.setLongClickable(true);
            view.setOnLongClickListener(view12 -> {
                itemLongClickListener.onLongClick(getBindingAdapterPosition());
                // The new state is the opposite of the item view's current selected flag, so
                // repeated long presses alternate. The listener is called before the toggle.
                setViewSelected(!view.isSelected());
                return true;
            });
        }
    }

    private void setEditable(boolean editable) {
        mEdit.setVisibility(editable ? View.VISIBLE : View.GONE);
    }

    /**
     * Keeps the check mark's visibility in step with the item view's selected flag.
     */
    private void setViewSelected(boolean selected) {
        mCheck.setVisibility(selected ? View.VISIBLE : View.GONE);
        itemView.setSelected(selected);
    }

    public void buildView(PaymentMethod paymentMethod, boolean isSelected) {
        mPaymentMethod = paymentMethod;
        setViewSelected(isSelected);

        // A result above zero is used as a drawable resource id. Zero or less hides the icon with
        // INVISIBLE, which keeps its space so the text does not shift.
        int cardLogo = CreditCardUtil.getCardImageRes(mPaymentMethod.getCardType());

        if (cardLogo > 0) {
            mIcon.setVisibility(View.VISIBLE);
            mIcon.setImageResource(cardLogo);
        } else {
            mIcon.setVisibility(View.INVISIBLE);
        }

        mTextView.setText(mPaymentMethod.getDetailsLines(itemView.getContext()));
    }
}
