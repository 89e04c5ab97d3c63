/*
 * Inflates list_header into a view holder for section header rows; create builds it for a parent,
 * and setTitle writes the header text.
 */
package com.elvavik.screen.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

    private TextView mTitle;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        // The inflated root itself must be a TextView, or this cast throws.
        mTitle = (TextView) itemView;
    }

    public static HeaderViewHolder create(ViewGroup parent) {
        return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_header, parent, false));
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }
}
