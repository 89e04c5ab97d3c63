/*
 * Shows the ticket options for one event, looked up by id in the local database. prepareFragment
 * reads the event id and name from the TicketsActivity intent, or from fragment arguments in other
 * hosts, and leaves the screen when the id is 0. initLayout sets up the list and title, then
 * loadList reads the event off the main thread. When the read finishes, the event goes to
 * TicketsAdapter and the spinner is hidden, or the activity finishes if no event was found.
 */
package com.elvavik.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.elvavik.R;
import com.elvavik.TicketsActivity;
import com.elvavik.adapter.TicketsAdapter;
import com.elvavik.base.BaseFragment2;
import com.elvavik.base.FakeToolbarActivity;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.object.Event;
import com.elvavik.util.Logger;

public class TicketsFragment extends BaseFragment2 {


    private ProgressBar mProgressBarSpinner;
    private TicketsAdapter mAdapter;
    /**
     * Used as the toolbar title in both orientations.
     */
    private String mEventNameString;

    /**
     * Set on the main thread in onPostExecute; it is null until the background read finishes.
     */
    private Event mEvent;
    private int mEventId;

    @Override
    public boolean isTopLevel() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_tickets;
    }

    @Override
    protected void prepareFragment(Bundle savedInstanceState) {

        // Only a TicketsActivity host puts the data in its intent; any other host passes it as
        // arguments.
        if (getActivity() instanceof TicketsActivity) {
            Intent intent = mActivity.getIntent();
            mEventId = intent.getIntExtra("event_id", 0);
            mEventNameString = intent.getStringExtra("event_name");
        } else {
            mEventNameString = getArguments().getString("event_name");
            mEventId = getArguments().getInt("event_id", 0);
        }
        // 0 means no event id was passed; landscape pops the fragment back stack, and portrait
        // finishes the activity.
        if (mEventId == 0) {
            Toast.makeText(mActivity, getString(R.string.error_try_again_later), Toast.LENGTH_SHORT).show();
            if (getResources().getBoolean(R.bool.isLandscape)) {
                getFragmentManager().popBackStack();
            } else {
                getActivity().finish();
            }
        }

        // The adapter is created here so initLayout can attach it before the event is loaded.
        mAdapter = new TicketsAdapter(mActivity);
    }

    @Override
    public boolean hasFakeToolbar() {
        return getResources().getBoolean(R.bool.isLandscape) && mActivity instanceof FakeToolbarActivity;
    }

    @Override
    protected String getScreenName() {
        return "Tickets More Options Screen";
    }

    @Override
    public boolean fragmentHasOptionsMenu() {
        return false;
    }

    @Override
    protected String getToolbarTitle() {
        return mEventNameString;
    }


    /**
     * Runs on the AsyncTask worker thread, called from doInBackground.
     */
    private Event makeDatabaseRequest() {
        DatabaseHelper helper = DatabaseHelper.getInstance(mActivity);
        return helper.getEvent(mEventId);
    }


    @Override
    protected void initLayout(Bundle savedInstanceState) {
        mProgressBarSpinner = (ProgressBar) mRoot.findViewById(R.id.tickets_progress);

        RecyclerView recyclerView = (RecyclerView) mRoot.findViewById(R.id.tickets_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);

        // Portrait titles the activity's support action bar and only logs if there is none;
        // landscape titles the fragment's own toolbar.
        if (!getResources().getBoolean(R.bool.isLandscape)) {
            try {
                mActivity.getSupportActionBar().setTitle(mEventNameString);
            } catch (NullPointerException e) {
                Logger.log((Object) "Error, no support actionbar was found");
            }
        } else {
            getToolbar().setTitle(mEventNameString);
        }
        // Started last, so the adapter and spinner views exist before the result arrives.
        loadList();
    }

    /**
     * Called only with a non-null mEvent: it hides the spinner and hands the event to the adapter.
     */
    private void loadTickets() {
        mProgressBarSpinner.setVisibility(View.GONE);
        mAdapter.setEvent(mEvent);
    }

    private void loadList() {
        // The database read runs in doInBackground, and onPostExecute handles the result on the
        // main thread, where touching views is allowed.
        new AsyncTask<Void, Void, Event>() {

            @Override
            protected Event doInBackground(Void... params) {
                return makeDatabaseRequest();
            }

            @Override
            protected void onPostExecute(Event event) {
                mEvent = event;
                if (mEvent != null) {
                    loadTickets();
                } else {
                    Logger.log(new Exception("event was null after loading it from db"));
                    Toast.makeText(mActivity, R.string.error_try_again_later, Toast.LENGTH_SHORT).show();
                    // A missing event finishes the host activity whatever the orientation.
                    mActivity.finish();
                }
            }
        }.execute();
    }

}
