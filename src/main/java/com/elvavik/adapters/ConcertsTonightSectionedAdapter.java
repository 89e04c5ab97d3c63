/*
 * Lists tonight's concerts as date headers and artist rows, each row showing an image, the artist
 * name and "venue - location". setItems replaces the backing list and addMoreItems appends to it.
 * getView formats header dates through prepareHeader and binds artist rows through a holder kept
 * in the row tag.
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
import com.elvavik.beans.ConcertsTonightListItem;
import com.elvavik.utils.Print;
import com.koushikdutta.test.UrlImageViewHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ConcertsTonightSectionedAdapter extends BaseAdapter {

	private ArrayList<ConcertsTonightListItem> mConcertsTonightListItem = new ArrayList<ConcertsTonightListItem>();
	private LayoutInflater inflater;

	public ConcertsTonightSectionedAdapter(Context c) {
		this.inflater = LayoutInflater.from(c);
	}

	public void setItems(ArrayList<ConcertsTonightListItem> items) {
		this.mConcertsTonightListItem = items;
		notifyDataSetChanged();
	}
	
	public void addMoreItems(ArrayList<ConcertsTonightListItem> items) {
		// Items are appended to the very list passed to setItems, so the caller's list grows as
		// well.
		this.mConcertsTonightListItem.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mConcertsTonightListItem.size();
	}

	@Override
	public ConcertsTonightListItem getItem(int position) {
		return mConcertsTonightListItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConcertsTonightListItem item = getItem(position);
		switch (item.getType()) {
		case HEADER:
			convertView = inflater.inflate(R.layout.concerts_tonight_list_header, null);
			TextView label = (TextView) convertView.findViewById(R.id.header_label);
			label.setText(prepareHeader(item.getEvent().getDatetime()).toUpperCase());
			break;
		case ITEM:
			ItemHolder iHolder;
			// Header views carry no tag, so a recycled header fails this check and a fresh item
			// layout is inflated instead.
			if (convertView == null || convertView.getTag() == null) {
				convertView = inflater.inflate(R.layout.concerts_tonight_list_item, null);
				iHolder = new ItemHolder();
				iHolder.itemImage = (ImageView) convertView.findViewById(R.id.list_image);
				iHolder.itemText = (TextView) convertView.findViewById(R.id.list_title);
				iHolder.itemSubText = (TextView) convertView.findViewById(R.id.list_detail);
				convertView.setTag(iHolder);
			} else
				iHolder = (ItemHolder) convertView.getTag();
			UrlImageViewHelper.setUrlDrawable(iHolder.itemImage, item.getArtist().getImage_url(), R.drawable.placeholder_artist_small, 604800000);
			iHolder.itemText.setText(item.getArtist().getName());
			// Venue name and formatted location are joined with " - ". For example, a venue "Hall"
			// located in "Town, Region" reads "Hall - Town, Region".
			String subText = item.getEvent().getVenue().getName() + " - " + item.getEvent().getFormatted_location();
			iHolder.itemSubText.setText(subText);
			break;
		}
		return convertView;
	}

	/**
	 * Parses the event timestamp with the pattern below in the default time zone, then formats it
	 * as full weekday, short month and day. If parsing fails, the exception is only logged and the
	 * calendar keeps the current time, so the header shows today. If the weekday pattern throws,
	 * the shorter month-and-day pattern is used instead.
	 */
	private String prepareHeader(String date_time) {
		String final_text = "";;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(format.parse(date_time));
		} catch (ParseException e) {
			Print.log("Date parse exception: " + e);
		}
		try {
			SimpleDateFormat month_date = new SimpleDateFormat("ccccccccc, MMM dd");
			final_text = month_date.format(cal.getTime());
		} catch (Exception e) {
			SimpleDateFormat month_date = new SimpleDateFormat("MMM dd");
			final_text = month_date.format(cal.getTime());
		}
		return final_text;
	}

	class ItemHolder {
		public ImageView itemImage;
		public TextView itemText, itemSubText;
	}
}
