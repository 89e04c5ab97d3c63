/*
 * Shows an artist's event rows (date, venue, location) in a list, and one placeholder row when
 * there are none. setItems swaps in a new list and redraws. getView turns a null entry into the
 * empty-list layout and binds ITEM entries through a view holder kept in the row's tag.
 */
package com.elvavik.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvavik.R;
import com.elvavik.beans.ArtistDetailsListItem;

import java.util.ArrayList;

public class ArtistDetailsSectionedAdapter extends BaseAdapter {

	private ArrayList<ArtistDetailsListItem> listItems = new ArrayList<ArtistDetailsListItem>();
	private LayoutInflater inflater;

	public ArtistDetailsSectionedAdapter(Context c) {
		this.inflater = LayoutInflater.from(c);
	}

	/**
	 * The empty case is handled by adding null to the caller's own list. getCount then returns 1,
	 * and that list no longer reads as empty to anyone else who holds it.
	 */
	public void setItems(ArrayList<ArtistDetailsListItem> items) {
		//if we don't have items,add null for empty item
		if (items.size() == 0) items.add(null);
		this.listItems = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public ArtistDetailsListItem getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ArtistDetailsListItem item = getItem(position);

		//a null item stands for the empty list placeholder
		if (item ==  null) {
			convertView = inflater.inflate(R.layout.empty_list_view, null);
		}
		else {
			switch (item.getType()) {
				case ITEM:
					ItemHolder iHolder;
					// The placeholder view is inflated without a tag, so the tag check keeps it
					// from being reused as an item row.
					if (convertView == null || convertView.getTag() == null) {
						convertView = inflater.inflate(R.layout.artist_details_list_item, null);
						iHolder = new ItemHolder();
						iHolder.dateText = (TextView) convertView.findViewById(R.id.cell_date);
						iHolder.venueText = (TextView) convertView.findViewById(R.id.cell_venue);
						iHolder.locationText = (TextView) convertView.findViewById(R.id.cell_location);
						convertView.setTag(iHolder);
					} else {
						iHolder = (ItemHolder) convertView.getTag();
					} 
					iHolder.dateText.setText(item.getDateText());
					iHolder.venueText.setText(item.getVenueText());
					iHolder.locationText.setText(item.getLocationText());
					break;
			}

		}
		return convertView;
	}

	class ItemHolder {
		private TextView dateText,venueText,locationText;
	}
}
