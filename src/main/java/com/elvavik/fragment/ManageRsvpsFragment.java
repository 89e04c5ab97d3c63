/*
 * Shows the user's upcoming RSVPs in the second manage tab, loading them from the local database
 * on an AsyncTask into an RsvpsAdapter. Observers on the my-RSVPs and attendees URIs reload the
 * list on change. The RSVP observer also starts UpdateWidgetService when the session reports the
 * RSVP widget mode and an active widget. makeApiRequest fetches RSVPs from the server: a non-empty
 * result moves the expiration one day ahead, while an empty result or an error reloads locally,
 * and an error also shows a toast.
 */
package com.elvavik.fragment;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.a.a.s;
import com.elvavik.R;
import com.elvavik.a.EventListAdapter2;
import com.elvavik.a.RsvpsAdapter;
import com.elvavik.c.BaseListFragment;
import com.elvavik.d.ContentUris2;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.database.Tables;
import com.elvavik.m.ResponseListener;
import com.elvavik.m.ApiClient;
import com.elvavik.n.AppSession;
import com.elvavik.object.EventStub;
import com.elvavik.object.GetMyRsvpsResponse;
import com.elvavik.r.Logger;
import com.elvavik.r.EmptyStateHelper;
import com.elvavik.service.UpdateWidgetService;

import java.util.ArrayList;

public class ManageRsvpsFragment
        extends BaseListFragment
        implements EventListAdapter2.ConcertClickListener
{
    private ContentObserver mMyRsvpsContentObserver = new ContentObserver (new Handler ()) {
        @Override
        public void onChange (boolean selfChange) {
            super.onChange(selfChange);
            if(isAdded()) {
                loadList();
                // The widget check is in a try block, so any exception from the session lookup is
                // printed and does not undo the list reload already issued above.
                try {
                    // Refresh the widget when it shows RSVPs
                    if(AppSession.getInstance().getWidgetMode().equals("widget_rsvps") && AppSession.getInstance().isWidgetActive()) {
                        notifyWidget();
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Attendee changes only reload the list; unlike RSVP changes, they never refresh the widget.
     */
    private ContentObserver mAttendeesContentObserver = new ContentObserver (new Handler ()) {
        @Override
        public void onChange (boolean selfChange) {
            super.onChange(selfChange);
            if(isAdded()) {
                loadList();
            }
        }
    };

    @Override
    protected void makeApiRequest () {
        (new ApiClient(mActivity)).getMyRsvps(new ResponseListener<GetMyRsvpsResponse>() {
            @Override
            public void onResponse (GetMyRsvpsResponse response) {
                endSwipeRefresh();
                // 60 * 60 * 1000 * 24 is 86,400,000 ms, the same one day as the artists tab. On
                // this non-empty path the list is not reloaded here.
                if(!response.isEmpty()) {
                    // The RSVP list stays valid for one day
                    AppSession.getInstance().getListExpirations().setMyRsvpsExpiration(System.currentTimeMillis() + 60 * 60 * 1000 * 24);
                }
                else {
                    loadList();
                }
            }

            @Override
            public void onErrorResponse (s error) {
                endSwipeRefresh();
                // The toast reports the failed server call, and the following reload still shows
                // any RSVPs stored locally.
                Toast.makeText(mActivity, R.string.error_loading_rsvps, Toast.LENGTH_SHORT).show();
                loadList();
            }
        });
    }

    @Override
    protected boolean isListExpired () {
        // The comparison is strict: at exactly the stored expiration the list is not yet expired,
        // and one millisecond later it is.
        return AppSession.getInstance().getListExpirations().getMyRsvpsExpiration() < System.currentTimeMillis();
    }

    @Override
    protected String getScreenName () {
        return "My RSVPs Screen";
    }

    @Override
    protected String getToolbarTitle () {
        return null;
    }

    @Override
    protected void prepareFragment (Bundle savedInstanceState) {
        mActivity.getContentResolver().registerContentObserver(ContentUris2.MY_RSVPS_CONTENT_URI, true, mMyRsvpsContentObserver);
        mActivity.getContentResolver().registerContentObserver(Tables.Attendees.CONTENT_URI, true, mAttendeesContentObserver);
    }

    /**
     * Starts the widget update service with update type 1. A failure to start is logged instead of
     * thrown, so the observer callback continues.
     */
    private void notifyWidget() {
        try {
            Intent intent = new Intent(mActivity, UpdateWidgetService.class);
            intent.putExtra("widget_update_type", 1);
            mActivity.startService(intent);
        } catch(Exception e) {
            Logger.log(e);
        }
    }

    @Override
    protected void loadList () {
         new AsyncTask<Void, Void, ArrayList<EventStub>>() {

             @Override
             protected ArrayList<EventStub> doInBackground (Void... params) {
                 return DatabaseHelper.getInstance(mActivity).getMyRsvps();
             }

             @Override
             protected void onPostExecute (ArrayList<EventStub> events) {
                 // Enters when rows came back or the adapter already holds items. For example, 0
                 // events over an adapter of 4 rows empties it and clears the detail pane.
                 if(events.size() > 0 || (mRecyclerView.getAdapter() != null && mRecyclerView.getAdapter().getItemCount() > 0)) {
                     mEmptyListView.setVisibility(View.GONE);
                     // Unlike the other tabs, this reads the adapter from mRecyclerView and casts
                     // it, so it requires that the recycler view only ever receives an
                     // RsvpsAdapter.
                     if (mRecyclerView.getAdapter() != null) {
                         ((RsvpsAdapter) mRecyclerView.getAdapter()).setEvents(events);
                     }
                     else {
                         RsvpsAdapter adapter = new RsvpsAdapter(mManageActivity);
                         adapter.setEvents(events);
                         adapter.setConcertClickListener(ManageRsvpsFragment.this);

                         mRecyclerView.setAdapter(adapter);
                     }

                     // Fill the detail pane only while this tab is shown and no detail fragment is open
                     if(mManageActivity.getCurrentPagerIndex() == getPagerIndex() &&
                             mManageActivity.f().a(ArtistFragment.class.getSimpleName()) == null &&
                             mManageActivity.f().a(EventFragment.class.getSimpleName()) == null &&
                             mManageActivity.f().a(UserFragment.class.getSimpleName()) == null) {
                         if(!events.isEmpty()) {
                             // Passes the whole EventStub rather than an id, then logs the first
                             // event's id.
                             mManageActivity.showInitialEvent(events.get(0));
                             Logger.log(events.get(0).getId());
                         }
                         else {
                             mManageActivity.clearDetailPane(getPagerIndex());
                         }
                     }
                 }
                 // The helper runs for every result except an empty one while isMakingApiRequest
                 // reports true. For example, 0 events with a request pending leaves the views
                 // unchanged.
                 if(!(isMakingApiRequest() && events.size() <= 0)) {
                     EmptyStateHelper.showListOrEmptyView(events.size(), mRecyclerView, mEmptyListView, mProgressSpinner);
                 }
             }
        }.execute();
    }

    @Override
    protected void onRefresh () {
        // Pull-to-refresh always queries the server, whether or not the list has expired.
        makeApiRequest();
    }

    @Override
    protected int getPagerIndex () {
        return ManageFragment.RSVPS;
    }

    @Override
    protected void setUpEmptyListView () {
        // Only the empty text is set; this tab attaches no button or floating button handler.
        mEmptyListView.setEmptyListText(getString(R.string.no_upcoming_rsvps));
    }

    @Override
    public void onConcertItemClicked (EventStub event) {
        mAnalyticsHelper.trackEvent("List Item Click", "RSVP Click");
        // Records the click in analytics, then hands the clicked event to the activity to display.
        mManageActivity.showEvent(event);
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
        // Pairs with prepareFragment, so neither observer is called after the fragment is
        // destroyed.
        mActivity.getContentResolver().unregisterContentObserver(mMyRsvpsContentObserver);
        mActivity.getContentResolver().unregisterContentObserver(mAttendeesContentObserver);
    }

}
