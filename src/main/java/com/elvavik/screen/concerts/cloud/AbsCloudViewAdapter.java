/*
 * Lays out artist name bubbles as a left-to-right cloud that wraps into rows, and returns each
 * artist's rectangle in list order. The constructor loads text size, margins and paddings from
 * dimension resources into a measuring Paint and fields. createRects measures each name through
 * measureBubbleButtonWidth, places it, and records the row height and total height.
 * getSingleRowHeight and getTotalHeight therefore hold meaningful values only after createRects
 * has run.
 */
package com.elvavik.screen.concerts.cloud;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.ArtistStub;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public abstract class AbsCloudViewAdapter {
    /**
     * Multiplier on the vertical text padding in createRects; at 1.0 the padding is added
     * unscaled.
     */
    public static final float BUBBLE_SCALE_DOWN = 1.0f;

    protected LinkedHashMap<ArtistStub, RectF> mArtistBoundsMap;
    private float mTotalHeight;
    protected int mMaxWidth;
    protected int mBubbleHeight;
    protected int mBubbleHorizontalMargin;
    protected float mBubbleVerticalMargin;
    protected Context mContext;
    private Paint mMeasurePaint;
    private int mHorizontalPadding;
    private float mTextVerticalPadding;

    private int mRowHeight;

    public AbsCloudViewAdapter(BaseActivity context, int maxWidth) {
        mArtistBoundsMap = new LinkedHashMap<>();
        mContext = context;
        mMaxWidth = maxWidth;

        float buttonTextSize = context.getResources().getDimension(R.dimen.bubble_button_text_size);

        mMeasurePaint = new Paint();
        mMeasurePaint.setTextSize(buttonTextSize);

        mBubbleHorizontalMargin = (int) mContext.getResources().getDimension(R.dimen.bubble_button_horizontal_margin);
        mBubbleVerticalMargin = mContext.getResources().getDimension(R.dimen.bubble_button_vertical_margin);

        mHorizontalPadding = (int) mContext.getResources().getDimension(R.dimen.bubble_button_horizontal_padding);
        mTextVerticalPadding = mContext.getResources().getDimension(R.dimen.bubble_button_vertical_padding);

    }

    public LinkedHashMap<ArtistStub, RectF> createRects(ArrayList<ArtistStub> artistStubList) {
        // Usable row width leaves 2.5% of maxWidth empty: a maxWidth of 1000 gives (int) 975.0 =
        // 975.
        int remainingWidth = (int) (mMaxWidth - mMaxWidth * 0.025f);


        Rect tbounds = new Rect();
        mMeasurePaint.getTextBounds("T", 0, 1, tbounds);
        // Height is taken from the bounds of a capital T rather than from the names, so every
        // bubble gets the same height. Example: a T height of 20, padding 16 and vertical margin 8
        // give a bubble of 36 and a row of 36 + 2 * 8 = 52.
        mBubbleHeight = (int) (tbounds.height() + mTextVerticalPadding * BUBBLE_SCALE_DOWN);
        mRowHeight = (int) (mBubbleHeight + mBubbleVerticalMargin * 2);

        ArrayList<RectF> rectFArrayList = new ArrayList<>();

        int currentWidth = 0;
        int currentRow = 0;

        for (ArtistStub artistStub : artistStubList) {

            boolean isTracking = (artistStub.getTrackedStatus() == 1);

            final String buttonText = artistStub.getName();
            int bubbleWidth = measureBubbleButtonWidth(buttonText, isTracking);

            // A bubble wraps when it plus one left margin would pass the usable width. With 975
            // usable, 900 used, a bubble of 70 and margin 8, the sum is 978, so the bubble starts
            // the next row at left = 8.
            if (currentWidth + bubbleWidth + mBubbleHorizontalMargin > remainingWidth) {
                currentRow += 1;
                currentWidth = 0;
            }

            RectF rect = new RectF();

            if (currentRow == 0) {
                rect.top = mBubbleVerticalMargin;
            } else {
                // Same spacing as row 0 offset by whole rows: with a row height of 52 and margin
                // 8, row 2 starts at top 112.
                rect.top = (mRowHeight * currentRow) + mBubbleVerticalMargin;
            }

            rect.bottom = rect.top + mBubbleHeight;
            rect.left = currentWidth + mBubbleHorizontalMargin;
            rect.right = rect.left + bubbleWidth;

            rectFArrayList.add(rect);
            currentWidth += bubbleWidth + mBubbleHorizontalMargin;

        }

        // Stubs and rects are paired by index because both lists were filled in the same order.
        // Equal stubs collapse into one entry that keeps the later rect.
        LinkedHashMap<ArtistStub, RectF> stringRectHashMap = new LinkedHashMap<>();
        for (int i = 0; i < artistStubList.size(); i++) {
            stringRectHashMap.put(artistStubList.get(i), rectFArrayList.get(i));
        }

        // Counts rows 0 through currentRow plus one trailing margin: three rows of 52 with margin
        // 8 give 164. An empty list still reports one row.
        mTotalHeight = (mRowHeight * (currentRow + 1)) + mBubbleVerticalMargin;


        return stringRectHashMap;
    }

    public LinkedHashMap<ArtistStub, RectF> getArtistBoundsMap() {
        return mArtistBoundsMap;
    }

    public int getSingleRowHeight() {
        return mRowHeight;
    }

    public float getTotalHeight() {
        return mTotalHeight;
    }

    /**
     * Measures the width of a bubble button; the text of tracked artists is widened.
     */
    public int measureBubbleButtonWidth(String text, Boolean isTracking) {
        // Example: text 100 wide, tracked, padding 12 gives 130, then round(130.3) + 24 = 154;
        // untracked gives round(100.3) + 24 = 124.
        float textWidth = mMeasurePaint.measureText(text);
        if (isTracking)
            textWidth = textWidth * 1.3f;
        // 0.3 is added before rounding, and padding is added on both sides.
        return Math.round(textWidth + 0.3f) + (mHorizontalPadding * 2);
    }
}
