package com.elvavik.content;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The Database MetaData
 * 
 */
public class DBMetaData {

    // The authority of our content provider
    public static final String AUTHORITY = "com.elvavik.provider.internalDB";
    // The database name
    public static final String DATABASE_NAME = "BIT.db";
    // The database version
    public static final int DATABASE_VERSION = 5;

    //Table names
    public static final String TABLE_ARTISTS = "artists";
    /**
     * TABLE_ARTISTS, TABLE_CLOUD and TABLE_EVENTS repeat the TABLE_NAME literals of the nested
     * classes below. Change each pair together, or the two names will point at different tables.
     */
    public static final String TABLE_CLOUD = "cloud";
    public static final String TABLE_EVENTS = "events";

    /**
     * Hide from constructor
     */
    private DBMetaData() {
    }

    /**
     * Artists table metadata
     * 
     */
    public static final class ArtistsTableMetaData implements BaseColumns {

        /**
         * Hide from constructor
         */
        private ArtistsTableMetaData() {
        }

        /**
         * The table name
         */
        public static final String TABLE_NAME = "artists";

        /**
         * The content uri
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
                + "/" + TABLE_NAME);

        /**
         * The mime type of a directory of items
         */
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
                + "/vnd.BIT.artist";

        /**
         * The mime type of a single item
         */
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
                + "/vnd.BIT.artist";

        /**
         * The default sort order for this table
         */
        public static final String DEFAULT_SORT_ORDER = "_id";

        /**
         * artist database table columns
         */
        public static final String ARTIST_NAME = "name";
        /**
         * Column names are plain SQL identifiers. ARTIST_NAME and ARTIST_SCORE use the same
         * strings ("name", "score") as CloudTableMetaData, so a query over both tables has to
         * qualify them.
         */
        public static final String ARTIST_SCORE = "score";
        public static final String ARTIST_IMAGE_URL = "image_url";
        public static final String ARTIST_THUMB_URL = "thumb_url";
        public static final String ARTIST_ON_TOUR = "on_tour";
        public static final String ARTIST_EXP_DATE = "artist_exp_date";
        public static final String EVENTS_URL = "events_url";
        public static final String ARTIST_EVENTS_EXP_DATE = "artist_events_exp_date";
        public static final String ARTIST_TRACKED = "tracked";
    }

    /**
     * Cloud table metadata
     * 
     */
    public static final class CloudTableMetaData implements BaseColumns {

        /**
         * Hide from constructor
         */
        private CloudTableMetaData() {
        }

        /**
         * The table name
         */
        public static final String TABLE_NAME = "cloud";

        /**
         * The content uri
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
                + "/" + TABLE_NAME);

        /**
         * The mime type of a directory of items
         */
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
                + "/vnd.BIT.cloud";

        /**
         * The mime type of a single item
         */
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
                + "/vnd.BIT.cloud";

        /**
         * The default sort order for this table
         */
        public static final String DEFAULT_SORT_ORDER = "_id";
        
        /**
         * cloud database table columns
         */
       
        public static final String ARTIST_ID = "artist_id";
        /**
         * Uses the same column string as ArtistsTableMetaData.ARTIST_NAME and
         * EventsTableMetaData.NAME.
         */
        public static final String ARTIST_NAME = "name";
        public static final String SCORE = "score";
    }
    
    /**
     * Events table metadata
     * 
     */
    public static final class EventsTableMetaData implements BaseColumns {

        /**
         * Hide from constructor
         */
        private EventsTableMetaData() {
        }

        /**
         * The table name
         */
        public static final String TABLE_NAME = "events";

        /**
         * The content uri
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
                + "/" + TABLE_NAME);

        /**
         * The mime type of a directory of items
         */
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
                + "/vnd.BIT.event";

        /**
         * The mime type of a single item
         */
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
                + "/vnd.BIT.event";

        /**
         * The default sort order for this table
         */
        public static final String DEFAULT_SORT_ORDER = "_id";

        /**
         * Event database table columns
         */
        public static final String EVENT_TITLE = "title";
        public static final String EVENT_LOCATION = "location";
        public static final String EVENT_TICKET_URL = "ticket_url";
        public static final String EVENT_TICKET_TYPE = "ticket_type";
        public static final String EVENT_TICKET_STATUS = "ticket_status";
        /**
         * EVENT_DATETIME and EVENT_FORMATTED_DATETIME are two separate columns. Writing one does
         * not update the other.
         */
        public static final String EVENT_DATETIME = "event_datetime";
        public static final String EVENT_FORMATTED_DATETIME = "formatted_datetime";
        public static final String EVENT_ON_SALE_DATETIME = "on_sale_datetime";
        public static final String EVENT_RSVP_STATUS = "rsvp_status";
        public static final String EVENT_FB_ID = "fb_event_id";
        /**
         * The constant names and values cross over here: EVENT_ARTIST_ID maps to
         * "artist_event_id", while EVENT_ARTIST_ID_DB maps to "artist_id", the same string as
         * CloudTableMetaData.ARTIST_ID.
         */
        public static final String EVENT_ARTIST_ID = "artist_event_id";
        public static final String EVENT_ARTIST_ID_DB = "artist_id";
        public static final String EVENT_EXP_DATE = "exp_date";
        public static final String EVENT_CLOUD = "cloud_event";
        public static final String EVENT_LOCAL = "local_event";
        public static final String EVENT_IS_DELETED = "is_deleted";
        /**
         * "event_id" is a separate column from the _id inherited from BaseColumns, which
         * DEFAULT_SORT_ORDER sorts on.
         */
        public static final String EVENT_ID = "event_id";
        
        
        /**
         * These columns have no EVENT_ prefix. NAME is the same string "name" as the artist-name
         * columns of the other two tables.
         */
        public static final String NAME = "name";
        public static final String ADDRESS = "address";
        public static final String CITY = "city";
        public static final String REGION = "region";
        public static final String COUNTRY = "country";
        public static final String LATITUDE = "latitude";
        public static final String LONGITUDE = "longitude";
    }
}
