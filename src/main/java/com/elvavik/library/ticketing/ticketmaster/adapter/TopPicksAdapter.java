/*
 * Shows top-pick items in a list through BaseItemAdapter, adding one extra view type for a resale
 * disclaimer row. postProcessItems puts that row at the top when a resale pick is present.
 * createItemViewHolder inflates the pick row and wires its clicks to the adapter's listener, and
 * bindItemViewHolder fills it with image, texts and a price whose source depends on the flag set
 * by setIsAllPricing.
 */
package com.elvavik.library.ticketing.ticketmaster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.model.TypedListItem;
import com.elvavik.library.core.view.ResaleDisclaimerViewHolder;
import com.elvavik.library.core.view.ClickListeners;
import com.elvavik.library.ticketing.R;
import com.elvavik.library.ticketing.ticketmaster.model.toppicks.TopPickItem;

import java.util.List;

import unnamed.ImageLoader;
import unnamed.RequestListener;
import unnamed.OnItemClickListener;
import unnamed.BaseItemAdapter;
import unnamed.ItemFactory;
import unnamed.OnItemLongClickListener;

public class TopPicksAdapter extends BaseItemAdapter<TopPickItem, TopPicksAdapter.TopPickViewHolder> {

    private boolean isPricing = false;
    /**
     * View type registered below for the disclaimer row, and the marker postProcessItems looks
     * for.
     */
    private static final int TYPE_RESALE_DISCLAIMER = 9;

    public TopPicksAdapter() {
        // The disclaimer row has its own layout and gets the consumeClicks listener instead of the
        // item click listener.
        registerAdditionalViewHolderFactory(TYPE_RESALE_DISCLAIMER, ItemFactory.create(ResaleDisclaimerViewHolder.class, parent -> {
            View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_resale_disclaimer, parent, false);
            mView.setOnClickListener(ClickListeners.consumeClicks());
            return new ResaleDisclaimerViewHolder(mView);
        }));
    }

    @Override
    public TopPickViewHolder createItemViewHolder(ViewGroup parent, OnItemClickListener clickListener, OnItemLongClickListener options) {
        return new TopPickViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_top_pick, parent, false), clickListener);
    }

    @Override
    public void bindItemViewHolder(TopPickViewHolder viewHolder, TopPickItem item, int position) {
        // When the pricing flag is set, the bottom label shows the offer total formatted for this
        // context; otherwise it shows the item's own formatted price.
        viewHolder.load(item.getFormattedSnapshotUrl(), item.getTitle(), item.getDescription(), item.getSubtitle(), isPricing ? item.getOffer().totalFormatted(viewHolder.itemView.getContext()) : item.getFormattedPrice());
    }

    @Override
    public List<TypedListItem<Object>> postProcessItems(List<TypedListItem<Object>> items) {
        // The scan stops at whichever comes first: an existing disclaimer, or the first resale
        // pick. An empty list is returned unchanged.
        for (TypedListItem<Object> item : items) {
            if (item.getType() == TYPE_RESALE_DISCLAIMER) {
                //if one already exists, get out now
                break;
            }
            if (item.getItem() instanceof TopPickItem && ((TopPickItem) item.getItem()).isResale()) {
                // The disclaimer is inserted at position 0. The immediate break ends the for-each
                // loop, so the modified list is not iterated further.
                items.add(0, TypedListItem.createUnspecified(TYPE_RESALE_DISCLAIMER));
                break;
            }
        }

        // The same list instance is returned, mutated in place.
        return items;
    }

    public void setIsAllPricing(Boolean pricing)
    {
        isPricing = pricing;
    }

    static class TopPickViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mImage;
        private final TextView mTopLabel;
        private final TextView mSubLabelOne;
        private final TextView mSubLabelTwo;
        private final TextView mBottomLabel;
        private final ProgressBar mProgressBar;

        private TopPickViewHolder(View itemView, final OnItemClickListener clickListener) {
            super(itemView);
            mImage = itemView.findViewById(R.id.ltp_image);
            mTopLabel = itemView.findViewById(R.id.ltp_top_label);
            mSubLabelOne = itemView.findViewById(R.id.ltp_sub_label_1);
            mSubLabelTwo = itemView.findViewById(R.id.ltp_sub_label_2);
            mBottomLabel = itemView.findViewById(R.id.ltp_bottom_label);
            mProgressBar = itemView.findViewById(R.id.ltp_loading);
            mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The position is read when the click happens, so it reflects the holder's current
            // adapter position rather than the one it was bound at.
            itemView.setOnClickListener(view -> clickListener.onClick(getBindingAdapterPosition()));
        }

        private void load(String imageUrl, String topLabelText, String subLabelOneText, String subLabelTwoText, String bottomLabelText) {
            //show loading indicator
            mProgressBar.setVisibility(View.VISIBLE);

            //reset image view to transparent box in case we are binding a recycled imageview
            mImage.setImageResource(R.drawable.transparent_box);

            //fetch and set image
            ImageLoader.with(itemView.getContext())
                    .load(imageUrl)
                    .addListener(new RequestListener() {
                        // Both outcomes hide the spinner, so a failed load does not leave it
                        // spinning.
                        @Override
                        public void onSuccess(String s, ImageView imageView) {
                            mProgressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFailure(String s, ImageView imageView, Exception e) {
                            mProgressBar.setVisibility(View.GONE);
                        }
                    })
                    .into(mImage);

            //set strings
            mTopLabel.setText(topLabelText);
            // The labels are set right away, independent of the image load.
            mSubLabelOne.setText(subLabelOneText);
            mSubLabelTwo.setText(subLabelTwoText);
            mBottomLabel.setText(bottomLabelText);
        }

    }
}
