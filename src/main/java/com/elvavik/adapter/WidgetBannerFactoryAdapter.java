/*
 * Feeds an app-widget collection view with banner rows built from recommended events. onCreate
 * copies at most the first 30 events from the database's recommended list into mItems, and
 * getCount and getViewAt read that list. getRemoteView builds each row with the event's title, its
 * formatted start date, an image and a click fill-in intent carrying the event id.
 * onDataSetChanged leaves the list as it is, and onDestroy empties it.
 */
package com.elvavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.elvavik.EventActivity;
import com.elvavik.R;
import com.elvavik.constant.Constants;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.object.EventStub;
import com.elvavik.util.HelpBot;
import com.elvavik.util.Print;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class WidgetBannerFactoryAdapter implements RemoteViewsService.RemoteViewsFactory {

    private Context mContext;
    private ArrayList<EventStub> mItems;

    public WidgetBannerFactoryAdapter(Context context){
        mContext = context;
        mItems = new ArrayList<>();
    }

    @Override
    public void onCreate() {
        ArrayList<EventStub> events = DatabaseHelper.getInstance(mContext).getRecommendedEvents();
        // Math.min caps the copy at 30, so a list of 12 yields 12 rows and a list of 45 yields its
        // first 30.
        for (int i = 0; i < Math.min(events.size(), 30); i++) {
            mItems.add(events.get(i));
        }
    }

    @Override
    public void onDataSetChanged() {

    }

    @Override
    public void onDestroy() {
        mItems.clear();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        EventStub event = mItems.get(position);
        // The artist stub is read for the log line, so this row's event must have one even when it
        // has a title.
        Print.log("Position " + position, event.getArtistStub().getName());
        return getRemoteView(event);
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, and hasStableIds returning true relies on mItems keeping
        // its order while shown.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    private RemoteViews getRemoteView(EventStub event) {
        RemoteViews remoteView = new RemoteViews(mContext.getPackageName(), R.layout.widget_banner_item_layout);

        // Falls back to the artist name when the event has no title.
        remoteView.setTextViewText(R.id.widget_banner_title, event.getTitle() != null ? event.getTitle() : event.getArtistStub().getName());
        remoteView.setTextViewText(R.id.widget_banner_desc, HelpBot.formatDatetime(event.getStartsAt(), Constants.DATE_FORMAT_DAY_OF_WEEK_WITH_YEAR));
        Intent clickIntent = new Intent(mContext, EventActivity.class);
        clickIntent.putExtra("event_id", event.getId());
        // Only the event_id extra is set here; the host merges this fill-in intent into the
        // collection's pending intent template when the image is tapped.
        remoteView.setOnClickFillInIntent(R.id.widget_banner_image, clickIntent);

        if (event.getImageId() > 0) {
            // loadImageSync blocks until the bitmap is loaded, which the factory's getViewAt may
            // do. Events without a positive image id get the bundled placeholder instead.
            remoteView.setImageViewBitmap(R.id.widget_banner_image, ImageLoader.getInstance().loadImageSync(String.format("http://photos.concerts.example/large/%s.jpeg", event.getImageId()), Constants.ACTIVITY_FEED_IMAGE_OPTIONS));
        } else {
            remoteView.setImageViewResource(R.id.widget_banner_image, R.drawable.placeholder_artist_big);
        }

        return remoteView;
    }
}
