package com.elvavik.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvavik.R;
import com.google.android.maps.OverlayItem;

/**
 * Balloon view for an OverlayItem, showing the item's title and snippet.
 */
public class BalloonOverlayView<Item extends OverlayItem> extends FrameLayout {

	private TextView title;
	private TextView snippet;

	/**
	 * Only the (Context, int) constructor inflates the layout and binds title and snippet; the
	 * other constructors leave both unset.
	 */
	public BalloonOverlayView(Context context) {
		super(context);
	}
	public BalloonOverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public BalloonOverlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Create a new BalloonOverlayView.
	 * 
	 * @param context	- The activity context.
	 * @param balloonBottomOffset - The bottom padding (in pixels) to be applied 
	 * when rendering this view.
	 */
	public BalloonOverlayView(Context context, int balloonBottomOffset) {
		super(context);

		// The offset is applied as bottom padding only, lifting the content by that many pixels.
		setPadding(0, 0, 0, balloonBottomOffset);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with this view as root, so the layout's children are attached directly to this
		// FrameLayout.
		View v = inflater.inflate(R.layout.balloon_overlay, this);

		title = (TextView) v.findViewById(R.id.balloon_item_title);
		snippet = (TextView) v.findViewById(R.id.balloon_item_snippet);
	}

	/**
	 * Sets/updates the data to be displayed by this view.
	 * 
	 * @param item - the item from the pin that has been clicked.
	 */
	public void setData(Item item) {
		setVisibility(VISIBLE);
		setBalloonData(item, this);
	}

	/**
	 * Sets/updates the data in the balloon view.
	 * 
	 * @param item - the item on which was clicked.
	 * @param parent - the top level layout to render the data.
	 */
	protected void setBalloonData(Item item, ViewGroup parent) {

		// render the data to the balloon view.
		if (item.getTitle() != null) {
			title.setVisibility(View.VISIBLE);
			title.setText(item.getTitle());
		} else {
			// A null field is cleared and set to GONE, so text from a previously shown item does
			// not remain and the field takes no space.
			title.setText("");
			title.setVisibility(View.GONE);
		}
		if (item.getSnippet() != null) {
			snippet.setVisibility(View.VISIBLE);
			snippet.setText(item.getSnippet());
		} else {
			snippet.setText("");
			snippet.setVisibility(View.GONE);
		}
	}
}
