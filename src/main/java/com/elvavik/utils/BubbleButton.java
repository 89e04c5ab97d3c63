/*
 * Draws one rounded, tinted label for a cloud of matching terms, where a score sets its font
 * weight and colors. Every constructor stores the context and then runs setupLayout. setupLayout
 * sets the density, a measuring paint and fixed padding, then calls setScore, so setScore can rely
 * on all three. A custom onMeasure sizes the view from the label's measured width rather than from
 * TextView's own layout. Clicks reach an OnBubbleClickListener only after setBubbleClickListener
 * has been given one.
 */
package com.elvavik.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavik.listeners.OnBubbleClickListener;

/**
 * This view is a button, with customed layout (rounded bg, size...). We use this button widget in
 * order to display matching terms cloud.
 * 
 */
public class BubbleButton extends TextView {

	private OnBubbleClickListener clickListener = null;
	private float densityMultiplier;
	private Paint measurePaint;
	/**
	 * Defaults to 1.0, so constructors without a score draw the top-score style.
	 */
	private float score = (float)1.0;
	private Context context;
	
	public BubbleButton(Context context) {
		super(context);
		this.context = context;
		setupLayout();
	}

	public BubbleButton (Context context, float s, String t) {
		super(context);
		this.context = context;
		// Assigned before setupLayout, whose final setScore call applies this value.
		score = s;
		setText(t);
		setupLayout();
	}
	
	public BubbleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setupLayout();
	}
	
	public BubbleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setupLayout();
	}
	
	private void setupLayout () {
		setFocusable(false);
		measurePaint = new Paint();
		densityMultiplier = context.getResources().getDisplayMetrics().density;
		setTextSize((float)16.0);
		// This pixel size is used only by onMeasure to measure the label.
		measurePaint.setTextSize(densityMultiplier*16);
		setPadding(12,6,12,6);
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.CENTER);
		setMaxLines(1);
		setShadowLayer((float)1.0, (float)0.0, (float)0.5, Color.WHITE);
		
		setScore(score);
	}
	
	/**
	 * Setter for the score the view bears. Should be set after init.
	 * @param s
	 */
	public void setScore (float s) {
		score = s;
		Typeface font;
		// Scores above 0.7 get the bold face; 0.7 itself stays regular.
		if (score > 0.7f) {
			font = Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf");
		} else {
			font = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
		}
		setTypeface(font);
		measurePaint.setTypeface(font);
		
		float radius = 15*densityMultiplier;
	    RoundRectShape shape = new RoundRectShape(new float[]{radius,radius,radius,radius,radius,radius,radius,radius}, null, null);
	    ShapeDrawable background = new ShapeDrawable(shape);
	    // Lower scores give a paler background: at score 0.5 the saturation is 0.06+0.04=0.10 and
	    // the value 0.97-0.04=0.93.
	    background.getPaint().setColor(Color.HSVToColor(new float[]{180,0.06f+score*0.08f,0.97f - score*0.08f}));
	    setBackgroundDrawable(background);
	    // A score of exactly 1 uses a fixed teal. Other scores follow the HSV formula; for
	    // example, 0.5 gives saturation 0.67 and value 0.545.
	    if (score == 1) setTextColor(Color.argb(255, 0, 102, 102));
	    else setTextColor(Color.HSVToColor(new float[]{180,0.34f+score*0.66f,0.69f - score*0.29f})); 
	    				
	}
	
	/**
	 * Sets the OnBubbleClickListener
	 * @param l the listener
	 */
	public void setBubbleClickListener (OnBubbleClickListener l) {
		clickListener = l;
		// The bubble is focusable only while a listener is set; passing null clears both the click
		// handler and focus.
		if (clickListener != null) {
			setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickListener.onBubbleClick(v);
				}
			});
			setFocusable(true);
		} else {
			setOnClickListener(null);
			setFocusable(false);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    // Width is the text width plus 24 dp of room, and height is a fixed 30 dp; both measure
	    // specs are ignored.
	    float width = measurePaint.measureText(getText().toString());
	    setMeasuredDimension((int)(densityMultiplier*24+width), (int)(densityMultiplier*30));
	}
}
