package com.elvavik.library.core.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The row that tells a list of tickets holds resale tickets; its view carries the text.
 */
public class ResaleDisclaimerViewHolder extends RecyclerView.ViewHolder {

    public ResaleDisclaimerViewHolder(View itemView) {
        super(itemView);
    }
}
