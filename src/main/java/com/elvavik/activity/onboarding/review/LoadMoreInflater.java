/*
 * Supplies load-more rows to an item factory through one shared instance: the factory's create
 * callback forwards to inflate, which asks LoadMoreViewHolder to build the holder for the parent
 * group.
 */
package com.elvavik.activity.onboarding.review;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import unnamed.ItemFactory;
import unnamed.LoadMoreViewHolder;

public final class LoadMoreInflater implements ItemFactory.Creator {
    public static final LoadMoreInflater INSTANCE = new LoadMoreInflater();

    @NonNull
    public final LoadMoreViewHolder inflate(@NonNull ViewGroup viewGroup) {
        return LoadMoreViewHolder.create(viewGroup);
    }

    @Override
    public LoadMoreViewHolder create(ViewGroup parent) {
        return inflate(parent);
    }
}
