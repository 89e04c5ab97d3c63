/*
 * Binds one notification row in a RecyclerView: the constructor caches the row's views and, for
 * card layouts, adjusts the inner container, and buildItem fills in the relative timestamp, actor
 * image, divider and click handling for an ActivityFeedItem. buildItem hands the text to
 * buildMessage, which maps the item's description key to a numeric message type and then to a
 * formatted string resource. For event announcements it also calls getReason, which depends on the
 * user's RSVP status. A click opens SingleFeedItemActivity for the item, or for the liked item
 * when the verb is a like.
 */
package com.elvavik.viewholder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavik.R;
import com.elvavik.SingleFeedItemActivity;
import com.elvavik.base.BaseActivity;
import com.elvavik.object.ActivityFeedItem;
import com.elvavik.util.HelpBot;
import com.elvavik.util.Print;

public class NotificationsItemViewHolder extends RecyclerView.ViewHolder
{
	/**
	 * Looked up once in the constructor, so rebinding a recycled row only sets their contents.
	 */
	private TextView mTimestamp, mMessage;
	private ImageView mImage;
	private View mBreakline;
	
	// Base Activity
	private BaseActivity mActivity;
	
	/**
	 * The activity supplies string resources, colours, image loading, analytics and the context
	 * for launching activities, and is held for the holder's lifetime.
	 */
	public NotificationsItemViewHolder (BaseActivity myActivity, View itemView)
	{
		super(itemView);
		
		// Base
		mActivity = myActivity;
		
		// Views
		mTimestamp = (TextView)itemView.findViewById(R.id.ln_time);
		mMessage = (TextView)itemView.findViewById(R.id.ln_message);
		mImage = (ImageView)itemView.findViewById(R.id.ln_image);
		mBreakline = itemView.findViewById(R.id.breakline);
		
		// In a card layout the inner container is made transparent so the card's own background
		// shows. It is also made non-clickable so touches reach the item view's click listener set
		// in buildItem.
		if (itemView instanceof CardView)
		{
			RelativeLayout vg = (RelativeLayout)itemView.findViewById(R.id.ln_container);
			vg.setBackgroundColor(ContextCompat.getColor(mActivity, android.R.color.transparent));
			vg.setClickable(false);
		}
	}
	
	/**
	 * lastItem hides the divider under the row. Each bind replaces the item view's click listener,
	 * so the handler always refers to the most recently bound item.
	 */
	public void buildItem (final ActivityFeedItem item, final boolean lastItem)
	{
		// Timestamp
		mTimestamp.setText(DateUtils.getRelativeTimeSpanString(HelpBot.convertDatetimeToMillis(item.getDatetime()), 
				System.currentTimeMillis(), 0L, 0));
		
		// Image
		String imageUrl = item.getActor().getActorImageUrl(true);
		
		// A null URL falls back to the overload that takes only the placeholder drawable.
		if (imageUrl != null)
			mActivity.displayPersonImage(imageUrl, R.drawable.user_placeholder, mImage);
		else
			mActivity.displayPersonImage(R.drawable.user_placeholder, mImage);
		
		// Build Message
		buildMessage(item);
		
		// Breakline
		if (lastItem)
			mBreakline.setVisibility(View.GONE);
		else
			mBreakline.setVisibility(View.VISIBLE);
		
		// Click Listeners
		itemView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Analytics
				mActivity.getAnalyticsHelper().trackEvent("Notification Click");
				
				// Go to single feed item
				Intent feed_item_intent = new Intent(mActivity, SingleFeedItemActivity.class);
				
				try
				{
					// For a like, the liked item's id is sent so the liked activity is opened;
					// every other verb sends this item's own id. A null verb or missing object
					// throws here and is caught below, so no activity is started, although the
					// analytics event has already been tracked.
					feed_item_intent.putExtra("activity_id", (item.getVerb().equals("like") ?
							item.getObject().getLikedItem().getId() : item.getId()));
					feed_item_intent.putExtra("custom_transition", true);
					
					Bundle bndlAnimation = ActivityOptionsCompat.makeCustomAnimation
	                        (mActivity, R.anim.slide_from_right, R.anim.shrink_into_background).toBundle();
					mActivity.startActivity(feed_item_intent, bndlAnimation);
				}
				catch (Exception ex)
				{
					// Any failure while reading the item or starting the activity is printed and
					// swallowed, leaving the user on the current screen.
					Print.exception(ex);
				}
			}
		});
	}
	
	/**
	 * Works in two steps: the description key selects a message type from 0 to 17, and that type
	 * picks the string resource and its format arguments. An unknown key reaches the default
	 * branch and clears the text. A missing actor, object or stub while formatting throws, and the
	 * catch at the end logs it and also clears the text, so the row never keeps an earlier item's
	 * message in those cases.
	 */
	private void buildMessage (final ActivityFeedItem item)
	{
		try
		{
			// -1 means no key matched and leads to the default branch of the second switch.
			int messageType = -1;
			
			// A switch on a String compares with equals on the key, so a null key throws
			// NullPointerException, which the outer catch turns into an empty message.
			switch (item.getDescriptionKey())
			{
				case "rated_event":
					messageType = 1;
					break;
				case "rsvp_going":
					messageType = 2;
					break;
				case "rsvp_maybe":
					messageType = 3;
					break;
				case "commented":
					messageType = 4;
					break;
				case "tracked":
					messageType = 5;
					break;
				case "just_announced":
					messageType = 6;
					break;
				case "playing_tomorrow":
					messageType = 7;
					break;
				case "on_sale_tomorrow":
					messageType = 8;
					break;
				case "playing_today":
					messageType = 9;
					break;
				case "on_sale_today":
					messageType = 10;
					break;
				case "next_month":
					messageType = 11;
					break;
				case "this_weekend":
					messageType = 12;
					break;
				case "next_week":
					messageType = 13;
					break;
				case "shared":
					messageType = 14;
					break;
				case "posted":
					messageType = 15;
					break;
				case "watched_trailer":
					messageType = 16;
					break;
				case "posted_trailer":
					messageType = 17;
					break;
				// Listed last here but mapped to 0, the first case of the second switch.
				case "likes_your_activity":
					messageType = 0;
					break;
			}
			
			switch (messageType)
			{
				case 0: // resource: "likes_your_activity"
					mMessage.setText(mActivity.getString
							(R.string.notification_likes_your_activity,
									item.getActor().getActorName(), 
									item.getLikedActivityTypeFormatted(mActivity)));
					break;
				
				// Rated events take a third argument, the star text that HelpBot.getStars builds
				// from the item.
				case 1: // resource: "rated_event"
					mMessage.setText(mActivity.getString
							(R.string.notification_rated_event,
									item.getActor().getActorName(),
									item.getObject().getEventStub().getFormattedTitle(mActivity),
									HelpBot.getStars(mActivity, item)));
					break;
					
				case 2: // resource: "rsvp_going"
					mMessage.setText(mActivity.getString
							(R.string.notification_rsvp_going,
									item.getActor().getActorName(),
									item.getObject().getEventStub().getFormattedTitle(mActivity)));
					break;
				
				case 3: // resource: "rsvp_maybe"
					mMessage.setText(mActivity.getString
							(R.string.notification_rsvp_maybe,
									item.getActor().getActorName(),
									item.getObject().getEventStub().getFormattedTitle(mActivity)));
					break;
					
				case 4: // resource: "commented"
					mMessage.setText(mActivity.getString
							(R.string.notification_commented,
									item.getActor().getActorName(),
									item.getObject().getEventStub().getFormattedTitle(mActivity)));
					break;
					
				// Text is written only when the verb is user_tracking, and the tracked party is
				// the localised "you" string.
				case 5: // resource: "tracked"
					if (item.getVerb().equals("user_tracking"))
					{
						mMessage.setText(mActivity.getString
								(R.string.notification_tracked, 
										item.getActor().getActorName(),
										mActivity.getString(R.string.you)));
					}
					break;
					
				case 6: // resource: "just_announced"
					mMessage.setText(mActivity.getString
							(R.string.notification_just_announced,
									item.getActor().getActorName(),
									item.getObject().getVenueStub().getName()));
					break;
					
				// Types 7 to 13 are announcement messages ending with getReason, so the same
				// template reads with or without an RSVP explanation. Types 8 and 10 name the
				// event title without an actor; the others name the actor and venue.
				case 7: // resource: "playing_tomorrow"
					mMessage.setText(mActivity.getString
							(R.string.notification_playing_tomorrow,
									item.getActor().getActorName(), 
									item.getObject().getVenueStub().getName(),
									getReason(item)));
					break;
					
				case 8: // resource: "on_sale_tomorrow"
					mMessage.setText(mActivity.getString
							(R.string.notification_on_sale_tomorrow,
									item.getObject().getEventStub().getFormattedTitle(mActivity), getReason(item)));
					break;
					
				case 9: // resource: "playing_today"
					mMessage.setText(mActivity.getString
							(R.string.notification_playing_today,
									item.getActor().getActorName(), 
									item.getObject().getVenueStub().getName(),
									getReason(item)));
					break;
					
				case 10: // resource: "on_sale_today"
					mMessage.setText(mActivity.getString
							(R.string.notification_on_sale_today,
									item.getObject().getEventStub().getFormattedTitle(mActivity), getReason(item)));
					break;
					
				case 11: // resource: "next_month"
					mMessage.setText(mActivity.getString
							(R.string.notification_next_month,
									item.getActor().getActorName(),
									item.getObject().getVenueStub().getName(),
									getReason(item)));
					break;
					
				case 12: // resource: "this_weekend"
					mMessage.setText(mActivity.getString
							(R.string.notification_this_weekend,
									item.getActor().getActorName(),
									item.getObject().getVenueStub().getName(),
									getReason(item)));
					break;
					
				case 13: // resource: "next_week"
					mMessage.setText(mActivity.getString
							(R.string.notification_next_week,
									item.getActor().getActorName(),
									item.getObject().getVenueStub().getName(),
									getReason(item)));
					break;
					
				// Shared also appends getReason, but names the event title instead of a venue.
				case 14: // resource: "shared"
					mMessage.setText(mActivity.getString
							(R.string.notification_shared,
									item.getActor().getActorName(),
									item.getObject().getEventStub().getFormattedTitle(mActivity),
									getReason(item)));
					break;
					
				case 15: // resource: "posted"
					mMessage.setText(mActivity.getString
							(R.string.notification_posted,
									item.getActor().getActorName()));
					break;
					
				case 16: // resource: "watched_trailer"
					mMessage.setText(mActivity.getString
							(R.string.notification_watched_trailer,
									item.getActor().getActorName(),
									item.getObject().getArtistStub().getName()));
					break;
					
				case 17: // resource: "posted_trailer"
					mMessage.setText(mActivity.getString
							(R.string.notification_posted_trailer,
									item.getActor().getActorName()));
					break;
					
				default:
					mMessage.setText("");
					break;
			}
		}
		catch (Exception ex)
		{
			Print.log(ex);
			mMessage.setText("");
		}
	}
	
	/**
	 * Returns the going or maybe explanation for the event's RSVP status. A null item, object or
	 * event stub, or any other status, yields an empty string, so the format argument is still
	 * supplied. For example, status 2 gives the maybe text and status 0 gives "".
	 */
	private String getReason (ActivityFeedItem item)
	{
		String reason = "";
		
		if (item != null && item.getObject() != null && item.getObject().getEventStub() != null)
		{
			// RSVP status: 1 = going, 2 = maybe
			switch (item.getObject().getEventStub().getRsvpStatus())
			{
				case 1:
					reason = mActivity.getString(R.string.notification_event_announcement_explanation_going);
					break;
					
				case 2:
					reason = mActivity.getString(R.string.notification_event_announcement_explanation_maybe);
					break;
			}
		}
		
		return reason;
	}
}
