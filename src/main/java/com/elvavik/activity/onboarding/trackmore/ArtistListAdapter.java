package com.elvavik.activity.onboarding.trackmore;

import android.view.ViewGroup;

import com.elvavik.library.core.model.ArtistStub;

import unnamed.ArtistViewHolder7;
import unnamed.BaseItemAdapter;
import unnamed.OnItemClickListener;
import unnamed.OnItemLongClickListener;

/**
 * The artists of the selected genre or search on the track-more screen, one row each, with a
 * load-more row while more pages exist.
 */
public final class ArtistListAdapter extends BaseItemAdapter<ArtistStub, ArtistViewHolder7> {

    @Override
    public ArtistViewHolder7 createItemViewHolder(ViewGroup parent, OnItemClickListener clickListener, OnItemLongClickListener longClickListener) {
        return ArtistViewHolder7.create(parent).setClickListener(clickListener);
    }

    @Override
    public void bindItemViewHolder(ArtistViewHolder7 holder, ArtistStub artist, int index) {
        holder.bind(artist);
    }

    @Override
    public boolean areItemsTheSameForDiffing(ArtistStub currentItem, ArtistStub newItem) {
        return currentItem.getId() == newItem.getId();
    }
}
