/*
 * Builds the row list for a seating-area picker in a RecyclerView, starting every list with a
 * best-available row. When a selected price is given and at least one area lacks one of its price
 * levels, the constructor splits the areas into a compatible group and the rest, each under a
 * header row. An area counts as compatible if it matches a level directly or through an equal face
 * value. Otherwise every area becomes a plain row. The item type's ordinal serves as the view
 * type, and row clicks go to the listener set by setListener.
 */
package com.elvavik.library.ticketing.ticketmaster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.ticketing.R;
import com.elvavik.library.ticketing.ticketmaster.item.AreaListItem;
import com.elvavik.library.ticketing.ticketmaster.model.Area;
import com.elvavik.library.ticketing.ticketmaster.model.Price;
import com.elvavik.library.ticketing.ticketmaster.model.TicketPrice;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterOffer;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterOffers;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.TitleViewHolder;

public class AreaListAdapter extends RecyclerView.Adapter {

    /**
     * Receives row taps: area rows report their Area, while the best-available row reports without
     * one.
     */
    public interface OnItemClickedListener {
        void onItemClicked(Area area);
        void onBestAvailableClicked();
    }

    /**
     * Rows in display order, built once in the constructor and read by position in every adapter
     * callback and in the view holder.
     */
    private final ArrayList<AreaListItem> mItems = new ArrayList<>();
    private final BaseActivity mActivity;
    private final Price mSelectedPrice;
    /**
     * True only when the list was split into a compatible section and an other-areas section;
     * buildItem uses it to colour the best-available row teal.
     */
    private boolean mSectionedMode;
    private OnItemClickedListener mListener;

    public AreaListAdapter(BaseActivity activity, List<Area> areas, Price selectedPrice, TicketmasterOffers ticketmasterOffers, TicketmasterOffer ticketmasterOffer) {
        mActivity = activity;
        mSelectedPrice = selectedPrice;
        mSectionedMode = false;

        if (selectedPrice != null) {

            // Sectioning happens only when some area misses a selected level; a resale price
            // always counts as compatible, so it gets the plain list.
            if (!isPriceCompatibleWithAllAreas(areas)) {
                mSectionedMode = true;
                // Maps each price to the ticket price holding its face value
                Map<Price, TicketPrice> mFaceValueMap = new HashMap<>();
                // With a specific offer, only that offer's ticket prices are matched; otherwise
                // the ticket prices of every offer in getTickets are. A ticket price is mapped to
                // each price whose levels include its id, and a later match replaces an earlier
                // one for the same price.
                if (ticketmasterOffer != null) {
                    for (TicketPrice ticketPrice : ticketmasterOffer.getTicketPrices()) {
                        for (Price price : ticketmasterOffers.getPrices()) {
                            if (price.getPriceLevels().contains(ticketPrice.getId())) {
                                mFaceValueMap.put(price, ticketPrice);
                            }
                        }
                    }
                } else {
                    for (TicketmasterOffer transferOffer : ticketmasterOffers.getTickets()) {
                        for (TicketPrice ticketPrice : transferOffer.getTicketPrices()) {
                            for (Price price : ticketmasterOffers.getPrices()) {
                                if (price.getPriceLevels().contains(ticketPrice.getId())) {
                                    mFaceValueMap.put(price, ticketPrice);
                                }
                            }
                        }
                    }
                }

                // Finds a price sharing a level with the selected price. The break leaves only the
                // inner loop, so the last such price in getPrices order wins, and the value stays
                // null if no price shares a level.
                Price selectedFaceValuePrice = null;
                for (Price price : ticketmasterOffers.getPrices()) {
                    for (String priceId : price.getPriceLevels()) {
                        if (mSelectedPrice.getPriceLevels().contains(priceId)) {
                            selectedFaceValuePrice = price;
                            break;
                        }
                    }
                }

                ArrayList<AreaListItem> compatibleAreaListItems = new ArrayList<>();
                ArrayList<AreaListItem> incompatibleAreaListItems = new ArrayList<>();
                for (Area area : areas) {
                    boolean isAreaPriceCompatible = false;
                    // An area is compatible if it holds any selected level directly, or, for a
                    // selected level it lacks, if it shares a level with some price whose ticket
                    // price has the same face value as the selected one. For example, a selected
                    // level L1 at face value 40 and an area holding only L7 of another price also
                    // at 40 make that area compatible.
                    for (String priceId : mSelectedPrice.getPriceLevels()) {
                        if (area.getPrices().contains(priceId)) {
                            isAreaPriceCompatible = true;
                        } else {
                            double selectedFaceValue = 0;
                            if (selectedFaceValuePrice != null) {
                                TicketPrice ticketPrice = mFaceValueMap.get(selectedFaceValuePrice);

                                if (ticketPrice != null) {
                                    selectedFaceValue = ticketPrice.getFaceValue();
                                    for (Price priceToCheck : ticketmasterOffers.getPrices()) {
                                        // Given an offer, only prices tied to that offer's id are
                                        // compared; with no offer, every price is.
                                        boolean checkValues = ticketmasterOffer == null || priceToCheck.getOfferIds().contains(ticketmasterOffer.getId());
                                        // Face values are compared with exact double equality.
                                        if (checkValues && mFaceValueMap.get(priceToCheck) != null && selectedFaceValue == mFaceValueMap.get(priceToCheck).getFaceValue()) {
                                            if (!Collections.disjoint(area.getPrices(), priceToCheck.getPriceLevels())) {
                                                isAreaPriceCompatible = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }
                    if (isAreaPriceCompatible) {
                        AreaListItem areaListItem = new AreaListItem();
                        areaListItem.setType(AreaListItem.Type.PRICE_COMPATIBLE);
                        areaListItem.setArea(area);
                        compatibleAreaListItems.add(areaListItem);
                    } else {
                        AreaListItem areaListItem = new AreaListItem();
                        areaListItem.setType(AreaListItem.Type.REGULAR);
                        areaListItem.setArea(area);
                        incompatibleAreaListItems.add(areaListItem);
                    }
                }

                // Uses the default locale's currency style with the offer's currency code, or with
                // the first ticket offer's code when no offer was passed.
                NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();
                if (ticketmasterOffer != null) {
                    currencyFormat.setCurrency(Currency.getInstance(ticketmasterOffer.getCurrency()));
                } else {
                    currencyFormat.setCurrency(Currency.getInstance(ticketmasterOffers.getTickets().get(0).getCurrency()));
                }

                // The best-available row comes first in both modes; then each non-empty group
                // follows its own header, compatible areas before the rest.
                AreaListItem bestAvailableAreaListItem = new AreaListItem();
                bestAvailableAreaListItem.setType(AreaListItem.Type.BEST_AVAILABLE);
                mItems.add(bestAvailableAreaListItem);

                if (compatibleAreaListItems.size() > 0) {
                    AreaListItem compatibleHeader = new AreaListItem();
                    compatibleHeader.setType(AreaListItem.Type.HEADER);
                    // The header shows the face value of selectedFaceValuePrice, the amount that
                    // made areas compatible by value.
                    compatibleHeader.setHeaderTitle(mActivity.getString(R.string.available_for_price, currencyFormat.format(mFaceValueMap.get(selectedFaceValuePrice).getFaceValue())));
                    mItems.add(compatibleHeader);
                    mItems.addAll(compatibleAreaListItems);
                }

                if (incompatibleAreaListItems.size() > 0) {
                    AreaListItem incompatibleHeader = new AreaListItem();
                    incompatibleHeader.setType(AreaListItem.Type.HEADER);
                    incompatibleHeader.setHeaderTitle(mActivity.getString(R.string.other_areas_will_reset_your_price_selection));
                    mItems.add(incompatibleHeader);
                    mItems.addAll(incompatibleAreaListItems);
                }

            } else {
                loadRegularList(areas);
            }
        } else {
            loadRegularList(areas);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns true when the selected price is resale, when every area contains every selected
     * level, or when areas is empty. Example: levels {A, B} against an area holding only A gives
     * false. The break only ends the level loop for the current area, and later areas can't turn
     * the result back to true.
     */
    private boolean isPriceCompatibleWithAllAreas(List<Area> areas) {
        boolean isCompatibleWithAllAreas = true;
        if (!mSelectedPrice.isResale()) {
            for (Area area : areas) {
                for (String priceId : mSelectedPrice.getPriceLevels()) {
                    if (!area.getPrices().contains(priceId)) {
                        isCompatibleWithAllAreas = false;
                        break;
                    }
                }
            }
        }

        return isCompatibleWithAllAreas;
    }

    /**
     * Plain mode adds the best-available row, then one REGULAR row per area in the given order.
     */
    private void loadRegularList(List<Area> areas) {
        AreaListItem bestAvailableAreaListItem = new AreaListItem();
        bestAvailableAreaListItem.setType(AreaListItem.Type.BEST_AVAILABLE);
        mItems.add(bestAvailableAreaListItem);

        for (Area area : areas) {
            AreaListItem areaListItem = new AreaListItem();
            areaListItem.setType(AreaListItem.Type.REGULAR);
            areaListItem.setArea(area);
            mItems.add(areaListItem);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the type's ordinal as the view type, which onCreateViewHolder turns back into a
        // type with getFromOrdinal.
        return mItems.get(position).getType().ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows carry only a title; area and best-available rows read their data from mItems
        // in buildItem.
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).setTitle(mItems.get(position).getHeaderTitle());
        } else if (holder instanceof AreaListAdapter.AreaListItemViewHolder) {
            ((AreaListAdapter.AreaListItemViewHolder) holder).buildItem();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (AreaListItem.Type.getFromOrdinal(viewType)) {
            case HEADER:
                return TitleViewHolder.create(parent);
            case REGULAR:
            case PRICE_COMPATIBLE:
            case BEST_AVAILABLE:
                // The three row types share one layout, whose root the holder casts to TextView.
                View view = LayoutInflater.from(mActivity).inflate(R.layout.listitem_ticket_area, parent, false);
                return new AreaListItemViewHolder(view);
            default:
                throw new IllegalArgumentException("no view holder found");
        }
    }

    public void setListener(OnItemClickedListener listener) {
        mListener = listener;
    }

    private class AreaListItemViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTextView;

        public AreaListItemViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView;
            // Reads the row at click time by binding position: a best-available tap calls
            // onBestAvailableClicked and any other row passes its Area. Taps are ignored while no
            // listener is set.
            itemView.setOnClickListener(view -> {
                if (mListener != null) {
                    if (mItems.get(getBindingAdapterPosition()).getType() == AreaListItem.Type.BEST_AVAILABLE) {
                        mListener.onBestAvailableClicked();
                    } else {
                        mListener.onItemClicked(mItems.get(getBindingAdapterPosition()).getArea());
                    }
                }
            });
        }

        /**
         * Sets text and colour from the row's type: teal marks compatible areas, and marks the
         * best-available row only in sectioned mode; everything else uses the high-contrast
         * colour.
         */
        public void buildItem() {
            if (mItems.get(getAdapterPosition()).getType() == AreaListItem.Type.BEST_AVAILABLE) {
                mTextView.setText(R.string.best_available);
                if (mSectionedMode) {
                    mTextView.setTextColor(mActivity.getResources().getColor(R.color.bit_teal));
                } else {
                    mTextView.setTextColor(mActivity.getResources().getColor(R.color.high_contrast_text_color));
                }
            } else {
                mTextView.setText(mItems.get(getAdapterPosition()).getArea().getDescription());
                if (mItems.get(getAdapterPosition()).getType() == AreaListItem.Type.PRICE_COMPATIBLE) {
                    mTextView.setTextColor(mActivity.getResources().getColor(R.color.bit_teal));
                } else {
                    mTextView.setTextColor(mActivity.getResources().getColor(R.color.high_contrast_text_color));
                }
            }
        }
    }
}
