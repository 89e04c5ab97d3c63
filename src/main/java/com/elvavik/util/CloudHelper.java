package com.elvavik.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.elvavik.R;
import com.elvavik.interfaces.OnBubbleClickListener;
import com.elvavik.object.ArtistStub;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class CloudHelper
{
    /**
     * Opaque alpha, used for bubbles with no fade entry and for the text of top-scoring artists.
     */
    private static final int FULL_ALPHA = 255;

    private float mBubbleCornerRadius;
    /**
     * Height of the bounds of a capital "T", used to centre names vertically without regard to
     * descenders.
     */
    private int mTextHeight;
    private float mBubbleHorizontalPadding;

    private Paint mBubbleFillPaint;
    private Paint mBubbleTextPaint;
    private Paint mBubbleSelectedFillPaint;

    private float mDownY;
    private boolean mIsClicking;
    private boolean mIsScrolling;
    private int mPreviousMotionEvent;

    private RectF mTouchedBounds;
    private Handler mHandler;
    private float mTouchSlop;
    private OnBubbleClickListener mBubbleClickListener;
    private ArtistStub mClickedArtist;

    private View mView;
    private Typeface mBoldFont;
    private Typeface mRegularFont;


    public CloudHelper(View view)
    {
        mView = view;
        mHandler = new Handler();
        mTouchSlop = view.getContext().getResources().getDimension(R.dimen.cloud_slop);
    }

    public void setBubbleClickListener(OnBubbleClickListener listener)
    {
        mBubbleClickListener = listener;
    }

    /**
     * Reads fonts from assets and sizes from resources through the view's context; drawCloud
     * relies on every field set here.
     */
    public void initLayout()
    {
        mBubbleFillPaint = buildBubbleButtonFillPaint();
        mBubbleTextPaint = buildBubbleButtonTextPaint();
        mBubbleSelectedFillPaint = buildSelectedBubbleFillPaint();

        mBoldFont = Typeface.createFromAsset(mView.getContext().getAssets(), "Roboto-Bold.ttf");
        mRegularFont = Typeface.createFromAsset(mView.getContext().getAssets(), "Roboto-Regular.ttf");

        Rect textRect = new Rect();
        mBubbleTextPaint.getTextBounds("T", 0, 1, textRect);
        mTextHeight = textRect.height();

        mBubbleCornerRadius = mView.getResources().getDimension(R.dimen.bubble_corner_radius);
        mBubbleHorizontalPadding = mView.getResources().getDimension(R.dimen.bubble_button_horizontal_padding);
    }

    /**
     * No colour is set here because drawCloud sets the colour and alpha again for each bubble.
     */
    private Paint buildBubbleButtonFillPaint()
    {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    private Paint buildBubbleButtonTextPaint()
    {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(mView.getResources().getDimension(R.dimen.bubble_button_text_size));
        return paint;
    }

    /**
     * Its alpha is never changed, so the touched bubble stays opaque even when its artist is
     * faded.
     */
    private Paint buildSelectedBubbleFillPaint()
    {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(mView.getContext(), R.color.bit_teal));
        return paint;
    }

    /**
     * Returns true only for an ACTION_DOWN that lands in a rectangle, and that early return skips
     * recording mPreviousMotionEvent.
     */
    public boolean onTouchEvent(@NonNull MotionEvent event, HashMap<ArtistStub, RectF> boundsMap)
    {
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                // HashMap order is not defined, so when rectangles overlap, the first entry
                // reached wins the press.
                for (Map.Entry<ArtistStub, RectF> entry : boundsMap.entrySet())
                {
                    RectF bounds = entry.getValue();
                    if (bounds.contains(event.getX(), event.getY()))
                    {
                        mIsClicking = true;
                        mClick.setClickStuff(bounds, entry.getKey());
                        // A fixed 50 ms delay gives a quick scroll a chance to cancel the press
                        // before the highlight shows.
                        mHandler.postDelayed(mClick, 50);
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float yValueChanged = event.getY() - mDownY;
                // For example, with a slop of 8 and a down at y=100, a move to y=109 passes it and
                // clears any press.
                if (Math.abs(yValueChanged) > mTouchSlop)
                {
                    mIsScrolling = true;
                    if (mIsClicking)
                        unHighlightView();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsScrolling && mPreviousMotionEvent == MotionEvent.ACTION_MOVE)
                    mIsScrolling = false;

                // Posted after every release; UnClick does nothing unless a press is still active.
                mHandler.postDelayed(UnClick, ViewConfiguration.getPressedStateDuration());
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel that follows scrolling only resets the flag. Any other cancel posts
                // UnHighlight, which clears the press without calling the listener.
                if (mIsScrolling && mPreviousMotionEvent == MotionEvent.ACTION_MOVE)
                    mIsScrolling = false;
                else
                    mHandler.post(UnHighlight);
                break;
        }
        mPreviousMotionEvent = event.getAction() & MotionEvent.ACTION_MASK;
        return false;
    }

    /**
     * Reports the click only when Click has already set both the bounds and the artist; either way
     * it clears the press.
     */
    private Runnable UnClick = new Runnable()
    {
        @Override
        public void run()
        {
            if (mIsClicking)
            {
                if (mBubbleClickListener != null && mTouchedBounds != null && mClickedArtist != null)
                    mBubbleClickListener.onBubbleClick(mTouchedBounds, mClickedArtist);

                unHighlightView();
            }
        }
    };

    /**
     * Because it sets mIsClicking to false, a Click that runs after it bails out.
     */
    private Runnable UnHighlight = new Runnable()
    {
        @Override
        public void run()
        {
            unHighlightView();
        }
    };

    /**
     * Shared by the slop check, UnClick and UnHighlight, so all three leave identical state and
     * request a redraw.
     */
    private void unHighlightView()
    {
        mTouchedBounds = null;
        mClickedArtist = null;
        mIsClicking = false;
        mView.invalidate();
    }

    /**
     * Holds the rectangle and artist found on ACTION_DOWN until the delay ends; a later
     * ACTION_DOWN overwrites them.
     */
    private class Click implements Runnable
    {
        private RectF aClickedBounds;
        private ArtistStub aClickedArtist;

        public void setClickStuff(RectF clickedBounds, ArtistStub clickedArtist)
        {
            aClickedBounds = clickedBounds;
            aClickedArtist = clickedArtist;
        }

        @Override
        public void run()
        {
            Print.log("is running", mIsScrolling);
            if (!mIsScrolling && mIsClicking)
            {
                mTouchedBounds = aClickedBounds;
                mClickedArtist = aClickedArtist;
                mView.invalidate();
            }
        }
    }

    public void drawCloud(Canvas canvas, LinkedHashMap<ArtistStub, RectF> boundsMap)
    {
        drawCloud(canvas, boundsMap, null);
    }

    /**
     * Bubbles are drawn in LinkedHashMap insertion order, so later entries paint over earlier
     * ones. fadeMap holds per-artist alpha from 0 to 255, and artists it lacks are drawn opaque.
     */
    public void drawCloud(Canvas canvas, LinkedHashMap<ArtistStub, RectF> boundsMap, LinkedHashMap<ArtistStub, Integer> fadeMap)
    {
        for (Map.Entry<ArtistStub, RectF> entry : boundsMap.entrySet())
        {
            RectF bounds = entry.getValue();
            ArtistStub artist = entry.getKey();
            int alpha = FULL_ALPHA;
            if (fadeMap != null && fadeMap.containsKey(artist))
                alpha = fadeMap.get(artist);

            // Scores are capped at 100. For example, a score of 50 gives p=0.5, text HSV (180,
            // 0.67, 0.545), fill HSV (180, 0.10, 0.93) and the regular font; a score of 100 or
            // more gets the fixed teal text and bold.
            float percentTrackedScore = Math.min(artist.getScore() / 100.0f, 1.0f);
            if (percentTrackedScore == 1.0f)
                mBubbleTextPaint.setColor(Color.argb(FULL_ALPHA, 0, 102, 102));
            else
                mBubbleTextPaint.setColor(Color.HSVToColor(new float[]{180f, .34f + .66f * percentTrackedScore, .69f - .29f * percentTrackedScore}));

            if (percentTrackedScore > .7f)
                mBubbleTextPaint.setTypeface(mBoldFont);
            else
                mBubbleTextPaint.setTypeface(mRegularFont);

            mBubbleFillPaint.setColor(Color.HSVToColor(new float[]{180f, .06f + .08f * percentTrackedScore, .97f - .08f * percentTrackedScore}));
            // Alpha is applied after setColor because setColor replaces the whole ARGB value,
            // alpha included.
            mBubbleFillPaint.setAlpha(alpha);
            mBubbleTextPaint.setAlpha(alpha);
            // This compares object identity, so the highlight appears only when the same RectF
            // instances are passed to both onTouchEvent and drawCloud.
            canvas.drawRoundRect(bounds, mBubbleCornerRadius, mBubbleCornerRadius, bounds == mTouchedBounds ? mBubbleSelectedFillPaint : mBubbleFillPaint);
            // Baseline = top + height/2 + mTextHeight/2, where the last term uses integer
            // division. For example, top 100, height 40 and text height 15 give 100 + 20 + 7 =
            // 127.
            canvas.drawText(artist.getName(), bounds.left + mBubbleHorizontalPadding, bounds.top + (bounds.height() / 2 + mTextHeight / 2), mBubbleTextPaint);
        }
    }
}
