/*
 * Feeds the artists list from two lists: an unfiltered source list and the list that is actually
 * shown. Typed filtering and artists pushed in from online results can each change the display
 * without touching the source. setItems points both fields at one list, and addItem and the filter
 * later split them. getView draws letter headers and artist rows; rows for online artists show a
 * track button that calls back into the fragment.
 */
package com.elvavik.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.elvavik.R;
import com.elvavik.beans.ArtistsListItem;
import com.elvavik.beans.ItemType;
import com.elvavik.fragments.ArtistsFragment;
import com.elvavik.utils.BubbleButton;
import com.koushikdutta.test.UrlImageViewHelper;

import java.util.ArrayList;

public class ArtistsSectionedAdapter extends BaseAdapter implements Filterable, SectionIndexer {

	/**
	 * Unfiltered source list that the filter searches; online items are never added to it here.
	 */
	private ArrayList<ArtistsListItem> listItems = new ArrayList<ArtistsListItem>();
	/**
	 * List the view actually shows. It may be the same object as listItems, a copy of it, or a
	 * filter result.
	 */
	private ArrayList<ArtistsListItem> temporalItems = new ArrayList<ArtistsListItem>();
	private LayoutInflater inflater;
	private CustomFilter filter;
	private ArtistsFragment fragment;

	public ArtistsSectionedAdapter(ArtistsFragment f) {
		this.inflater = LayoutInflater.from(f.getActivity());
		this.fragment = f;
	}

	public void setItems(ArrayList<ArtistsListItem> items) {
		this.temporalItems = this.listItems = items;
		notifyDataSetChanged();
	}

	synchronized public void addItem(ArtistsListItem item) { 
		// While both fields point at one list, an online item added here would also land in the
		// source list, so the display list is copied first to keep them apart.
		if (item.isFromOnline() && this.temporalItems == this.listItems) this.temporalItems = new ArrayList<ArtistsListItem>(this.listItems);
		if (!contains(this.listItems, item) && item.isFromOnline() == false) this.listItems.add(0, item);
		// If temporalItems still shares the list with listItems, a local item added just above is
		// found here and is not inserted twice.
		if (!contains(this.temporalItems, item)) this.temporalItems.add(0, item);
		notifyDataSetChanged();
	}

	/**
	 * Matching is by artist name only, so two entries with equal names count as the same artist.
	 */
	private boolean contains(ArrayList<ArtistsListItem> list, ArtistsListItem item) {
		for (ArtistsListItem temp : list) {
			if (temp.getArtist().getName().equals(item.getArtist().getName())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int getCount() {
		return (temporalItems == null) ? 0 : temporalItems.size();
	}

	@Override
	public ArtistsListItem getItem(int position) {
		// Out-of-range positions are clamped: with five items, -1 reads item 0 and 7 reads item 4.
		if (position < 0) position = 0;
		if (position >= this.temporalItems.size()) position = this.temporalItems.size()-1; 
		return temporalItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public Filter getFilter() {
		if(filter == null){
			filter = new CustomFilter();
		}
		return filter;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Headers get type 0 and artists type 1, matching the two view types, so a recycled view
		// is only handed back for the same kind of row.
		return getItem(position).getType() == ItemType.HEADER ? 0 : 1; 
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ArtistsListItem item = getItem(position);
		switch (item.getType()) {
		case HEADER:
			convertView = inflater.inflate(R.layout.artists_list_header, null);
			TextView label = (TextView) convertView.findViewById(R.id.header_label);
			// The header shows the first character, upper-cased. A title starting "delta" gives
			// "D", and one starting "9" gives "#".
			String headerTitle = item.toString().substring(0,1).toUpperCase();
			if (Character.isLetter(headerTitle.charAt(0)) == false) headerTitle = "#";
			label.setText(headerTitle);
			break;
		case ITEM:
			ItemHolder iHolder;
			if (convertView == null || convertView.getTag() == null) {
				convertView = inflater.inflate(R.layout.artists_list_item, null);
				iHolder = new ItemHolder();
				iHolder.itemImage = (ImageView) convertView.findViewById(R.id.list_image);
				iHolder.itemImageOverlay = (ImageView) convertView.findViewById(R.id.list_image_overlay);
				iHolder.label = (BubbleButton) convertView.findViewById(R.id.list_item_title);
				iHolder.label.setId(position);
				iHolder.trackArtist = (TextView) convertView.findViewById(R.id.button_track_artist);
				convertView.setTag(iHolder);
			} else
				iHolder = (ItemHolder) convertView.getTag();
			if (item.isFromOnline()) {
				iHolder.trackArtist.setVisibility(View.VISIBLE);
				// A new listener is set on every bind, so a recycled row tracks the artist it now
				// shows.
				iHolder.trackArtist.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						fragment.trackArtist(item);
					}
				});
			} else {
				iHolder.trackArtist.setVisibility(View.GONE);
			}
			UrlImageViewHelper.setUrlDrawable(iHolder.itemImage, item.getArtist().getImage_url(), R.drawable.placeholder_artist_small, 604800000);
			
			// The overlay is cleared for artists not on tour, so a recycled row does not keep an
			// earlier badge.
			if (item.isOnTour()) {
				iHolder.itemImageOverlay.setImageResource(R.drawable.badge_on_tour);
			} else {
				iHolder.itemImageOverlay.setImageDrawable(null);
			}
				
			iHolder.label.setText(item.toString());
			break;
		}
		return convertView;
	}

	class ItemHolder {
		private ImageView itemImage;
		private ImageView itemImageOverlay;
		private BubbleButton label;
		private TextView trackArtist;
	}

	@Override
	public int getPositionForSection(int section) {
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	private class CustomFilter extends Filter{ 
		@Override
		protected void publishResults(CharSequence prefix, FilterResults results) { 
			// The filter result becomes the displayed list. For an empty prefix that result is
			// listItems itself, so both fields share one list again.
			temporalItems = (ArrayList<ArtistsListItem>) results.values;
			notifyDataSetChanged();
			notifyDataSetInvalidated();
		}
		@Override
		protected FilterResults performFiltering(CharSequence prefix) { 
			FilterResults results = new FilterResults();
			ArrayList<ArtistsListItem> matches = new ArrayList<ArtistsListItem>();
			// For a non-empty prefix, every source item whose text contains the prefix, ignoring
			// case, is kept once.
			if(prefix!=null && prefix.toString().length()>0){               
				for (ArtistsListItem listItem : listItems) { 
					if (listItem.toString().toLowerCase().contains(prefix.toString().toLowerCase()) && matches.contains(listItem) == false){
						matches.add(listItem);
					}
				}
				results.values = matches;
				results.count = matches.size();
			}else{
				synchronized (listItems) {
					results.values = listItems;
					results.count = listItems.size();
				}

			}
			return results;
		}       
	}
}
