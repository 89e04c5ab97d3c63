package com.elvavik.activity.onboarding.review;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import unnamed.ListItemLoadMoreViewHolder;
import unnamed.md5;
import unnamed.ue5;

/**
 * Singleton function object that builds the transparent load-more row. invoke casts its argument,
 * so anything other than a ViewGroup throws ClassCastException.
 */
public final class LoadMoreInflater extends ue5 implements md5 {
    public static final LoadMoreInflater INSTANCE = new LoadMoreInflater();

    public LoadMoreInflater() {
        super(1, ListItemLoadMoreViewHolder.class, "inflateTransparent", "inflateTransparent(Landroid/view/ViewGroup;)Lcom/elvavik/library/core/viewholder/ListItemLoadMoreViewHolder;", 0);
    }

    @NonNull
    public final ListItemLoadMoreViewHolder inflate(@NonNull ViewGroup viewGroup) {
        return ListItemLoadMoreViewHolder.inflateTransparent(viewGroup);
    }

    @Override
    public Object invoke(Object obj) {
        return inflate((ViewGroup) obj);
    }
}
