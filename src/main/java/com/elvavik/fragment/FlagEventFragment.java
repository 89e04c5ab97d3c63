/*
 * Lists the kinds of event problem a user can report and hands the chosen one to the details
 * screen. The event comes in through the argument bundle made by createBundle. All five rows share
 * onClick, which logs an analytics event, starts FlagEventDetailsActivity with the matching
 * FlagEventDetailsFragment type code, and then finishes this activity.
 */
package com.elvavik.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.elvavik.FlagEventDetailsActivity;
import com.elvavik.R;
import com.elvavik.base.BaseFragment2;
import com.elvavik.object.EventStub;

public class FlagEventFragment extends BaseFragment2 implements View.OnClickListener {

    private EventStub mEventStub;

    /**
     * Stores the event under the "event" key, which prepareFragment reads back.
     */
    public static Bundle createBundle(EventStub eventStub) {
        Bundle extras = new Bundle();
        extras.putParcelable("event", eventStub);
        return extras;
    }

    /**
     * Prefers the event's own title. If there is none, it uses the artist and venue through
     * event_title_format when a venue stub exists, or else the artist name alone. Returns null
     * when there is no event.
     */
    @Override
    protected String getToolbarTitle() {
        String value = null;
        if (mEventStub != null) {
            value = mEventStub.getTitle();
        }
        if (value == null && mEventStub != null && mEventStub.getVenueStub() != null) {
            value = getString(R.string.event_title_format, mEventStub.getArtistStub().getName(), mEventStub.getVenueStub().getName());
        } else if (value == null && mEventStub != null){
            value = mEventStub.getArtistStub().getName();
        }
        return value;
    }

    @Override
    public boolean isTopLevel() {
        return false;
    }

    @Override
    protected int getHomeAsUpIndicator() {
        return R.drawable.ic_close_white_24dp;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_flag_event;
    }

    @Override
    protected void prepareFragment(Bundle savedInstanceState) {
        mEventStub = getArguments().getParcelable("event");

        // Without an event, an error toast is shown and the screen navigates back.
        if (mEventStub == null) {
            Toast.makeText(mActivity, getString(R.string.unfortunately_an_error_has_occurred), Toast.LENGTH_SHORT).show();
            mActivity.onBackPressed();
        }
    }

    @Override
    protected String getScreenName() {
        return "Report Event Error Screen";
    }

    /**
     * All five rows route their clicks to this fragment's onClick, which tells them apart by view
     * id.
     */
    @Override
    protected void initLayout(Bundle savedInstanceState) {
        View wrongVenue = mRoot.findViewById(R.id.ffe_wrong_venue);
        View incorrectDatetime = mRoot.findViewById(R.id.ffe_incorrect_datetime);
        View lineup = mRoot.findViewById(R.id.ffe_lineup);
        View eventDoesntExist = mRoot.findViewById(R.id.ffe_event_doesnt_exist);
        View other = mRoot.findViewById(R.id.ffe_other);

        wrongVenue.setOnClickListener(this);
        incorrectDatetime.setOnClickListener(this);
        lineup.setOnClickListener(this);
        eventDoesntExist.setOnClickListener(this);
        other.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case logs its row under the List Item Click category and then passes the matching
        // type code; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.ffe_wrong_venue:
                mAnalyticsHelper.trackEvent("List Item Click","Incorrect venue information");
                launchNextStep(FlagEventDetailsFragment.WRONG_VENUE);
                break;
            case R.id.ffe_incorrect_datetime:
                mAnalyticsHelper.trackEvent("List Item Click","Incorrect date or time");
                launchNextStep(FlagEventDetailsFragment.WRONG_DATE);
                break;
            case R.id.ffe_lineup:
                mAnalyticsHelper.trackEvent("List Item Click","Lineup Issue");
                launchNextStep(FlagEventDetailsFragment.LINEUP_ISSUE);
                break;
            case R.id.ffe_event_doesnt_exist:
                mAnalyticsHelper.trackEvent("List Item Click","This event doesn't exist");
                launchNextStep(FlagEventDetailsFragment.DOESNT_EXIST);
                break;
            case R.id.ffe_other:
                mAnalyticsHelper.trackEvent("List Item Click","Other kind of issue");
                launchNextStep(FlagEventDetailsFragment.OTHER_PROBLEM);
                break;
        }
    }

    /**
     * Finishing after starting the details activity takes this picker out of the task, so leaving
     * the details screen returns to whatever came before the picker.
     */
    private void launchNextStep(int action_id) {
        startActivity(FlagEventDetailsActivity.createIntent(mActivity, mEventStub, action_id));
        mActivity.finish();
    }
}
