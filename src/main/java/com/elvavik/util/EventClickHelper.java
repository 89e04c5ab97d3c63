/*
 * Opens an event in one of two ways: inside a content pane as a fragment, or as a separate
 * activity. When a pane exists and the activity has started, it swaps in an EventFragment unless
 * the listener reports that event is already shown. Otherwise it starts EventActivity with a slide
 * animation. The listener holds the shown event id across calls.
 */
package com.elvavik.util;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.elvavik.EventActivity;
import com.elvavik.R;
import com.elvavik.base.BaseActivity;
import com.elvavik.fragment.EventFragment;

public class EventClickHelper
{
    /**
     * Must be non-null whenever the content-pane branch runs, because it is called there without a
     * check.
     */
    private CurrentDisplayedEventListener mListener;

    public interface CurrentDisplayedEventListener
    {
        void setCurrentEventId(int eventId);
        int getCurrentEventId();
    }

    public EventClickHelper(CurrentDisplayedEventListener listener)
    {
        mListener = listener;
    }

    /**
     * Calls onEventClick only when a pane exists, so this entry point never starts EventActivity.
     */
    public void loadContentPane(BaseActivity activity, FrameLayout contentPane, int eventId)
    {
        if(contentPane != null)
            onEventClick(activity, contentPane, eventId);
    }

    public void onEventClick(BaseActivity activity, FrameLayout contentPane, int eventId)
    {
        // A pane that exists while the activity is not started still falls through to starting
        // EventActivity.
        if (contentPane != null && activity.isActivityStarted())
        {
            if(eventId != mListener.getCurrentEventId())
            {
                try
                {
                    EventFragment eventFragment = new EventFragment();
                    Bundle args = new Bundle();
                    // Uses the same "event_id" key as the Intent extra below.
                    args.putInt("event_id", eventId);
                    eventFragment.setArguments(args);
                    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                    transaction.replace(contentPane.getId(), eventFragment, eventFragment.getClass().getSimpleName());
                    // Adding the swap to the back stack lets Back return to the previously shown
                    // event.
                    transaction.addToBackStack(eventFragment.getClass().getName());
                    transaction.commit();
                    // Runs only if commit returned without throwing, so a failed swap leaves the
                    // old id recorded.
                    mListener.setCurrentEventId(eventId);
                }
                catch (Exception e)
                {
                    Print.exception(e);
                }
            }
            else
            {
                Print.log("same event is currently visible, don't do anything");
            }
        }
        else
        {
            Intent in = new Intent(activity, EventActivity.class);
            in.putExtra("event_id", eventId);
            in.putExtra("custom_transition", true);
            Bundle options = ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.slide_from_right, R.anim.shrink_into_background).toBundle();
            activity.startActivity(in, options);
        }
    }
}
