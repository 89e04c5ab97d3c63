/*
 * Feeds a RecyclerView of artist rows in one of two modes: a search list built from ArtistStub
 * objects or a recommendation list built from RecommendedArtistStub objects, each wrapped in an
 * ArtistListItem whose type code picks the row layout. Each setter replaces the whole backing list
 * and records the mode. The inner ItemViewHolder reads that mode at bind and click time to choose
 * the subtitle and to decide whether a tapped artist is stored through DatabaseHelper. Clicks
 * reach the listener set with setArtistClickListener as artist ids.
 */
package com.elvavik.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvavik.R;
import com.elvavik.base.BaseActivity;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.item.ArtistListItem;
import com.elvavik.object.ArtistStub;
import com.elvavik.object.RecommendedArtistStub;
import com.elvavik.util.Print;
import com.elvavik.viewholder.AbsArtistListViewHolder;
import com.elvavik.viewholder.LoadMoreViewHolder;

import java.util.ArrayList;

public class SearchAdapter extends RecyclerView.Adapter {
    /**
     * Rows in display order; setItems replaces the list object, while clear empties the current
     * one in place.
     */
    private ArrayList<ArtistListItem> mItems;
    private BaseActivity mActivity;
    private ArtistClickListener mArtistClickListener;
    /**
     * Holds RECOMMENDED_MODE or SEARCH_MODE once a setter has run; it is 0 before that, and clear
     * leaves it unchanged.
     */
    private int mMode;

    public static final int RECOMMENDED_MODE = 8;
    public static final int SEARCH_MODE = 9;

    public SearchAdapter(BaseActivity activity) {
        mItems = new ArrayList<>();
        mActivity = activity;
    }

    /**
     * Each stub becomes a type 0 row, which onCreateViewHolder inflates as an artist row; an empty
     * input gives an empty adapter in search mode.
     */
    public void setSearchItems(@NonNull ArrayList<ArtistStub> artistStubs) {
        ArrayList<ArtistListItem> items = new ArrayList<>();
        for (ArtistStub artistStub : artistStubs) {
            ArtistListItem item = new ArtistListItem();
            item.setArtistStub(artistStub);
            item.setType(0);
            items.add(item);
        }
        mMode = SEARCH_MODE;
        setItems(items);
    }

    /**
     * Rows get type 4 plus their based-on text. One type 5 load-more row is appended only when
     * showLoadMore is true and the input is non-empty: three stubs with showLoadMore give four
     * rows, and zero stubs give none.
     */
    public void setRecommendedItems(@NonNull ArrayList<RecommendedArtistStub> artistStubs, boolean showLoadMore) {
        ArrayList<ArtistListItem> items = new ArrayList<>();
        for (RecommendedArtistStub recommendedArtistStub : artistStubs) {
            ArtistListItem item = new ArtistListItem();
            item.setType(4);
            item.setArtistStub(recommendedArtistStub.getArtistStub());
            item.setBasedOn(recommendedArtistStub.getBasedOn());
            items.add(item);
        }
        if (showLoadMore && artistStubs.size() > 0) {
            ArtistListItem loadMoreItem = new ArtistListItem();
            loadMoreItem.setType(5);
            items.add(loadMoreItem);
        }
        mMode = RECOMMENDED_MODE;
        setItems(items);
    }

    /**
     * Swaps in the given list rather than copying it, so the caller's list becomes the adapter's
     * own; notifyDataSetChanged then redraws every row.
     */
    private void setItems(@NonNull ArrayList<ArtistListItem> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    public int getMode() {
        return mMode;
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Looks only at the last row, and the index must be above zero, so a list of zero or one rows
     * is left as is; notifyItemRemoved lets the RecyclerView animate just that row out.
     */
    public void hideLoadingSpinner() {
        int index = mItems.size() - 1;
        if (index > 0) {
            ArtistListItem lastItem = mItems.get(index);
            // type 2 marks the loading spinner row
            if (lastItem.getType() == 2) {
                mItems.remove(index);
                notifyItemRemoved(index);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        // type 5 is the "load more" row
        if (viewType == 5) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.listitem_load_more, parent, false);
            viewHolder = new LoadMoreViewHolder(view, mActivity);
        } else {
            // Every other type, including 0 and 4, uses the artist row layout and ItemViewHolder.
            View view = LayoutInflater.from(mActivity).inflate(R.layout.listitem_artist, parent, false);
            viewHolder = new ItemViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding is delegated to the holder, which reads its own adapter position; holders that
        // are not AbsArtistListViewHolder get no binding here.
        if (holder instanceof AbsArtistListViewHolder) {
            ((AbsArtistListViewHolder) holder).buildItem();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The row's type code doubles as the RecyclerView view type, which is how type 5 rows
        // reach LoadMoreViewHolder.
        return mItems.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void setArtistClickListener(ArtistClickListener artistClickListener) {
        mArtistClickListener = artistClickListener;
    }

    public class ItemViewHolder extends AbsArtistListViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Only search results are written to the database on tap, and the write
                        // happens before the listener is told.
                        if (mMode == SEARCH_MODE) {
                            DatabaseHelper.getInstance(mActivity).insertArtistStub(
                                    mItems.get(getAdapterPosition()).getArtistStub());
                        }
                        mArtistClickListener.onArtistClick(mItems.get(getAdapterPosition()).getArtistStub().getId());
                    } catch (ArrayIndexOutOfBoundsException e) {
                        // An ArrayIndexOutOfBoundsException raised during the lookup is logged
                        // through Print instead of leaving the click handler.
                        Print.exception(e);
                    }
                }
            });
        }

        @Override
        public void buildItem() {
            ArtistListItem item = mItems.get(getAdapterPosition());
            mArtistName.setText(item.getArtistStub().getName());
            // In recommended mode the based-on name is passed between "<b>" and "</b>" arguments
            // into the based_on string, and Html.fromHtml renders that part in bold; search mode
            // removes the subtitle with GONE.
            if (mMode == RECOMMENDED_MODE) {
                mSubtitle.setVisibility(View.VISIBLE);
                mSubtitle.setText(Html.fromHtml(mActivity.getString(R.string.based_on, "<b>", item.getBasedOn(), "</b>")));
            } else {
                mSubtitle.setVisibility(View.GONE);
            }

            // A positive image id is inserted into a thumbnail URL and loaded through the
            // activity; zero or negative ids show the placeholder with center-crop scaling.
            if (item.getArtistStub().getImageId() > 0) {
                mActivity.displayListImage(String.format("http://photos.example/thumb/%s.jpeg",
                        item.getArtistStub().getImageId()), mImageView);
            } else {
                mImageView.setImageResource(R.drawable.placeholder_artist_small);
                mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
    }

    /**
     * Receives the id read from the tapped row's ArtistStub.
     */
    public interface ArtistClickListener {
        void onArtistClick(int artistId);
    }
}
