package com.elvavik.library.core.database;

import android.net.Uri;

import unnamed.ProjectionColumn;

/**
 * The app's tables: each holds its table name, its content uri under DatabaseProvider.AUTHORITY
 * and its column names. Tables that clearAll empties implement BitTable.
 */
public final class Tables {

    public static final Uri BASE_URI = Uri.parse("content://" + DatabaseProvider.AUTHORITY);
    /**
     * A query on this uri runs its selection as raw SQL.
     */
    public static final Uri RAW_QUERY = Uri.withAppendedPath(BASE_URI, "raw");

    private Tables() {
    }

    /**
     * Marks the tables that clearAll empties.
     */
    public interface BitTable {
    }

    public static final class Artists implements BitTable {
        public static final String TABLE_NAME = "artists";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "artists");
    }

    public static final class Events implements BitTable {
        public static final String TABLE_NAME = "events";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "events");
    }

    public static final class Venues implements BitTable {
        public static final String TABLE_NAME = "venues";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "venues");
    }

    public static final class Lineups implements BitTable {
        public static final String TABLE_NAME = "lineups";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "lineups");
    }

    public static final class Tickets implements BitTable {
        public static final String TABLE_NAME = "tickets";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "tickets");
    }

    public static final class SimilarArtists implements BitTable {
        public static final String TABLE_NAME = "similar_artists";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "similar_artists");
    }

    public static final class States implements BitTable {
        public static final String TABLE_NAME = "states";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "states");
    }

    public static final class Countries implements BitTable {
        public static final String TABLE_NAME = "countries";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "countries");
    }

    public static final class Trackers implements BitTable {
        public static final String TABLE_NAME = "trackers";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "trackers");
    }

    public static final class VenueTrackers implements BitTable {
        public static final String TABLE_NAME = "venue_trackers";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "venue_trackers");
    }

    public static final class Attendees implements BitTable {
        public static final String TABLE_NAME = "attendees";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "attendees");
    }

    public static final class Users implements BitTable {
        public static final String TABLE_NAME = "users";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "users");
    }

    public static final class Friends implements BitTable {
        public static final String TABLE_NAME = "friends";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "friends");
    }

    public static final class ArtistStubs implements BitTable {
        public static final String TABLE_NAME = "artist_stubs";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "artist_stubs");
    }

    public static final class EventStubs implements BitTable {
        public static final String TABLE_NAME = "event_stubs";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "event_stubs");
    }

    public static final class VenueStubs implements BitTable {
        public static final String TABLE_NAME = "venue_stubs";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "venue_stubs");
    }

    public static final class ActivityFeedItems implements BitTable {
        public static final String TABLE_NAME = "activity_feed_items";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "activity_feed_items");
    }

    public static final class ActivityFeedObjects implements BitTable {
        public static final String TABLE_NAME = "activity_feed_objects";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "activity_feed_objects");
    }

    public static final class ActivityFeedActors implements BitTable {
        public static final String TABLE_NAME = "activity_feed_actors";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "activity_feed_actors");
    }

    public static final class EventMap implements BitTable {
        public static final String TABLE_NAME = "event_map";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "event_map");
    }

    public static final class ActivityMap implements BitTable {
        public static final String TABLE_NAME = "activity_map";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "activity_map");
    }

    public static final class RecommendedArtists implements BitTable {
        public static final String TABLE_NAME = "recommended_artists";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "recommended_artists");
    }

    public static final class UserPosts implements BitTable {
        public static final String TABLE_NAME = "user_posts";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "user_posts");
    }

    public static final class Posts {
        public static final String TABLE_NAME = "user_posts";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "user_posts");
    }

    public static final class PaymentMethods implements BitTable {
        public static final String TABLE_NAME = "payment_methods";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "payment_methods");
    }

    public static final class Purchases implements BitTable {
        public static final String TABLE_NAME = "purchases";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "purchases");
    }

    public static final class ActivityFeedGroups implements BitTable {
        public static final String TABLE_NAME = "activity_feed_groups";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "activity_feed_groups");
    }

    public static final class ActivityFeedGroupItems implements BitTable {
        public static final String TABLE_NAME = "activity_feed_group_items";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "activity_feed_group_items");
    }

    public static final class Genres implements BitTable {
        public static final String TABLE_NAME = "genres";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "genres");
    }

    public static final class PastLocations implements BitTable {
        public static final String TABLE_NAME = "past_locations";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "past_locations");
    }

    public static final class EventFeeds implements BitTable {
        public static final String TABLE_NAME = "event_feeds";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "event_feeds");
    }

    public static final class UserFeeds implements BitTable {
        public static final String TABLE_NAME = "user_feeds";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "user_feeds");
    }

    public static final class Comments implements BitTable {
        public static final String TABLE_NAME = "comments";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "comments");
    }

    public static final class ArtistFeeds implements BitTable {
        public static final String TABLE_NAME = "artist_feeds";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "artist_feeds");
    }

    public static final class ArtistAboutInformationMap implements BitTable {
        public static final String TABLE_NAME = "artist_about_info";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "artist_about_info");
    }

    public static final class VenueDetails implements BitTable {
        public static final String TABLE_NAME = "venue_details";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "venue_details");
    }

    public static final class PlayMyCityRequests implements BitTable {
        public static final String TABLE_NAME = "play_my_city_requests";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "play_my_city_requests");
    }

    public static final class FeedEventStubs {
        public static final String TABLE_NAME = "event_stubs";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "feed_event_stubs");
    }

    public static final class FeedVenueStubs {
        public static final String TABLE_NAME = "venue_stubs";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "feed_venue_stubs");
    }

    public static final class FeedArtistStubs {
        public static final String TABLE_NAME = "artist_stubs";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "feed_artist_stubs");
    }

    public static final class PurchaseTickets {
        public static final String TABLE_NAME = "tickets";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "purchase_tickets");
    }

    public static final class Reviews implements BitTable {
        public static final String TABLE_NAME = "reviews";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "reviews");
    }

    public static final class FestivalStubs implements BitTable {
        public static final String TABLE_NAME = "festival_stubs";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "festival_stubs");
    }

    public static final class SubscriptionChannels implements BitTable {
        public static final String TABLE_NAME = "subscription_channels";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "subscription_channels");
    }

    public static final class SubscriptionOffers implements BitTable {
        public static final String TABLE_NAME = "subscription_offers";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "subscription_offers");
    }

    public static final class FestivalTracking {
        public static final String TABLE_NAME = "festival_tracking";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "festival_tracking");
    }

    public static final class EventFestivalMappings {
        public static final String TABLE_NAME = "event_festival_mapping";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "event_festival_mapping");
    }

    public static final class SubscriptionPlans {
        public static final String TABLE_NAME = "subscription_plans";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "subscription_plans");
    }

    public static final class SubscriptionPurchases {
        public static final String TABLE_NAME = "subscription_purchases";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "subscription_purchases");
    }

    public static final class PpvAccesses {
        public static final String TABLE_NAME = "ppv_accesses";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "ppv_accesses");
    }

}
