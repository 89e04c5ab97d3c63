/*
 * Binds the RSVP list: upper-cased text headers, plus event rows with a band picture, an RSVP
 * badge, main and sub text, and a share button. setItems replaces the list and appendNewItems adds
 * to it. Share clicks go back to the fragment's doSharing with that row's item.
 */
package com.elvavik.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavik.R;
import com.elvavik.beans.RsvpsListItem;
import com.elvavik.fragments.RsvpsFragment;
import com.koushikdutta.test.UrlImageViewHelper;

import java.util.ArrayList;

public class RsvpsSectionedAdapter extends BaseAdapter {

	private ArrayList<RsvpsListItem> listItems = new ArrayList<RsvpsListItem>();
	private LayoutInflater inflater;
	private RsvpsFragment fragment;

	public RsvpsSectionedAdapter(RsvpsFragment f) {
		this.inflater = LayoutInflater.from(f.getActivity());
		this.fragment = f;
	}

	public void setItems(ArrayList<RsvpsListItem> items) {
		this.listItems = items;
		notifyDataSetChanged();
	}

	public void appendNewItems(ArrayList<RsvpsListItem> items) {
		// Items are added to the list last passed to setItems, so that caller's list grows too.
		this.listItems.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public RsvpsListItem getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RsvpsListItem item = getItem(position);
		switch (item.getType()) {
		case HEADER:
			convertView = inflater.inflate(R.layout.rsvps_list_header, null);
			TextView headerLabel = (TextView) convertView.findViewById(R.id.header_label);
			headerLabel.setText(item.getMainText().toUpperCase());
			break;
		case ITEM:
			ItemHolder iHolder;
			// Header views are inflated without a tag, which is why the tag is checked before a
			// view is reused as an item row.
			if (convertView == null || convertView.getTag() == null) {
				convertView = inflater.inflate(R.layout.rsvps_list_item, null);
				iHolder = new ItemHolder();
				iHolder.itemImage = (ImageView) convertView.findViewById(R.id.list_image);
				iHolder.itemImageOverlay = (ImageView) convertView.findViewById(R.id.list_image_overlay);
				iHolder.itemText = (TextView) convertView.findViewById(R.id.list_title);
				iHolder.itemSubText = (TextView) convertView.findViewById(R.id.list_detail);
				iHolder.itemBtnShare = (TextView) convertView.findViewById(R.id.button_share);
				convertView.setTag(iHolder);
			} else
				iHolder = (ItemHolder) convertView.getTag();
			UrlImageViewHelper.setUrlDrawable(iHolder.itemImage, item.getBandPic(), R.drawable.placeholder_artist_small, 604800000);
			// "attending" shows the going badge and "maybe" shows the maybe badge. Any other
			// status clears the overlay, so a recycled row loses its previous badge.
			String rsvp_status = item.getRsvpStatus();
			if (rsvp_status.equals("attending")) {
				iHolder.itemImageOverlay.setImageResource(R.drawable.badge_rsvp_going);
			} else if (rsvp_status.equals("maybe")) {
				iHolder.itemImageOverlay = (ImageView) convertView.findViewById(R.id.list_image_overlay);
				iHolder.itemImageOverlay.setImageResource(R.drawable.badge_rsvp_maybe);
			} else {
				iHolder.itemImageOverlay.setImageDrawable(null);
			}
			iHolder.itemText.setText(item.getMainText());
			iHolder.itemSubText.setText(item.getSubText());
			// A new listener is set on every bind, so a recycled row shares its current item
			// rather than the one it first showed.
			iHolder.itemBtnShare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fragment.doSharing(item);
				}
			});
			break;
		}
		return convertView;
	}

	class ItemHolder {
		private ImageView itemImage;
		private ImageView itemImageOverlay;
		private TextView itemText, itemSubText, itemBtnShare;
	}
}
