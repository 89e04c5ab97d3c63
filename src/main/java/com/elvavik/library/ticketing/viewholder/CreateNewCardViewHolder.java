/*
 * A RecyclerView holder for a single "add new card" row. The row is built entirely in code on the
 * given TextView, which is styled, sized to full width and labelled. A tap on the row is forwarded
 * to the OnCreateNewCardClickListener callback.
 */
package com.elvavik.library.ticketing.viewholder;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.ticketing.R;

public class CreateNewCardViewHolder extends RecyclerView.ViewHolder {

    public CreateNewCardViewHolder(TextView textView, final OnCreateNewCardClickListener itemListener) {
        super(textView);

        // Padding goes on the left side only. The vertical centring below positions the text
        // within the fixed height.
        textView.setPadding((int) itemView.getResources().getDimension(R.dimen.list_item_padding), 0, 0, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX. The default
        // scaled unit would convert the value a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources().getDimension(R.dimen.create_new_payment_method_text_size));
        textView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.bit_teal));
        textView.setBackgroundResource(R.drawable.clickable_listitem);

        textView.setElevation(itemView.getResources().getDimension(R.dimen.list_item_elevation));

        // The row spans the parent's width and uses a fixed height taken from a dimension
        // resource.
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) itemView.getResources().getDimension(R.dimen.add_new_payment_method_item_height)));

        textView.setText(R.string.add_new_card);

        itemView.setOnClickListener(view -> itemListener.onCreateNewCardClicked());
    }

    /**
     * A single callback that the holder calls whenever the row is tapped.
     */
    public interface OnCreateNewCardClickListener {
        void onCreateNewCardClicked();
    }
}
