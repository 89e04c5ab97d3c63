/*
 * Draws artist bubbles onto a host view's canvas and turns raw touch events into delayed highlight
 * and click callbacks. The host calls initLayout once to build paints and fonts, then calls
 * drawCloud on each draw and onTouchEvent for each event. Touch handling shares state with
 * drawing: a press stores the hit rectangle in mTouchedBounds, which drawCloud compares by
 * reference to pick the selected fill. Runnables posted to a Handler apply the highlight shortly
 * after a press and deliver the click after the pressed-state duration, while a vertical move past
 * the slop cancels both.
 */
package com.elvavik.screen.concerts.cloud;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.content.ContextCompat;

import com.elvavik.R;
import com.elvavik.library.core.model.ArtistStub;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.Log2;
import unnamed.TypefaceLoader;

public class CloudHelper {

    private static final int FULL_ALPHA = 255;

    private Paint mBubbleFillPaint;
    private Paint mBubbleTextPaint;

    private float mBubbleCornerRadius;
    private float mBubbleHorizontalPadding;
    private int mTextHeight;

    private View mView;

    private RectF mTouchedBounds;
    private ArtistStub mClickedArtist;

    private Paint mBubbleSelectedFillPaint;

    /**
     * Masked action of the last recorded event, read on up and cancel to tell whether a scroll
     * just ended.
     */
    private int mPreviousMotionEvent;
    private Handler mHandler;

    private float mTouchSlop;
    private float mDownY;
    private Typeface mBoldFont;
    private Typeface mRegularFont;
    private boolean mIsScrolling;
    private boolean mIsClicking;

    /**
     * Posted on finger lift. If the press is still active, it reports the click, but only once the
     * delayed highlight has stored both bounds and artist, and then clears the press.
     */
    private Runnable UnClick = new Runnable() {
        @Override
        public void run() {
            if (mIsClicking) {
                if (mBubbleClickListener != null && mTouchedBounds != null && mClickedArtist != null) {
                    mBubbleClickListener.onBubbleClick(mTouchedBounds, mClickedArtist);
                }
                unHighlightView();
            }
        }
    };
    private Runnable UnHighlight = () -> unHighlightView();
    private OnBubbleClickListener mBubbleClickListener;

    /**
     * The slop dimension sets how far a finger may move vertically before a press becomes a
     * scroll.
     */
    public CloudHelper(View view) {
        mView = view;
        mHandler = new Handler();
        mTouchSlop = view.getContext().getResources().getDimension(R.dimen.cloud_slop);
    }

    private Paint buildBubbleButtonFillPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    private Paint buildBubbleButtonTextPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(mView.getResources().getDimension(R.dimen.bubble_button_text_size));
        return paint;
    }

    private Paint buildSelectedBubbleFillPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(mView.getContext(), R.color.bit_teal));
        return paint;
    }

    /**
     * Resets the press state and redraws, so drawCloud no longer finds a reference match and falls
     * back to the normal fill.
     */
    private void unHighlightView() {
        mTouchedBounds = null;
        mClickedArtist = null;
        mIsClicking = false;
        mView.invalidate();
    }

    /**
     * Draws every bubble fully opaque, because a null alpha map leaves each alpha at 255.
     */
    public void drawCloud(Canvas canvas, LinkedHashMap<ArtistStub, RectF> artistRectMap) {
        drawCloud(canvas, artistRectMap, null);
    }

    /**
     * Requires initLayout to have run first, since the paints and fonts are created there. The two
     * paints are shared across bubbles, so color, typeface and alpha are set again for each entry
     * rather than carried over.
     */
    public void drawCloud(Canvas canvas, LinkedHashMap<ArtistStub, RectF> artistRectMap, LinkedHashMap<ArtistStub, Integer> alphaMap) {

        int tackedFillColor = ContextCompat.getColor(mView.getContext(), R.color.cloud_recommended_fill_color);
        int untackedFillColor = ContextCompat.getColor(mView.getContext(), R.color.cloud_fill_color);
        int trackedTextColor = ContextCompat.getColor(mView.getContext(), R.color.cloud_recommended_text_color);
        int untackedTextColor = ContextCompat.getColor(mView.getContext(), R.color.cloud_text_color);

        for (Map.Entry<ArtistStub, RectF> entry : artistRectMap.entrySet()) {
            RectF value = entry.getValue();
            ArtistStub key = entry.getKey();
            // An entry absent from alphaMap keeps full opacity; for example, an alpha of 128 draws
            // both fill and text at about half opacity.
            int alpha = 255;
            if (alphaMap != null && alphaMap.containsKey(key)) {
                alpha = alphaMap.get(key);
            }
            // Only a tracked status of exactly 1 gets the bold font and the recommended colors;
            // any other value uses the regular look.
            boolean isTracked = key.getTrackedStatus() == 1;
            if (isTracked) {
                mBubbleTextPaint.setColor(trackedTextColor);
                mBubbleTextPaint.setTypeface(mBoldFont);
                mBubbleFillPaint.setColor(tackedFillColor);
            } else {
                mBubbleTextPaint.setColor(untackedTextColor);
                mBubbleTextPaint.setTypeface(mRegularFont);
                mBubbleFillPaint.setColor(untackedFillColor);
            }
            mBubbleFillPaint.setAlpha(alpha);
            mBubbleTextPaint.setAlpha(alpha);
            // This is a reference comparison, so only the very RectF stored on press gets the
            // selected fill, not an equal copy.
            canvas.drawRoundRect(value, mBubbleCornerRadius, mBubbleCornerRadius, value == mTouchedBounds ? mBubbleSelectedFillPaint : mBubbleFillPaint);
            // The baseline is the bubble's vertical middle plus half the height of a capital T;
            // for example, top 100, height 40 and a T height of 14 give 100 + 20 + 7 = 127.
            canvas.drawText(key.getName(), value.left + mBubbleHorizontalPadding, value.top + value.height() / 2 + mTextHeight / 2, mBubbleTextPaint);
        }
    }

    /**
     * Must run before any drawCloud call. Platform default bold and default typefaces are passed
     * as the fallbacks for the bundled fonts.
     */
    public void initLayout() {
        mBubbleFillPaint = buildBubbleButtonFillPaint();
        mBubbleTextPaint = buildBubbleButtonTextPaint();
        mBubbleSelectedFillPaint = buildSelectedBubbleFillPaint();

        mBoldFont = TypefaceLoader.load(mView.getContext(), R.font.syne_bold, Typeface.DEFAULT_BOLD);
        mRegularFont = TypefaceLoader.load(mView.getContext(), R.font.syne_regular, Typeface.DEFAULT);

        Rect textRect = new Rect();
        mBubbleTextPaint.getTextBounds("T", 0, 1, textRect);
        mTextHeight = textRect.height();
        mBubbleCornerRadius = mView.getResources().getDimension(R.dimen.bubble_corner_radius);
        mBubbleHorizontalPadding = mView.getResources().getDimension(R.dimen.bubble_button_horizontal_padding);
    }


    /**
     * Returns true only when a press lands on a bubble, and every other event returns false. That
     * early return also skips recording the previous action.
     */
    public boolean onTouchEvent(MotionEvent event, HashMap<ArtistStub, RectF> artistHashMap) {
        boolean touchedView = false;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                // The first bubble containing the point wins, so HashMap order decides between
                // overlapping bubbles.
                for (Map.Entry<ArtistStub, RectF> entry : artistHashMap.entrySet()) {
                    RectF value = entry.getValue();
                    if (value.contains(event.getX(), event.getY())) {
                        mIsClicking = true;
                        mClick.setClickStuff(value, entry.getKey());
                        // The 50 ms delay lets a quick scroll cancel the press before any
                        // highlight appears.
                        mHandler.postDelayed(mClick, 50);
                        return true;
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // stop the click if we scrolled too far from the down position
                if (Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mIsScrolling = true;
                    if (mIsClicking) {
                        mTouchedBounds = null;
                        mClickedArtist = null;
                        mIsClicking = false;
                        mView.invalidate();
                    }
                }

                break;

            case MotionEvent.ACTION_UP:
                // The scroll flag is cleared only when the lift directly follows a move. The click
                // runnable is posted regardless, and it does nothing if a scroll already cleared
                // mIsClicking.
                if (mIsScrolling && mPreviousMotionEvent == MotionEvent.ACTION_MOVE) {
                    mIsScrolling = false;
                }
                mHandler.postDelayed(UnClick, ViewConfiguration.getPressedStateDuration());
                break;

            case MotionEvent.ACTION_CANCEL:
                if (mIsScrolling && mPreviousMotionEvent == MotionEvent.ACTION_MOVE) {
                    mIsScrolling = false;
                } else {
                    // A cancel that does not end a scroll drops any highlight on the next handler
                    // pass.
                    mHandler.post(UnHighlight);
                }
                break;
        }

        mPreviousMotionEvent = event.getAction() & MotionEvent.ACTION_MASK;
        return touchedView;
    }


    private Click mClick = new Click();

    /**
     * Holds the pressed bubble until the delayed run, and highlights it only if no scroll began
     * and the press is still active. One shared instance serves every press, so a new press
     * overwrites the pending target.
     */
    public class Click implements Runnable {
        private RectF aClickedBounds;
        private ArtistStub aClickedArtist;

        private Click() {
        }

        @Override
        public void run() {
            Log2.logTrace("is running", mIsScrolling);
            if (!mIsScrolling && mIsClicking) {
                mTouchedBounds = aClickedBounds;
                mClickedArtist = aClickedArtist;
                mView.invalidate();
            }
        }

        public void setClickStuff(RectF bounds, ArtistStub clickedArtist) {
            aClickedBounds = bounds;
            aClickedArtist = clickedArtist;
        }
    }

    public void setBubbleClickListener(OnBubbleClickListener bubbleClickListener) {
        mBubbleClickListener = bubbleClickListener;
    }
}
