/*
 * Turns touches on a set of artist rectangles into a delayed highlight and a click report.
 * onTouchEvent hit-tests the rectangles on ACTION_DOWN and posts Click, which marks the rectangle
 * as touched once the tap timeout passes. Vertical movement past the slop clears the press, and
 * ACTION_UP posts UnClick, which notifies the listener and clears it. onTouchEvent and both
 * runnables share the click fields and run on the thread whose looper the Handler captured, and
 * each change invalidates the view so getTouchedBounds can be read for a redraw.
 */
package com.elvavik.util;

import android.graphics.RectF;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.elvavik.R;
import com.elvavik.interfaces.OnBubbleClickListener;
import com.elvavik.object.ArtistStub;

import java.util.HashMap;
import java.util.Map;

public class CloudClickHelper
{
    private View mView;
    private boolean mIsScrolling;
    /**
     * Masked action of the last event that reached the end of onTouchEvent; a hit ACTION_DOWN
     * returns early and does not update it.
     */
    private int mPreviousMotionEvent;
    private float mDownY;
    private boolean mIsClicking;
    private RectF mTouchedBounds;
    private Handler mHandler;
    /**
     * Read as a dimension in pixels; only vertical travel is compared against it.
     */
    private float mTouchSlop;
    private OnBubbleClickListener mBubbleClickListener;
    private ArtistStub mClickedArtist;

    public CloudClickHelper(View view)
    {
        mView = view;
        // A Handler made without a Looper binds to the constructing thread's looper, so Click and
        // UnClick run there.
        mHandler = new Handler();
        mTouchSlop = view.getContext().getResources().getDimension(R.dimen.cloud_slop);
    }

    public void setBubbleClickListener(OnBubbleClickListener listener)
    {
        mBubbleClickListener = listener;
    }

    public boolean onTouchEvent(@NonNull MotionEvent event, HashMap<ArtistStub, RectF> boundsMap)
    {
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                // HashMap order is not defined, so where rectangles overlap, whichever entry is
                // reached first takes the press.
                for (Map.Entry<ArtistStub, RectF> entry : boundsMap.entrySet())
                {
                    RectF bounds = entry.getValue();
                    if (bounds.contains(event.getX(), event.getY()))
                    {
                        mIsClicking = true;
                        mClick.setClickStuff(bounds, entry.getKey());
                        // Waiting for the tap timeout lets a scroll that starts quickly cancel the
                        // press before any highlight appears.
                        mHandler.postDelayed(mClick, ViewConfiguration.getTapTimeout());
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float yValueChanged = event.getY() - mDownY;
                // For example, with a slop of 8 and a down at y=100, a move to y=109 gives 9 > 8
                // and counts as scrolling, while y=107 does not.
                if(Math.abs(yValueChanged) > mTouchSlop)
                {
                    mIsScrolling = true;
                    // The Click already posted is not removed; it bails out later because
                    // mIsClicking is now false.
                    if(mIsClicking)
                    {
                        mTouchedBounds = null;
                        mClickedArtist = null;
                        mIsClicking = false;
                        mView.invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsScrolling && mPreviousMotionEvent == MotionEvent.ACTION_MOVE)
                    mIsScrolling = false;
                // Posted on every release, even a miss. The listener fires only if Click has
                // already stored the bounds and artist by the time UnClick runs; otherwise the
                // press is cleared silently.
                mHandler.postDelayed(UnClick, ViewConfiguration.getPressedStateDuration());
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mIsScrolling && mPreviousMotionEvent == MotionEvent.ACTION_MOVE)
                    mIsScrolling = false;
                break;
        }
        mPreviousMotionEvent = event.getAction() & MotionEvent.ACTION_MASK;
        return false;
    }

    public RectF getTouchedBounds()
    {
        return mTouchedBounds;
    }

    /**
     * A single instance is reused, so each hit ACTION_DOWN overwrites the candidate captured by
     * the previous one.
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
            if(!mIsScrolling && mIsClicking)
            {
                mTouchedBounds = aClickedBounds;
                mClickedArtist = aClickedArtist;
                Print.log("cloud item clicked", mClickedArtist.getName());
                mView.invalidate();
            }
            else
                Print.log("scrolling, so we bailed out");
        }
    }

    private Click mClick = new Click();
    private Runnable UnClick = new Runnable()
    {
        @Override
        public void run()
        {
            if (mIsClicking)
            {
                if (mBubbleClickListener != null && mTouchedBounds != null && mClickedArtist != null)
                {
                    mBubbleClickListener.onBubbleClick(mTouchedBounds, mClickedArtist);
                }

                mTouchedBounds = null;
                mClickedArtist = null;
                mIsClicking = false;
                mView.invalidate();
            }
        }
    };
}
