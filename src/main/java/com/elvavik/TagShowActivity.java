/*
 * Lists the user's RSVPs, read from the local database on a background thread, and lets the user
 * pick one to tag. The Done menu item returns the picked event's id to the caller. The result
 * starts out canceled in onPreCreate. initViews sets up the list and starts loading, and
 * onPostExecute then chooses between the list and the empty view. submitTag reads the selection
 * from the adapter, so it can only return an event once a load has created that adapter.
 */
package com.elvavik;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.elvavik.adapter.EventListAdapter;
import com.elvavik.base.BaseActivity;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.object.EventStub;
import com.elvavik.util.Logger;
import com.elvavik.view.EmptyListView;

import java.util.ArrayList;

public class TagShowActivity extends BaseActivity {

	private RecyclerView recyclerView;
	
	private EmptyListView emptyListView;
	
	@Override
	protected String getScreenName() {
		return "Tag Show Screen";
	}

	@Override
	protected String getToolbarTitle() {
		return getString(R.string.your_rsvps);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_recyclerview;
	}

	@Override
	protected void onPreCreate(Bundle savedInstanceState) {
		// Canceled is the default, so leaving by back or up without pressing Done reports no
		// selection to the caller.
		setResult(RESULT_CANCELED);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		emptyListView = (EmptyListView) findViewById(R.id.basic_empty_list_view);

		LinearLayoutManager llm = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(llm);
		loadRsvps();
	}

	private void loadRsvps() {
		new AsyncTask<Void, Void, ArrayList<EventStub>>(){

			@Override
			protected ArrayList<EventStub> doInBackground(Void... params) {
				// Runs off the main thread; onPostExecute then runs on the main thread, which is
				// why all view changes are made there.
				return DatabaseHelper.getInstance(getApplicationContext()).getMyRsvps();
			}

			@Override
			protected void onPostExecute(ArrayList<EventStub> result) {
				ArrayList<EventStub> events = result;
				// The empty view is shown straight away only when the new result is empty and no
				// adapter already holds items. If an earlier load filled the adapter, the else
				// branch runs instead and resets the adapter with the new, possibly empty, list.
				if(events.size()<=0 && (recyclerView.getAdapter()==null || recyclerView.getAdapter().getItemCount()<=0)) {
					emptyListView.setVisibility(View.VISIBLE);	
					recyclerView.setVisibility(View.GONE);	
				} else {
					// A reload reuses the existing adapter and hands it the new list, instead of
					// replacing the adapter.
					if(recyclerView.getAdapter()!=null) {
						((EventListAdapter)recyclerView.getAdapter()).setEvents(events);
					} else {
						EventListAdapter adapter = new EventListAdapter(TagShowActivity.this);
						adapter.setEvents(events);
						recyclerView.setAdapter(adapter);
					}
					// Checks the adapter's own count rather than events.size(), because the
					// adapter decides what it holds after setEvents.
					if(recyclerView.getAdapter().getItemCount()==0) {
						Logger.log("has no items, showing empty list");
						recyclerView.setVisibility(View.GONE);	
						emptyListView.setVisibility(View.VISIBLE);	
					} else {
						Logger.log("has items, showing the list");
						emptyListView.setVisibility(View.GONE);	
						recyclerView.setVisibility(View.VISIBLE);	
					}
				}				
			}
			
		}.execute();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.tag_show, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Done is handled here, and the item is still passed on to the base class.
		if(item.getItemId()==R.id.done) {
			submitTag();
		}
		return super.onOptionsItemSelected(item);
	}
	
	private void submitTag() {
		// no adapter yet when there are no RSVPs or they are still loading
		EventListAdapter adapter = (EventListAdapter)recyclerView.getAdapter();
		EventStub event = adapter != null ? adapter.getSelectedEvent() : null;
		// With no selection, or no adapter yet, the screen finishes as canceled and no event id is
		// returned.
		if(event!=null) {
			tracker.trackEvent("Post To Activity", "Tag a Show");

			Intent data = new Intent();
			data.putExtra("event_id", event.getId());
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
