/*
 * Constants only. Each nested class gives a table's TABLE_NAME, its CONTENT_URI (BASE_URI plus one
 * path segment) and the string names of its columns. Column strings repeat across tables (id,
 * media_id, status), so SQL that joins two tables must qualify them with the table name. Four
 * classes reuse another class's table name under a uri of their own and declare no columns. Posts
 * repeats UserPosts in full.
 */
package com.elvavik.library.core.database;

import android.net.Uri;

import unnamed.ProjectionColumn;

/**
 * The app's tables: each holds its table name, its content uri under DatabaseProvider.AUTHORITY
 * and its column names. Tables that clearAll empties implement BitTable.
 */
public final class Tables {

    /**
     * Every CONTENT_URI below appends one segment to this base. withAppendedPath takes the segment
     * as already encoded, and all segments here are plain lowercase words with underscores.
     */
    public static final Uri BASE_URI = Uri.parse("content://" + DatabaseProvider.AUTHORITY);
    /**
     * A query on this uri runs its selection as raw SQL.
     */
    public static final Uri RAW_QUERY = Uri.withAppendedPath(BASE_URI, "raw");

    /**
     * A private constructor, so the class is never instantiated.
     */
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
        @ProjectionColumn public static final String ID = "id";
        @ProjectionColumn public static final String NAME = "name";
        /**
         * on_tour, verified, tracker_count, score, media_id and tour_trailer_media_id also appear
         * in ArtistStubs, so a projection of only these names reads either table.
         */
        @ProjectionColumn public static final String ON_TOUR = "on_tour";
        @ProjectionColumn public static final String VERIFIED = "verified";
        @ProjectionColumn public static final String TRACKER_COUNT = "tracker_count";
        @ProjectionColumn public static final String SCORE = "score";
        @ProjectionColumn public static final String MEDIA_ID = "media_id";
        @ProjectionColumn public static final String TOUR_TRAILER_MEDIA_ID = "tour_trailer_media_id";
        @ProjectionColumn public static final String FORMATION = "formation";
        @ProjectionColumn public static final String BIO = "bio";
        @ProjectionColumn public static final String ACTIVE_SINCE = "active_since";
        @ProjectionColumn public static final String HOMETOWN = "hometown";
        @ProjectionColumn public static final String MEMBERS = "members";
        /**
         * members, genres and links are each one column per artist, not separate tables.
         */
        @ProjectionColumn public static final String GENRES = "genres";
        @ProjectionColumn public static final String LINKS = "links";
        @ProjectionColumn public static final String TESTING = "testing";
        @ProjectionColumn public static final String DEAD = "dead";
        @ProjectionColumn public static final String EXPIRATION_DATE = "expiration_date";
    }

    /**
     * Event records. venue_id and headline_artist_id hold ids that the Venues and Artists tables
     * also use as id.
     */
    public static final class Events implements BitTable {
        public static final String TABLE_NAME = "events";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "events");
        @ProjectionColumn public static final String ID = "id";
        @ProjectionColumn public static final String TITLE = "title";
        @ProjectionColumn public static final String DESCRIPTION = "description";
        @ProjectionColumn public static final String STARTS_AT = "starts_at";
        @ProjectionColumn public static final String ENDS_AT = "ends_at";
        @ProjectionColumn public static final String VENUE_ID = "venue_id";
        @ProjectionColumn public static final String MEDIA_ID = "media_id";
        @ProjectionColumn public static final String HEADLINE_ARTIST_ID = "headline_artist_id";
        @ProjectionColumn public static final String TOUR_TRAILER_MEDIA_ID = "tour_trailer_media_id";
        @ProjectionColumn public static final String RSVP_COUNT = "rsvp_count";
        @ProjectionColumn public static final String ON_SALE_DATETIME = "on_sale_datetime";
        @ProjectionColumn public static final String BUY_TICKETS_URL = "buy_tickets_url";
        @ProjectionColumn public static final String DISPLAY_TICKET_COUNT = "display_ticket_count";
        @ProjectionColumn public static final String PROMOTED = "promoted";
        @ProjectionColumn public static final String EVENT_EXPIRATION = "event_expiration";
        @ProjectionColumn public static final String ATTENDEES_LIST_EXPIRATION = "attendees_list_expiration";
        @ProjectionColumn public static final String DATETIME_DISPLAY_RULE = "datetime_display_rule";
        @ProjectionColumn public static final String TIMEZONE = "timezone";
        /**
         * Four streaming columns appear here and again below with a subscriber_ prefix. They are
         * separate columns, so reading one set never returns values from the other.
         */
        @ProjectionColumn public static final String STREAMING_EVENT = "streaming_event";
        @ProjectionColumn public static final String STREAMING_URL = "streaming_url";
        @ProjectionColumn public static final String STREAMING_SERVICE_NAME = "streaming_service_name";
        @ProjectionColumn public static final String STREAMING_SERVICE_LOGO = "streaming_service_logo";
        @ProjectionColumn public static final String STREAMING_SERVICE_TYPE = "streaming_service_type";
        @ProjectionColumn public static final String SUBSCRIPTION_CHANNEL = "subscription_channel";
        @ProjectionColumn public static final String SUBSCRIBER_STREAMING_SERVICE_TYPE = "subscriber_streaming_service_type";
        @ProjectionColumn public static final String SUBSCRIBER_STREAMING_URL = "subscriber_streaming_url";
        @ProjectionColumn public static final String SUBSCRIBER_STREAMING_SERVICE_NAME = "subscriber_streaming_service_name";
        @ProjectionColumn public static final String SUBSCRIBER_STREAMING_SERVICE_LOGO = "subscriber_streaming_service_logo";
        @ProjectionColumn public static final String ELVAVIK_TICKET = "elvavik_ticket";
    }

    /**
     * Venue records. Its phone column is phone_number, while VenueDetails names its own phone
     * column phone, so one projection does not fit both tables.
     */
    public static final class Venues implements BitTable {
        public static final String TABLE_NAME = "venues";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "venues");
        @ProjectionColumn public static final String ID = "id";
        @ProjectionColumn public static final String NAME = "name";
        @ProjectionColumn public static final String STREET_ADDRESS = "street_address";
        @ProjectionColumn public static final String CITY = "city";
        @ProjectionColumn public static final String REGION = "region";
        @ProjectionColumn public static final String COUNTRY = "country";
        @ProjectionColumn public static final String LOCATION = "location";
        @ProjectionColumn public static final String LATITUDE = "latitude";
        @ProjectionColumn public static final String LONGITUDE = "longitude";
        @ProjectionColumn public static final String POSTAL_CODE = "postal_code";
        @ProjectionColumn public static final String PHONE_NUMBER = "phone_number";
        @ProjectionColumn public static final String WEBSITE = "website";
        @ProjectionColumn public static final String VALID = "valid";
        @ProjectionColumn public static final String IS_PREMIUM = "is_premium";
    }

    /**
     * Holds pairs of artist_id and event_id, with no id column of its own.
     */
    public static final class Lineups implements BitTable {
        public static final String TABLE_NAME = "lineups";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "lineups");
        @ProjectionColumn public static final String ARTIST_ID = "artist_id";
        @ProjectionColumn public static final String EVENT_ID = "event_id";
    }

    /**
     * Ticket offers. It has both _id, the column name Android's CursorAdapter expects, and a
     * separate id.
     */
    public static final class Tickets implements BitTable {
        public static final String TABLE_NAME = "tickets";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "tickets");
        @ProjectionColumn public static final String _ID = "_id";
        @ProjectionColumn public static final String ID = "id";
        @ProjectionColumn public static final String LINK = "link";
        @ProjectionColumn public static final String OFFICIAL = "official";
        @ProjectionColumn public static final String IS_AFFILIATED = "is_affiliated";
        @ProjectionColumn public static final String TICKET_TYPE = "ticket_type";
        @ProjectionColumn public static final String TICKET_SELLER_NAME = "ticket_seller_name";
        @ProjectionColumn public static final String MIN_PRICE = "min_price";
        @ProjectionColumn public static final String MAX_PRICE = "max_price";
        @ProjectionColumn public static final String CURRENCY = "currency";
        /**
         * Both event_id and festival_id are columns, so a ticket row can carry either reference.
         */
        @ProjectionColumn public static final String EVENT_ID = "event_id";
        @ProjectionColumn public static final String FESTIVAL_ID = "festival_id";
        @ProjectionColumn public static final String EXTERNAL_EVENT_ID = "external_event_id";
        @ProjectionColumn public static final String TICKET_SELLER_LOGO = "ticket_seller_logo";
        @ProjectionColumn public static final String TICKET_SELLER_COLOR = "ticket_seller_color";
        @ProjectionColumn public static final String TRANSACTABLE = "transactable";
        @ProjectionColumn public static final String PRIORITY_INDEX = "priority_index";
        /**
         * comparison_min_price and comparison_max_price are separate columns from min_price and
         * max_price.
         */
        @ProjectionColumn public static final String COMPARISON_MIN_PRICE = "comparison_min_price";
        @ProjectionColumn public static final String COMPARISON_MAX_PRICE = "comparison_max_price";
    }

    /**
     * Holds pairs of artist ids plus a score, with no id column of its own.
     */
    public static final class SimilarArtists implements BitTable {
        public static final String TABLE_NAME = "similar_artists";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "similar_artists");
        @ProjectionColumn public static final String ARTIST_ID = "artist_id";
        @ProjectionColumn public static final String SIMILAR_ARTIST_ID = "similar_artist_id";
        @ProjectionColumn public static final String SCORE = "score";
    }

    /**
     * Has id, code, name and country_code.
     */
    public static final class States implements BitTable {
        public static final String TABLE_NAME = "states";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "states");
        @ProjectionColumn public static final String ID = "id";
        @ProjectionColumn public static final String CODE = "code";
        @ProjectionColumn public static final String NAME = "name";
        @ProjectionColumn public static final String COUNTRY_CODE = "country_code";
    }

    /**
     * Only name and code, with no id column.
     */
    public static final class Countries implements BitTable {
        public static final String TABLE_NAME = "countries";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "countries");
        @ProjectionColumn public static final String NAME = "name";
        @ProjectionColumn public static final String CODE = "code";
    }

    /**
     * Tracker rows for artists: tracker_id, artist_id and status.
     */
    public static final class Trackers implements BitTable {
        public static final String TABLE_NAME = "trackers";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "trackers");
        @ProjectionColumn public static final String TRACKER_ID = "tracker_id";
        @ProjectionColumn public static final String ARTIST_ID = "artist_id";
        @ProjectionColumn public static final String STATUS = "status";
    }

    /**
     * Same shape as Trackers, with venue_id in place of artist_id.
     */
    public static final class VenueTrackers implements BitTable {
        public static final String TABLE_NAME = "venue_trackers";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "venue_trackers");
        @ProjectionColumn public static final String TRACKER_ID = "tracker_id";
        @ProjectionColumn public static final String VENUE_ID = "venue_id";
        @ProjectionColumn public static final String STATUS = "status";
    }

    /**
     * attendee_id, event_id and status, with no id column of its own.
     */
    public static final class Attendees implements BitTable {
        public static final String TABLE_NAME = "attendees";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "attendees");
        @ProjectionColumn public static final String ATTENDEE_ID = "attendee_id";
        @ProjectionColumn public static final String EVENT_ID = "event_id";
        @ProjectionColumn public static final String STATUS = "status";
    }

    /**
     * User records. location is a single text column, unlike the split city and region columns of
     * the venue tables.
     */
    public static final class Users implements BitTable {
        public static final String TABLE_NAME = "users";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "users");
        @ProjectionColumn public static final String ID = "id";
        @ProjectionColumn public static final String FIRST_NAME = "first_name";
        @ProjectionColumn public static final String LAST_NAME = "last_name";
        @ProjectionColumn public static final String FACEBOOK_UID = "facebook_uid";
        @ProjectionColumn public static final String MEDIA_ID = "media_id";
        @ProjectionColumn public static final String LOCATION = "location";
    }

    /**
     * Only friend_user_id and status.
     */
    public static final class Friends implements BitTable {
        public static final String TABLE_NAME = "friends";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "friends");
        @ProjectionColumn public static final String FRIEND_USER_ID = "friend_user_id";
        @ProjectionColumn public static final String STATUS = "status";
    }

    /**
     * Shorter artist rows. Compared with Artists, this adds source and omits the long-text
     * columns.
     */
    public static final class ArtistStubs implements BitTable {
        public static final String TABLE_NAME = "artist_stubs";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "artist_stubs");
        @ProjectionColumn public static final String ID = "id";
        @ProjectionColumn public static final String NAME = "name";
        @ProjectionColumn public static final String MEDIA_ID = "media_id";
        @ProjectionColumn public static final String SCORE = "score";
        @ProjectionColumn public static final String ON_TOUR = "on_tour";
        @ProjectionColumn public static final String VERIFIED = "verified";
        @ProjectionColumn public static final String SOURCE = "source";
        @ProjectionColumn public static final String TOUR_TRAILER_MEDIA_ID = "tour_trailer_media_id";
        @ProjectionColumn public static final String TRACKER_COUNT = "tracker_count";
    }

    /**
     * Shorter event rows. Compared with Events, this adds announced_at, festival_id, artist_id,
     * based_on and event_calendar_uri.
     */
    public static final class EventStubs implements BitTable {
        public static final String TABLE_NAME = "event_stubs";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "event_stubs");
        @ProjectionColumn public static final String ID = "id";
        @ProjectionColumn public static final String TITLE = "title";
        @ProjectionColumn public static final String STARTS_AT = "starts_at";
        @ProjectionColumn public static final String ANNOUNCED_AT = "announced_at";
        @ProjectionColumn public static final String MEDIA_ID = "media_id";
        @ProjectionColumn public static final String VENUE_ID = "venue_id";
        @ProjectionColumn public static final String FESTIVAL_ID = "festival_id";
        @ProjectionColumn public static final String ARTIST_ID = "artist_id";
        @ProjectionColumn public static final String BASED_ON = "based_on";
        @ProjectionColumn public static final String RSVP_COUNT = "rsvp_count";
        @ProjectionColumn public static final String PROMOTED = "promoted";
        @ProjectionColumn public static final String EVENT_CALENDAR_URI = "event_calendar_uri";
        @ProjectionColumn public static final String ENDS_AT = "ends_at";
        @ProjectionColumn public static final String DATETIME_DISPLAY_RULE = "datetime_display_rule";
        @ProjectionColumn public static final String TIMEZONE = "timezone";
        @ProjectionColumn public static final String STREAMING_EVENT = "streaming_event";
        @ProjectionColumn public static final String SUBSCRIPTION_CHANNEL = "subscription_channel";
    }

    /**
     * Shorter venue rows, with source and favorite columns that Venues lacks.
     */
    public static final class VenueStubs implements BitTable {
        public static final String TABLE_NAME = "venue_stubs";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "venue_stubs");
        @ProjectionColumn public static final String ID = "id";
        @ProjectionColumn public static final String NAME = "name";
        @ProjectionColumn public static final String LOCATION = "location";
        @ProjectionColumn public static final String LATITUDE = "latitude";
        @ProjectionColumn public static final String LONGITUDE = "longitude";
        @ProjectionColumn public static final String MEDIA_ID = "media_id";
        @ProjectionColumn public static final String TRACKER_COUNT = "tracker_count";
        @ProjectionColumn public static final String SOURCE = "source";
        @ProjectionColumn public static final String FAVORITE = "favorite";
    }

    /**
     * Feed entries. like_count, comment_count and is_liked use the same column names as Reviews.
     */
    public static final class ActivityFeedItems implements BitTable {
        public static final String TABLE_NAME = "activity_feed_items";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "activity_feed_items");
        @ProjectionColumn public static final String ID = "id";
        @ProjectionColumn public static final String VERB = "verb";
        @ProjectionColumn public static final String CATEGORY = "category";
        @ProjectionColumn public static final String DESCRIPTION_KEY = "description_key";
        @ProjectionColumn public static final String TIMESTAMP = "timestamp";
        @ProjectionColumn public static final String LIKE_COUNT = "like_count";
        @ProjectionColumn public static final String COMMENT_COUNT = "comment_count";
        @ProjectionColumn public static final String IS_LIKED = "is_liked";
        /**
         * stream_id is a column name separate from id. The feed tables store their newest and
         * oldest values under newest_stream_id and oldest_stream_id.
         */
        @ProjectionColumn public static final String STREAM_ID = "stream_id";
        @ProjectionColumn public static final String SEEN = "seen";
    }

    /**
     * Holds one column per kind of object id (artist, event, venue, activity, user) plus place
     * columns, all in one row keyed by activity_id.
     */
    public static final class ActivityFeedObjects implements BitTable {
        public static final String TABLE_NAME = "activity_feed_objects";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "activity_feed_objects");
        @ProjectionColumn public static final String ID = "id";
        @ProjectionColumn public static final String ACTIVITY_ID = "activity_id";
        @ProjectionColumn public static final String OBJECT_ARTIST_ID = "object_artist_id";
        @ProjectionColumn public static final String OBJECT_EVENT_ID = "object_event_id";
        @ProjectionColumn public static final String OBJECT_VENUE_ID = "object_venue_id";
        @ProjectionColumn public static final String OBJECT_ACTIVITY_ID = "object_activity_id";
        @ProjectionColumn public static final String OBJECT_USER_ID = "object_user_id";
        @ProjectionColumn public static final String TOUR_TRAILER_MEDIA_ID = "tour_trailer_media_id";
        @ProjectionColumn public static final String SPOTIFY_URI = "spotify_uri";
        @ProjectionColumn public static final String OBJECT_PLACE_LOCATION = "object_place_location";
        @ProjectionColumn public static final String OBJECT_PLACE_LATITUDE = "object_place_latitude";
        @ProjectionColumn public static final String OBJECT_PLACE_LONGITUDE = "object_place_longitude";
    }

    /**
     * Has an artist id column and a user id column for the actor, with activity_id linking the row
     * to a feed entry.
     */
    public static final class ActivityFeedActors implements BitTable {
        public static final String TABLE_NAME = "activity_feed_actors";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "activity_feed_actors");
        @ProjectionColumn public static final String ID = "id";
        @ProjectionColumn public static final String ACTIVITY_ID = "activity_id";
        @ProjectionColumn public static final String ACTOR_ARTIST_ID = "actor_artist_id";
        @ProjectionColumn public static final String ACTOR_USER_ID = "actor_user_id";
    }

    /**
     * Holds pairs of event_id and list_name, with no id column.
     */
    public static final class EventMap implements BitTable {
        public static final String TABLE_NAME = "event_map";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "event_map");
        @ProjectionColumn public static final String EVENT_ID = "event_id";
        @ProjectionColumn public static final String LIST_NAME = "list_name";
    }

    /**
     * Holds pairs of group_id and list_name, the same shape as EventMap with a group id in place
     * of an event id.
     */
    public static final class ActivityMap implements BitTable {
        public static final String TABLE_NAME = "activity_map";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "activity_map");
        @ProjectionColumn public static final String GROUP_ID = "group_id";
        @ProjectionColumn public static final String LIST_NAME = "list_name";
    }

    /**
     * id, artist_id and based_on.
     */
    public static final class RecommendedArtists implements BitTable {
        public static final String TABLE_NAME = "recommended_artists";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "recommended_artists");
        @ProjectionColumn public static final String ID = "id";
        @ProjectionColumn public static final String ARTIST_ID = "artist_id";
        @ProjectionColumn public static final String BASED_ON = "based_on";
    }

    /**
     * Post rows with _id, activity_id, message, rating and media_id. Reviews uses the same last
     * four names.
     */
    public static final class UserPosts implements BitTable {
        public static final String TABLE_NAME = "user_posts";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "user_posts");
        @ProjectionColumn public static final String _ID = "_id";
        @ProjectionColumn public static final String ACTIVITY_ID = "activity_id";
        @ProjectionColumn public static final String MESSAGE = "message";
        @ProjectionColumn public static final String RATING = "rating";
        @ProjectionColumn public static final String MEDIA_ID = "media_id";
    }

    /**
     * The same table name, uri and columns as UserPosts, but without the BitTable marker. The
     * marker is present on UserPosts for that table.
     */
    public static final class Posts {
        public static final String TABLE_NAME = "user_posts";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "user_posts");
        @ProjectionColumn public static final String _ID = "_id";
        @ProjectionColumn public static final String ACTIVITY_ID = "activity_id";
        @ProjectionColumn public static final String MESSAGE = "message";
        @ProjectionColumn public static final String RATING = "rating";
        @ProjectionColumn public static final String MEDIA_ID = "media_id";
    }

    /**
     * Stored payment cards. card_is_encrypted and is_encrypted are two separate flag columns.
     */
    public static final class PaymentMethods implements BitTable {
        public static final String TABLE_NAME = "payment_methods";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "payment_methods");
        @ProjectionColumn public static final String _ID = "_id";
        @ProjectionColumn public static final String CARD_NUMBER = "card_number";
        @ProjectionColumn public static final String LAST_4_DIGITS = "last_4_digits";
        @ProjectionColumn public static final String CARD_TYPE = "card_type";
        @ProjectionColumn public static final String CARDHOLDER_NAME = "cardholder_name";
        @ProjectionColumn public static final String EXPIRATION = "expiration";
        @ProjectionColumn public static final String BILLING_ADDRESS_POSTAL_CODE = "billing_address_postal_code";
        @ProjectionColumn public static final String CARD_IS_ENCRYPTED = "card_is_encrypted";
        @ProjectionColumn public static final String IS_ENCRYPTED = "is_encrypted";
        @ProjectionColumn public static final String CREATION_TIME = "creation_time";
        /**
         * decrypt_tries_count is an integer count held per row, alongside creation_time.
         */
        @ProjectionColumn public static final String DECRYPT_TRIES_COUNT = "decrypt_tries_count";
        /**
         * The billing address is split into lines, city, region and country, plus a postal code
         * column declared above.
         */
        @ProjectionColumn public static final String BILLING_ADDRESS_LINE_1 = "billing_address_line_1";
        @ProjectionColumn public static final String BILLING_ADDRESS_LINE_2 = "billing_address_line_2";
        @ProjectionColumn public static final String BILLING_ADDRESS_CITY = "billing_address_city";
        @ProjectionColumn public static final String BILLING_ADDRESS_REGION = "billing_address_region";
        @ProjectionColumn public static final String BILLING_ADDRESS_COUNTRY = "billing_address_country";
        @ProjectionColumn public static final String BILLING_PHONE_NUMBER = "billing_phone_number";
    }

    /**
     * Purchase records. event_id and ticket_id are both columns. upload_pending is held per row.
     */
    public static final class Purchases implements BitTable {
        public static final String TABLE_NAME = "purchases";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "purchases");
        @ProjectionColumn public static final String ID = "id";
        @ProjectionColumn public static final String PURCHASED_AT = "purchased_at";
        @ProjectionColumn public static final String ORDER_NUMBER = "order_number";
        @ProjectionColumn public static final String ORDER_TOKEN = "order_token";
        @ProjectionColumn public static final String QUANTITY = "quantity";
        @ProjectionColumn public static final String TOTAL_PRICE = "total_price";
        @ProjectionColumn public static final String PRICE = "price";
        @ProjectionColumn public static final String CURRENCY_CODE = "currency_code";
        @ProjectionColumn public static final String ORDER_EMAIL = "order_email";
        @ProjectionColumn public static final String PAYMENT_METHOD = "payment_method";
        @ProjectionColumn public static final String EVENT_ID = "event_id";
        @ProjectionColumn public static final String TICKET_ID = "ticket_id";
        @ProjectionColumn public static final String UPLOAD_PENDING = "upload_pending";
        @ProjectionColumn public static final String ORDER_URL = "order_url";
        /**
         * order_tickets and scan_codes are each a single column per purchase.
         */
        @ProjectionColumn public static final String ORDER_TICKETS = "order_tickets";
        @ProjectionColumn public static final String SCAN_CODES = "scan_codes";
        @ProjectionColumn public static final String VENDOR_EVENT_TITLE = "vendor_event_title";
        @ProjectionColumn public static final String VENDOR_EVENT_IMAGE_URL = "vendor_event_image_url";
        @ProjectionColumn public static final String SOURCE = "source";
        @ProjectionColumn public static final String ORDER_APP_LINK = "order_app_link";
    }

    /**
     * _id, group_id and verb.
     */
    public static final class ActivityFeedGroups implements BitTable {
        public static final String TABLE_NAME = "activity_feed_groups";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "activity_feed_groups");
        @ProjectionColumn public static final String _ID = "_id";
        @ProjectionColumn public static final String GROUP_ID = "group_id";
        @ProjectionColumn public static final String VERB = "verb";
    }

    /**
     * Pairs a group_id with an activity_feed_item_id, each under its own _id.
     */
    public static final class ActivityFeedGroupItems implements BitTable {
        public static final String TABLE_NAME = "activity_feed_group_items";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "activity_feed_group_items");
        @ProjectionColumn public static final String _ID = "_id";
        @ProjectionColumn public static final String GROUP_ID = "group_id";
        @ProjectionColumn public static final String ACTIVITY_FEED_ITEM_ID = "activity_feed_item_id";
    }

    /**
     * Has _id and slug, with several name and media columns.
     */
    public static final class Genres implements BitTable {
        public static final String TABLE_NAME = "genres";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "genres");
        @ProjectionColumn public static final String _ID = "_id";
        @ProjectionColumn public static final String SLUG = "slug";
        @ProjectionColumn public static final String DISPLAY_NAME = "display_name";
        @ProjectionColumn public static final String SHORT_NAME = "short_name";
        @ProjectionColumn public static final String ICON_ASSET_NAME = "icon_asset_name";
        @ProjectionColumn public static final String MEDIA_ID = "media_id";
        @ProjectionColumn public static final String BANNER_MEDIA_ID = "banner_media_id";
        @ProjectionColumn public static final String PROFILE_DEFAULT_MEDIA_ID = "profile_default_media_id";
    }

    /**
     * _id, a display name, coordinates and split city, region and country columns.
     */
    public static final class PastLocations implements BitTable {
        public static final String TABLE_NAME = "past_locations";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "past_locations");
        @ProjectionColumn public static final String _ID = "_id";
        @ProjectionColumn public static final String NAME = "name";
        @ProjectionColumn public static final String LATITUDE = "latitude";
        @ProjectionColumn public static final String LONGITUDE = "longitude";
        @ProjectionColumn public static final String CITY = "city";
        @ProjectionColumn public static final String REGION = "region";
        @ProjectionColumn public static final String COUNTRY = "country";
    }

    /**
     * Paging state per feed: has_more plus the newest and oldest stream ids. UserFeeds and
     * ArtistFeeds use the same four column names, so one projection reads all three.
     */
    public static final class EventFeeds implements BitTable {
        public static final String TABLE_NAME = "event_feeds";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "event_feeds");
        @ProjectionColumn public static final String ID = "id";
        @ProjectionColumn public static final String HAS_MORE = "has_more";
        @ProjectionColumn public static final String NEWEST_STREAM_ID = "newest_stream_id";
        @ProjectionColumn public static final String OLDEST_STREAM_ID = "oldest_stream_id";
    }

    /**
     * Same four columns as EventFeeds, kept in a table of its own.
     */
    public static final class UserFeeds implements BitTable {
        public static final String TABLE_NAME = "user_feeds";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "user_feeds");
        @ProjectionColumn public static final String ID = "id";
        @ProjectionColumn public static final String HAS_MORE = "has_more";
        @ProjectionColumn public static final String NEWEST_STREAM_ID = "newest_stream_id";
        @ProjectionColumn public static final String OLDEST_STREAM_ID = "oldest_stream_id";
    }

    /**
     * Comment rows. Each carries activity_id, the same column name the feed and post tables use.
     */
    public static final class Comments implements BitTable {
        public static final String TABLE_NAME = "comments";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "comments");
        @ProjectionColumn public static final String ID = "id";
        @ProjectionColumn public static final String MEDIA_ID = "media_id";
        @ProjectionColumn public static final String MESSAGE = "message";
        @ProjectionColumn public static final String USER_ID = "user_id";
        @ProjectionColumn public static final String TIMESTAMP = "timestamp";
        @ProjectionColumn public static final String ACTIVITY_ID = "activity_id";
    }

    /**
     * Same four columns as EventFeeds and UserFeeds.
     */
    public static final class ArtistFeeds implements BitTable {
        public static final String TABLE_NAME = "artist_feeds";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "artist_feeds");
        @ProjectionColumn public static final String ID = "id";
        @ProjectionColumn public static final String HAS_MORE = "has_more";
        @ProjectionColumn public static final String NEWEST_STREAM_ID = "newest_stream_id";
        @ProjectionColumn public static final String OLDEST_STREAM_ID = "oldest_stream_id";
    }

    /**
     * The table name artist_about_info differs from the class name, so use TABLE_NAME rather than
     * a name derived from the class.
     */
    public static final class ArtistAboutInformationMap implements BitTable {
        public static final String TABLE_NAME = "artist_about_info";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "artist_about_info");
        @ProjectionColumn public static final String ARTIST_ID = "artist_id";
        @ProjectionColumn public static final String MEDIA = "media";
    }

    /**
     * Fuller venue rows than Venues. The phone column here is phone, not phone_number, and email,
     * capacity and rule columns exist only in this table.
     */
    public static final class VenueDetails implements BitTable {
        public static final String TABLE_NAME = "venue_details";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "venue_details");
        @ProjectionColumn public static final String ID = "id";
        @ProjectionColumn public static final String MEDIA_ID = "media_id";
        @ProjectionColumn public static final String VERIFIED = "verified";
        @ProjectionColumn public static final String TRACKER_COUNT = "tracker_count";
        @ProjectionColumn public static final String NAME = "name";
        @ProjectionColumn public static final String STREET_ADDRESS = "street_address";
        @ProjectionColumn public static final String CITY = "city";
        @ProjectionColumn public static final String REGION = "region";
        @ProjectionColumn public static final String COUNTRY = "country";
        @ProjectionColumn public static final String POSTAL_CODE = "postal_code";
        @ProjectionColumn public static final String LATITUDE = "latitude";
        @ProjectionColumn public static final String LONGITUDE = "longitude";
        @ProjectionColumn public static final String PHONE = "phone";
        @ProjectionColumn public static final String EMAIL = "email";
        @ProjectionColumn public static final String AGE_REQUIREMENT = "age_requirement";
        @ProjectionColumn public static final String GENERAL_RULES = "general_rules";
        @ProjectionColumn public static final String PARKING = "parking";
        @ProjectionColumn public static final String ACCESSIBILITY = "accessibility";
        @ProjectionColumn public static final String TYPE = "type";
        @ProjectionColumn public static final String CAPACITY = "capacity";
        @ProjectionColumn public static final String LINKS = "links";
        @ProjectionColumn public static final String EXPIRATION = "expiration";
        /**
         * is_niva, is_managed and is_premium are three separate flag columns. is_premium also
         * appears in Venues and FestivalStubs.
         */
        @ProjectionColumn public static final String IS_NIVA = "is_niva";
        @ProjectionColumn public static final String IS_MANAGED = "is_managed";
        @ProjectionColumn public static final String IS_PREMIUM = "is_premium";
        @ProjectionColumn public static final String VIDEO_MEDIA_ID = "video_media_id";
        @ProjectionColumn public static final String DESCRIPTION = "description";
        @ProjectionColumn public static final String LOCATION = "location";
    }

    /**
     * artist_id, city, time_requested and coordinates, with no id column.
     */
    public static final class PlayMyCityRequests implements BitTable {
        public static final String TABLE_NAME = "play_my_city_requests";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "play_my_city_requests");
        @ProjectionColumn public static final String ARTIST_ID = "artist_id";
        @ProjectionColumn public static final String CITY = "city";
        @ProjectionColumn public static final String TIME_REQUESTED = "time_requested";
        @ProjectionColumn public static final String LATITUDE = "latitude";
        @ProjectionColumn public static final String LONGITUDE = "longitude";
    }

    /**
     * Names the event_stubs table under a uri of its own, feed_event_stubs, so the two uris can be
     * told apart while TABLE_NAME is the same. It declares no columns and carries no BitTable
     * marker.
     */
    public static final class FeedEventStubs {
        public static final String TABLE_NAME = "event_stubs";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "feed_event_stubs");
    }

    /**
     * venue_stubs under a second uri, feed_venue_stubs, as with FeedEventStubs.
     */
    public static final class FeedVenueStubs {
        public static final String TABLE_NAME = "venue_stubs";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "feed_venue_stubs");
    }

    /**
     * artist_stubs under a second uri, feed_artist_stubs, as with FeedEventStubs.
     */
    public static final class FeedArtistStubs {
        public static final String TABLE_NAME = "artist_stubs";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "feed_artist_stubs");
    }

    /**
     * The tickets table under a second uri, purchase_tickets, with no columns and no marker.
     */
    public static final class PurchaseTickets {
        public static final String TABLE_NAME = "tickets";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "purchase_tickets");
    }

    /**
     * Review rows. activity_id, rating, message and media_id match UserPosts. Like and comment
     * columns match ActivityFeedItems.
     */
    public static final class Reviews implements BitTable {
        public static final String TABLE_NAME = "reviews";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "reviews");
        @ProjectionColumn public static final String ACTIVITY_ID = "activity_id";
        @ProjectionColumn public static final String RATING = "rating";
        @ProjectionColumn public static final String MESSAGE = "message";
        @ProjectionColumn public static final String MEDIA_ID = "media_id";
        @ProjectionColumn public static final String LIKE_COUNT = "like_count";
        @ProjectionColumn public static final String IS_LIKED = "is_liked";
        @ProjectionColumn public static final String COMMENT_COUNT = "comment_count";
        @ProjectionColumn public static final String TIMESTAMP = "timestamp";
        @ProjectionColumn public static final String EVENT_ID = "event_id";
        @ProjectionColumn public static final String USER_ID = "user_id";
    }

    /**
     * Festival rows. festival_parent_id is also the column FestivalTracking uses.
     */
    public static final class FestivalStubs implements BitTable {
        public static final String TABLE_NAME = "festival_stubs";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "festival_stubs");
        @ProjectionColumn public static final String ID = "id";
        /**
         * The constant is named TAG, and its column is tag.
         */
        @ProjectionColumn public static final String TAG = "tag";
        @ProjectionColumn public static final String NAME = "name";
        @ProjectionColumn public static final String LOCATION = "location";
        @ProjectionColumn public static final String MEDIA_ID = "media_id";
        @ProjectionColumn public static final String BANNER_MEDIA_ID = "banner_media_id";
        @ProjectionColumn public static final String STARTS_AT = "starts_at";
        @ProjectionColumn public static final String ENDS_AT = "ends_at";
        @ProjectionColumn public static final String DATETIME_DISPLAY_RULE = "datetime_display_rule";
        @ProjectionColumn public static final String FOLLOWER_COUNT = "follower_count";
        @ProjectionColumn public static final String PRIMARY_EVENT_ID = "primary_event_id";
        @ProjectionColumn public static final String EXPIRATION = "expiration";
        @ProjectionColumn public static final String TIMEZONE = "timezone";
        @ProjectionColumn public static final String STREAMING_FESTIVAL = "streaming_festival";
        @ProjectionColumn public static final String STREAMING_URL = "streaming_url";
        @ProjectionColumn public static final String FESTIVAL_PARENT_ID = "festival_parent_id";
        @ProjectionColumn public static final String LATITUDE = "latitude";
        @ProjectionColumn public static final String LONGITUDE = "longitude";
        @ProjectionColumn public static final String IS_PREMIUM = "is_premium";
    }

    /**
     * id, upsell_plan and two icon columns, icon_asset and icon_url.
     */
    public static final class SubscriptionChannels implements BitTable {
        public static final String TABLE_NAME = "subscription_channels";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "subscription_channels");
        @ProjectionColumn public static final String ID = "id";
        @ProjectionColumn public static final String UPSELL_PLAN = "upsell_plan";
        @ProjectionColumn public static final String ICON_ASSET = "icon_asset";
        @ProjectionColumn public static final String ICON_URL = "icon_url";
    }

    /**
     * Seven columns: sku, plan, storefront, price, currency_code, subscription_period and
     * free_trial_period, with no id column.
     */
    public static final class SubscriptionOffers implements BitTable {
        public static final String TABLE_NAME = "subscription_offers";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "subscription_offers");
        @ProjectionColumn public static final String SKU = "sku";
        @ProjectionColumn public static final String PLAN = "plan";
        @ProjectionColumn public static final String STOREFRONT = "storefront";
        @ProjectionColumn public static final String PRICE = "price";
        @ProjectionColumn public static final String CURRENCY_CODE = "currency_code";
        @ProjectionColumn public static final String SUBSCRIPTION_PERIOD = "subscription_period";
        @ProjectionColumn public static final String FREE_TRIAL_PERIOD = "free_trial_period";
    }

    /**
     * festival_parent_id, user_id and status.
     */
    public static final class FestivalTracking implements BitTable {
        public static final String TABLE_NAME = "festival_tracking";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "festival_tracking");
        @ProjectionColumn public static final String FESTIVAL_PARENT_ID = "festival_parent_id";
        @ProjectionColumn public static final String USER_ID = "user_id";
        @ProjectionColumn public static final String STATUS = "status";
    }

    /**
     * The table name is singular, event_festival_mapping, though the class name is plural. Columns
     * are id and festival_id.
     */
    public static final class EventFestivalMappings implements BitTable {
        public static final String TABLE_NAME = "event_festival_mapping";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "event_festival_mapping");
        @ProjectionColumn public static final String ID = "id";
        @ProjectionColumn public static final String FESTIVAL_ID = "festival_id";
    }

    /**
     * A plan's channels are held in a single channels column.
     */
    public static final class SubscriptionPlans implements BitTable {
        public static final String TABLE_NAME = "subscription_plans";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "subscription_plans");
        @ProjectionColumn public static final String ID = "id";
        @ProjectionColumn public static final String NAME = "name";
        @ProjectionColumn public static final String DESCRIPTION = "description";
        @ProjectionColumn public static final String ICON_ASSET = "icon_asset";
        @ProjectionColumn public static final String ICON_URL = "icon_url";
        @ProjectionColumn public static final String CHANNELS = "channels";
    }

    /**
     * Repeats the seven SubscriptionOffers columns and adds nine: name, description, icon_url,
     * status, purchase_datetime, renewal_date, transaction_id, active_billing_issue and
     * manage_subscription_link.
     */
    public static final class SubscriptionPurchases implements BitTable {
        public static final String TABLE_NAME = "subscription_purchases";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "subscription_purchases");
        @ProjectionColumn public static final String SKU = "sku";
        @ProjectionColumn public static final String PLAN = "plan";
        @ProjectionColumn public static final String STOREFRONT = "storefront";
        @ProjectionColumn public static final String PRICE = "price";
        @ProjectionColumn public static final String CURRENCY_CODE = "currency_code";
        @ProjectionColumn public static final String SUBSCRIPTION_PERIOD = "subscription_period";
        @ProjectionColumn public static final String FREE_TRIAL_PERIOD = "free_trial_period";
        @ProjectionColumn public static final String NAME = "name";
        @ProjectionColumn public static final String DESCRIPTION = "description";
        @ProjectionColumn public static final String ICON_URL = "icon_url";
        @ProjectionColumn public static final String STATUS = "status";
        @ProjectionColumn public static final String PURCHASE_DATETIME = "purchase_datetime";
        @ProjectionColumn public static final String RENEWAL_DATE = "renewal_date";
        @ProjectionColumn public static final String TRANSACTION_ID = "transaction_id";
        @ProjectionColumn public static final String ACTIVE_BILLING_ISSUE = "active_billing_issue";
        @ProjectionColumn public static final String MANAGE_SUBSCRIPTION_LINK = "manage_subscription_link";
    }

    /**
     * Holds pairs of event_id and access, with no id column.
     */
    public static final class PpvAccesses implements BitTable {
        public static final String TABLE_NAME = "ppv_accesses";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "ppv_accesses");
        @ProjectionColumn public static final String EVENT_ID = "event_id";
        @ProjectionColumn public static final String ACCESS = "access";
    }

}
