/*
 * Lays out artist name bubbles in rows that wrap at a width limit, giving one rectangle per
 * artist. The constructor reads the text size, margins and padding from dimension resources.
 * createRects measures each name, places the bubbles left to right, and starts a new row when the
 * next bubble would pass the limit. It also sets the row and total heights, so getSingleRowHeight
 * and getTotalHeight reflect its last call and return zero before any call.
 */
package com.elvavik.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.elvavik.R;
import com.elvavik.base.BaseActivity;
import com.elvavik.object.ArtistStub;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Converts an array of artists to a linked hashmap of rectangles.
 */
public abstract class AbsCloudViewAdapter {

    public static final float BUBBLE_SCALE_DOWN = 0.88235295f;

    protected LinkedHashMap<ArtistStub, RectF> mArtistBoundsMap = new LinkedHashMap<>();

    protected Context mContext;

    protected int mMaxWidth;

    protected int mBubbleHorizontalMargin;

    protected float mBubbleVerticalMargin;

    protected int mBubbleHeight;

    private Paint mMeasurePaint;

    private int mHorizontalPadding;

    private int mRowHeight;

    private float mTotalHeight;

    public AbsCloudViewAdapter(BaseActivity activity, int maxWidth) {
        mContext = activity;
        mMaxWidth = maxWidth;

        float mTextSize = mContext.getResources().getDimension(R.dimen.bubble_button_text_size);

        mMeasurePaint = new Paint();
        mMeasurePaint.setTextSize(mTextSize);

        mBubbleHorizontalMargin = (int) mContext.getResources().getDimension(R.dimen.bubble_button_horizontal_margin);
        mBubbleVerticalMargin = mContext.getResources().getDimension(R.dimen.bubble_button_vertical_margin);

        mHorizontalPadding = (int) mContext.getResources().getDimension(R.dimen.bubble_button_horizontal_padding);
    }

    protected LinkedHashMap<ArtistStub, RectF> createRects(ArrayList<ArtistStub> artists) {

        // Keeps 97.5% of the width; for example, 1000 gives 975.
        int usedScreenWidth = (int) (mMaxWidth - (mMaxWidth * .025f));

        Rect bounds = new Rect();

        mMeasurePaint.getTextBounds("T", 0, 1, bounds);

        // The bubble height comes from the pixel height of "T" at the measuring text size, times
        // screen density, times the scale factor.
        mBubbleHeight = (int) ((bounds.height() * mContext.getResources().getDisplayMetrics().density) * BUBBLE_SCALE_DOWN);

        mRowHeight = (int) (mBubbleHeight + (mBubbleVerticalMargin * 2));

        int offset = 0;
        int numRows = 0;

        ArrayList<RectF> rectArray = new ArrayList<>();

        for (ArtistStub artist : artists) {
            int bubbleButtonWidth = measureBubbleButtonWidth(artist.getName());

            // Wraps when the bubble plus one margin would pass the limit; for example, offset 900,
            // width 80 and margin 10 give 990 > 975, so it starts a new row at offset 0.
            if ((offset + bubbleButtonWidth + mBubbleHorizontalMargin) > usedScreenWidth) {
                offset = 0;
                numRows++;
            }

            RectF rectF = new RectF();

            // Both branches give the same top for row 0, because 0 × row height adds nothing.
            if (numRows == 0) {
                rectF.top = mBubbleVerticalMargin;
            } else {
                rectF.top = (mRowHeight * numRows) + mBubbleVerticalMargin;
            }

            rectF.bottom = rectF.top + mBubbleHeight;
            rectF.left = mBubbleHorizontalMargin + offset;
            rectF.right = rectF.left + bubbleButtonWidth;

            rectArray.add(rectF);

            offset = offset + mBubbleHorizontalMargin + bubbleButtonWidth;
        }

        LinkedHashMap<ArtistStub, RectF> artistRectMap = new LinkedHashMap<>();

        // Pairs artists and rectangles by index. A duplicate artist keeps its first position but
        // takes the later rectangle.
        for (int i = 0; i < artists.size(); i++) {
            artistRectMap.put(artists.get(i), rectArray.get(i));
        }

        // Row height 56, two rows (numRows 1) and margin 8 give 120. An empty list still yields
        // one row's height plus the margin.
        mTotalHeight = (mRowHeight * (numRows + 1)) + mBubbleVerticalMargin;

        return artistRectMap;
    }

    /**
     * The width is the measured text width plus the padding on both sides.
     */
    protected int measureBubbleButtonWidth(String name) {
        int mTextWidth = (int) mMeasurePaint.measureText(name);

        return (mHorizontalPadding * 2) + mTextWidth;
    }

    public float getTotalHeight() {
        return mTotalHeight;
    }

    public LinkedHashMap<ArtistStub, RectF> getArtistBoundsMap() {
        return mArtistBoundsMap;
    }

    public int getSingleRowHeight() {
        return mRowHeight;
    }

}
