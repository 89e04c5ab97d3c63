package com.elvavik.screen.settings;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

    private TextView mTitle;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        // The item view must itself be a TextView, or this cast throws ClassCastException.
        mTitle = (TextView) itemView;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }
}
