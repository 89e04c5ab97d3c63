/*
 * Shows the settings list from a list fixed at construction. HEADER entries get a plain title
 * layout. Every other type shares one item layout holding both a text label and a logo image. The
 * inner switch shows only the label for ITEM and only the image for ITEM_IMAGE.
 */
package com.elvavik.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavik.R;
import com.elvavik.beans.SettingsListItem;

import java.util.ArrayList;

public class SettingsSectionedAdapter extends BaseAdapter {

	private ArrayList<SettingsListItem> listItems;
	private LayoutInflater inflater;
	private Context mContext;

	public SettingsSectionedAdapter(Context c, ArrayList<SettingsListItem> items) {
		this.listItems = items;
		this.mContext = c;
		this.inflater = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public SettingsListItem getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SettingsListItem item = getItem(position);
		switch (item.getType()) {
		case HEADER:
			convertView = inflater.inflate(R.layout.settings_list_header, null);
			TextView headerLabel = (TextView) convertView.findViewById(R.id.header_label);
			headerLabel.setText(item.getTitle());
			break;
		default:
			ItemHolder iHolder;
			// Header views have no tag, so this check stops them from being reused as item rows.
			if (convertView == null || convertView.getTag() == null) {
				convertView = inflater.inflate(R.layout.settings_list_item, null);
				iHolder = new ItemHolder();
				iHolder.itemLabel = (TextView) convertView.findViewById(R.id.item_label);
				iHolder.itemImage = (ImageView) convertView.findViewById(R.id.item_image);
				convertView.setTag(iHolder);
			} else
				iHolder = (ItemHolder) convertView.getTag();
			iHolder.itemLabel.setText(item.getTitle());
			// The logo is chosen by comparing the title with the R.string.lastfm_label string. Any
			// other title gets the second partner logo.
			if (item.getTitle().equals(mContext.getString(R.string.lastfm_label))) {
				iHolder.itemImage.setImageResource(R.drawable.partner_lastfm_logo);
			} else {
				iHolder.itemImage.setImageResource(R.drawable.partner_pandora_logo);
			}
			// Types other than ITEM and ITEM_IMAGE leave both visibilities as they were on the
			// recycled view.
			switch (item.getType()) {
			case ITEM:
				iHolder.itemLabel.setVisibility(View.VISIBLE);
				iHolder.itemImage.setVisibility(View.GONE);
				break;
			case ITEM_IMAGE:
				iHolder.itemLabel.setVisibility(View.GONE);
				iHolder.itemImage.setVisibility(View.VISIBLE);
				break;
			}
			break;
		}
		return convertView;
	}

	class ItemHolder {
		private TextView itemLabel;
		private ImageView itemImage;
	}
}
