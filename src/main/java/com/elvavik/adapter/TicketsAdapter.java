/*
 * Lists an event's tickets in a RecyclerView, one TicketView row per ticket, and opens a ticket's
 * URL in a Custom Tab when its row is clicked. setData must run before rows are bound, because
 * each holder reads the shared mEvent for the on-sale time and tracking ids. A click records the
 * tap with the pixel tracker and analytics, then launches the tab. Official tickets count as a
 * button click and other tickets as a list item click.
 */
package com.elvavik.adapter;

import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvavik.R;
import com.elvavik.base.BaseActivity;
import com.elvavik.object.Event;
import com.elvavik.object.Ticket;
import com.elvavik.util.BitPixelTracker;
import com.elvavik.util.Print;
import com.elvavik.view.TicketView;

import java.util.ArrayList;

public class TicketsAdapter extends RecyclerView.Adapter {

	/**
	 * Starts empty, so getItemCount is 0 before setData runs; after that it holds the event's own
	 * list, not a copy.
	 */
	private ArrayList<Ticket> mTickets = new ArrayList<>();
	private BaseActivity mActivity;
	private Event mEvent;

	public TicketsAdapter(BaseActivity activity){
		this.mActivity = activity;
}

	/**
	 * If the event has no ticket list, the previous tickets stay in place and only mEvent changes
	 * before the refresh.
	 */
	public void setData( @NonNull Event event){
		mEvent = event;
		if(event.getTickets() != null){
			mTickets = event.getTickets();
		}
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
		RecyclerView.ViewHolder holder;

		holder = new TicketViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.listitem_ticket, viewGroup, false));
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof TicketViewHolder) {
			((TicketViewHolder) holder).loadView(mTickets.get(position));
		}
	}

	@Override
	public int getItemCount() {
		return mTickets.size();
	}


	public class TicketViewHolder extends RecyclerView.ViewHolder{

		TicketView mTicketView;

		public TicketViewHolder(View itemView) {
			super(itemView);
			mTicketView = (TicketView) itemView.findViewById(R.id.list_item_ticket);
		}

		public void loadView(Ticket ticket) {
			mTicketView.setTicket(ticket, mEvent.getOnSaleAt());
			mTicketView.showBottomLine();
			mTicketView.setOnTicketViewClickListener(new TicketView.OnTicketViewClickListener() {
				@Override public void onTicketViewClick(Ticket ticket) {
					BitPixelTracker.trackTicketClick(mActivity, mEvent.getArtistStub().getId(), mEvent.getEventId(), ticket);
					if (ticket.isOfficial()) {
						mActivity.getAnalyticsHelper().trackButtonClick("Official Tickets");
					} else {
						mActivity.getAnalyticsHelper().trackEvent("List Item Click", "Ticket Click");
					}

					// No session is passed, so the tab is not tied to a connected custom tabs
					// service; the toolbar color and the enter and exit animations are set on the
					// builder.
					CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(null);
					CustomTabsIntent customTabsIntent = builder
							.setToolbarColor(ContextCompat.getColor(mActivity, R.color.bit_teal))
							.setStartAnimations(mActivity, R.anim.slide_from_bottom, R.anim.shrink_into_background)
							.setExitAnimations(mActivity, R.anim.expand_into_foreground, R.anim.slide_to_bottom)
							.build();

					try {
						customTabsIntent.launchUrl(mActivity, Uri.parse(ticket.getUrl()));
					} catch (ActivityNotFoundException e) {
						// Retry with a lower-case scheme, which browsers may require
						if (ticket.getUrl().contains("HTTPS://")) {
							try {
								customTabsIntent.launchUrl(mActivity, Uri.parse(ticket.getUrl().replace("HTTPS://", "https://")));
							} catch (ActivityNotFoundException e1) {
								Print.exception(e1);
							}
						} else if (ticket.getUrl().contains("HTTP://")) {
							try {
								customTabsIntent.launchUrl(mActivity, Uri.parse(ticket.getUrl().replace("HTTP://", "http://")));
							} catch (ActivityNotFoundException e1) {
								Print.exception(e1);
							}
						} else {
							// Neither upper-case scheme is in the URL, so there is nothing to
							// retry and the first exception is logged.
							Print.exception(e);
						}
					}
				}
			});
		}
	}
}
