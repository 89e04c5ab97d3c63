/*
 * Base row holder for artist lists. The constructor looks up the row's title, subtitle, image,
 * checkmark and badge views once and keeps them in protected fields, then marks the row clickable.
 * Subclasses write their data into those fields in buildItem.
 */
package com.elvavik.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavik.R;

public abstract class AbsArtistListViewHolder extends RecyclerView.ViewHolder {

    protected TextView mArtistName;
    protected TextView mSubtitle;
    protected ImageView mImageView;
    protected ImageView mCheckmark;
    protected ImageView mTourBadge;
    protected View mItemView;
    
    public AbsArtistListViewHolder(View itemView) {
        super(itemView);
        mItemView = itemView;
        mImageView = (ImageView) itemView.findViewById(R.id.la_image); 
        mArtistName = (TextView) itemView.findViewById(R.id.la_title);
        mSubtitle = (TextView) itemView.findViewById(R.id.la_subtitle);
        mCheckmark = (ImageView) itemView.findViewById(R.id.la_checkmark);
        mTourBadge = (ImageView) itemView.findViewById(R.id.la_badge);
        itemView.setClickable(true);
    }
    
    /**
     * Subclasses fill the cached views here; any of them is null if the row layout lacks the
     * matching id, because findViewById returns null for a missing id.
     */
    public abstract void buildItem();
}
