/*
 * Compound vertical row inflated from a layout resource, with click handling and its label routed
 * to inner children. Every constructor funnels into the three-argument one, so inflation and child
 * lookup run before any setter can be called.
 */
package com.elvavik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavik.R;

public class CardItemMoreView extends LinearLayout
{
    private View     mClickableArea;
    private TextView mMoreText;

    public CardItemMoreView(Context context) {
        this(context, null);
    }

    public CardItemMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardItemMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.carditem_more, this, true);
        setOrientation(VERTICAL);
        mClickableArea = findViewById(R.id.cim_clickable_section);
        mMoreText = (TextView) findViewById(R.id.cim_more_text);
    }

    /**
     * A listener set on this view attaches only to the inner clickable section, so taps elsewhere
     * in the row are not delivered to it.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        mClickableArea.setOnClickListener(l);
    }

    public void setMoreText(String text) {
        mMoreText.setText(text);
    }
}
