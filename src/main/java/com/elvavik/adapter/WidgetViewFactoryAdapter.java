/*
 * Feeds an app-widget list with up to ten event rows, chosen by the widget type saved in
 * Preferences, followed by one "more" row. getItems maps the type to a database query and appends
 * the first ten results to mItems. onCreate calls it once, and onDataSetChanged clears the list
 * and calls it again. When the query yields nothing, it starts UpdateWidgetService instead and
 * leaves the list empty. getViewAt builds an event row for positions inside mItems and the more
 * row for the one extra position, and each row's click fill-in intent takes a fresh number from
 * mRandomNumber.
 */
package com.elvavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.elvavik.R;
import com.elvavik.constant.Constants;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.object.EventStub;
import com.elvavik.preferences.Preferences;
import com.elvavik.service.UpdateWidgetService;
import com.elvavik.util.HelpBot;
import com.elvavik.util.Print;
import com.elvavik.util.WidgetIntentHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Random;

public class WidgetViewFactoryAdapter implements RemoteViewsService.RemoteViewsFactory {

    private Context mContext;

    /** Data that loaded into the widget */
    private ArrayList<EventStub> mItems;

    /**
     * Counter embedded in fill-in intent actions; it starts at a random value in 0..9998 and rises
     * by one for each row built.
     */
    private int mRandomNumber;


    public WidgetViewFactoryAdapter(Context context){
        mContext = context;
        mItems = new ArrayList<>();

        mRandomNumber = new Random().nextInt(9999);
    }

    @Override
    public void onCreate() {
        getItems();
    }

    private void getItems() {
        String widgetType = Preferences.getInstance().getWidgetType();

        ArrayList<EventStub> events = null;
        // An unrecognised type returns early, leaving mItems empty, so getCount reports 0.
        switch (widgetType){
            case "widget_all":
                events = DatabaseHelper.getInstance(mContext).getAllLocalEvents();
                break;
            case "widget_recommended":
                events = DatabaseHelper.getInstance(mContext).getRecommendedEvents();
                break;
            case "widget_rsvps":
                events = DatabaseHelper.getInstance(mContext).getMyRsvps();
                break;
            case "widget_friends":
                events = DatabaseHelper.getInstance(mContext).getFriendEvents();
                break;
            case "widget_popular":
                events = DatabaseHelper.getInstance(mContext).getPopularEvents();
                break;
            case "widget_new":
                events = DatabaseHelper.getInstance(mContext).getJustAnnouncedEvents();
                break;
            default:
                return;
        }

        // A missing or empty result asks UpdateWidgetService for an update with widget_update_type
        // 3. Exceptions from startService are logged and not rethrown, so the factory still ends
        // with an empty list.
        if (events == null || events.isEmpty()) {
            try {
                Intent serviceIntent = new Intent(mContext, UpdateWidgetService.class);
                serviceIntent.putExtra("widget_update_type", 3);
                mContext.startService(serviceIntent);
            } catch (Exception e) {
                Print.exception(e);
            }
        } else {
            // Caps the rows at 10, so a result of 4 yields 4 rows and a result of 25 yields its
            // first 10.
            for (int i = 0; i < Math.min(events.size(), 10); i++) {
                mItems.add(events.get(i));
            }
        }
    }

    @Override
    public void onDataSetChanged() {
        // getItems only appends, so without this clear each refresh would add the same rows again.
        mItems.clear();
        getItems();
    }

    @Override
    public void onDestroy() {
        mItems.clear();
    }

    @Override
    public int getCount() {
        Print.log("get count", mItems.size());
        // One extra slot holds the more row only when there are events: 10 events give 11, none
        // give 0.
        return mItems.isEmpty() ? mItems.size() : mItems.size() + 1;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews rv;

        // Positions 0..size-1 map to events; position size, the last one counted, is the more row.
        if (position < mItems.size()) {
            EventStub event = mItems.get(position);
            rv = getRemoteView(event);
        } else {
            rv = getViewMoreView();
        }

        return rv;
    }

    private RemoteViews getViewMoreView() {
        RemoteViews rv = new RemoteViews(mContext.getPackageName(), R.layout.widget_listitem_more);

        Bundle bundle = new Bundle();

        // RSVP mode and the other modes put different pending_intent_class values into the extras,
        // and page_index comes from WidgetIntentHelper for the current type.
        if(Preferences.getInstance().getWidgetType().equals("widget_rsvps")) {
            bundle.putInt("pending_intent_class", 11);
        }else {
            bundle.putInt("pending_intent_class", 12);
        }

        Print.log("Index that is hopefully going to open", WidgetIntentHelper.getPageIndex(Preferences.getInstance().getWidgetType()));

        bundle.putInt("page_index", WidgetIntentHelper.getPageIndex(Preferences.getInstance().getWidgetType()));

        final Intent fillIntent = new Intent();
        fillIntent.putExtras(bundle);

        // Each call uses a new number, so the action and the data URI derived from it differ
        // between rows, and the intents are not equal under Intent.filterEquals.
        fillIntent.setAction("Widget Action " + String.valueOf(mRandomNumber++));
        // The data is the intent's own URI form, taken after the action is set, so it embeds that
        // action and any extras already added.
        final Uri data = Uri.parse(fillIntent.toUri(Intent.URI_INTENT_SCHEME));
        fillIntent.setData(data);
        rv.setOnClickFillInIntent(R.id.wli_button, fillIntent);

        return rv;
    }

    private RemoteViews getRemoteView(EventStub event) {
        RemoteViews rv = new RemoteViews(mContext.getPackageName(), R.layout.widget_listitem_event);


        //Image
        if(event.getImageId() > 0) {
            // Synchronous thumbnail load; events without a positive image id get the small bundled
            // placeholder instead.
            rv.setImageViewBitmap(R.id.wle_image, ImageLoader.getInstance().loadImageSync(String.format("http://photos.concerts.example/thumb/%s.jpeg", event.getImageId()), Constants.LIST_IMAGE_OPTIONS));
        } else {
            rv.setImageViewResource(R.id.wle_image, R.drawable.placeholder_artist_small_square);
        }

        //title: event title, or the artist name if there is none
        if (event.getTitle() != null) {
            rv.setTextViewText(R.id.wle_title, event.getTitle());
        } else {
            rv.setTextViewText(R.id.wle_title, event.getArtistStub().getName());
        }

        float venueTextSize = mContext.getResources().getDimension(R.dimen.smaller_listitem_subtitle_text_size);
        // getDimension returns pixels, hence COMPLEX_UNIT_PX.
        rv.setTextViewTextSize(R.id.wle_location, TypedValue.COMPLEX_UNIT_PX, venueTextSize);
        // The subtitle joins the short weekday date with the venue name and location, formatted
        // through the venue_location_format string.
        rv.setTextViewText(R.id.wle_location, HelpBot.formatDatetime(event.getStartsAt(), Constants.DATE_FORMAT_SHORT_DAY_OF_WEEK) + " @ " + mContext.getString(R.string.venue_location_format, event.getVenueStub().getName(), event.getVenueStub().getLocation()));


        //rsvp count
        String rsvpCountText = mContext.getResources().getQuantityString(R.plurals.rsvps, event.getRsvpCount(), NumberFormat.getInstance().format(event.getRsvpCount()));
        // getQuantityString picks the plural form from the raw count, while the shown number is
        // locale-formatted, so 1234 appears as "1,234" in an English locale.
        rv.setTextViewText(R.id.wle_rsvp_count, rsvpCountText);

        //going or maybe
        switch (event.getRsvpStatus()) {
            // Status 1 shows the badge_going drawable and 2 the badge_maybe drawable; any other
            // value hides the badge.
            case 1:
                rv.setViewVisibility(R.id.wle_badge, View.VISIBLE);
                rv.setImageViewResource(R.id.wle_badge, R.drawable.badge_going);
                break;
            case 2:
                rv.setViewVisibility(R.id.wle_badge, View.VISIBLE);
                rv.setImageViewResource(R.id.wle_badge, R.drawable.badge_maybe);
                break;
            default:
                rv.setViewVisibility(R.id.wle_badge, View.GONE);
                break;
        }

        //friends going
        rv.setViewVisibility(R.id.wle_friends_container, View.GONE);

        Bundle bundle = new Bundle();
        // Extras carry pending_intent_class 10, the event id and the page index. Here the action
        // and data are set before the extras are added, so the data URI does not embed them.
        bundle.putInt("pending_intent_class", 10);
        bundle.putInt("pending_intent_extra_int", event.getId());
        bundle.putInt("page_index", WidgetIntentHelper.getPageIndex(Preferences.getInstance().getWidgetType()));

        final Intent fillIntent = new Intent();

        fillIntent.setAction("Widget Action " + String.valueOf(mRandomNumber++));
        final Uri data = Uri.parse(fillIntent.toUri(Intent.URI_INTENT_SCHEME));
        fillIntent.setData(data);

        fillIntent.putExtras(bundle);

        rv.setOnClickFillInIntent(R.id.wle_root, fillIntent);


        return rv;
    }

    @Override
    public RemoteViews getLoadingView() {
        // The loading placeholder is an unfilled event row layout.
        return new RemoteViews(mContext.getPackageName(), R.layout.widget_listitem_event);
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts are in use: the event row and the more row.
        return 2;
    }

    @Override
    public long getItemId(int position) {
        // Position serves as the id for event rows and the more row alike.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

}
