/*
 * Describes one settings row: a title, an integer item id from the constants below, a checked flag
 * and a row kind. The two id-based constructors derive the kind from the id. Header ids become
 * HEADER, PROFILE_HEADER gets its own kind, and every other id becomes ITEM. The third constructor
 * takes the kind directly and is the only way here to build a CHECKABLE_ITEM row. Title and
 * checked flag stay mutable after construction.
 */
package com.elvavik.library.core.model;

import unnamed.ErrorReporter;

public class SettingsListItem {

    private String mTitle;
    private int    mItem;
    private boolean mIsChecked;
    /**
     * Chooses the row layout; it is set once in a constructor and has no setter.
     */
    private ItemType mItemType;

    //Settings List Item Types
    public static final int LOCATION           = 0;
    public static final int RADIUS             = 1;
    public static final int RESCAN_MUSIC       = 3;
    public static final int FIND_FRIENDS       = 4;
    public static final int LINKED_ACCOUNTS_HEADER = 5;
    public static final int FACEBOOK           = 6;
    public static final int TWITTER            = 7;
    public static final int LASTFM            = 8;
    public static final int SPOTIFY            = 9;
    public static final int GOOGLE            = 10;
    public static final int ACCOUNT_HEADER     = 11;
    public static final int EDIT_PROFILE       = 12;
    public static final int NOTIFICATIONS      = 14;
    public static final int CALENDAR           = 15;
    public static final int TRACK_MORE_ARTISTS = 16;
    public static final int TERMS              = 17;
    public static final int LOGOUT             = 18;
    public static final int SOUNDCLOUD         = 19;
    public static final int LOCAL_STORAGE      = 20;
    public static final int YOUTUBE            = 21;
    public static final int PURCHASES_HEADER   = 22;
    public static final int PAYMENT_METHODS    = 23;
    public static final int PURCHASE_HISTORY   = 24;
    public static final int INSTAGRAM          = 25;
    public static final int MUSIC_SCAN_HEADER  = 26;
    public static final int HELP               = 27;
    public static final int PROFILE_HEADER     = 28;
    public static final int EMPTY_HEADER       = 29;
    public static final int HEADER = 30;
    public static final int DEV_SETTINGS = 31;
    public static final int DEEZER = 32;
    public static final int DARK_MODE = 33;
    public static final int PRIVACY_REQUEST = 34;
    public static final int TICKET_CONCIERGE = 35;
    public static final int AMAZON = 36;
    public static final int DELETE_ACCOUNT = 37;
    public static final int BIT_CHAT = 38;


    public SettingsListItem(String title, int item) {
        this(title, item, false);
    }

    public SettingsListItem(String title, int item, boolean isChecked) {
        mTitle = title;
        mItem = item;
        mIsChecked = isChecked;
        // Six ids count as section headers, so item 22 (PURCHASES_HEADER) yields ItemType.HEADER,
        // while item 18 (LOGOUT) falls through to ItemType.ITEM.
        if(item == HEADER || item == ACCOUNT_HEADER || item == LINKED_ACCOUNTS_HEADER || item == PURCHASES_HEADER || item == MUSIC_SCAN_HEADER || item == EMPTY_HEADER) {
            mItemType = ItemType.HEADER;
        } else if(item == PROFILE_HEADER) {
            mItemType = ItemType.PROFILE_HEADER;
        } else {
            mItemType = ItemType.ITEM;
        }
    }

    /**
     * mItem is not set here and keeps its default 0, which equals LOCATION, so rows built this way
     * should be told apart by getItemType rather than getItem.
     */
    public SettingsListItem(String title, ItemType itemType) {
        mTitle = title;
        mItemType = itemType;
        mIsChecked = false;
    }

    public int getItem() {
        return mItem;
    }

    public ItemType getItemType() {
        return mItemType;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isChecked(){
        return mIsChecked;
    }

    public void setChecked(boolean isChecked) {
        mIsChecked = isChecked;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public enum ItemType {
        HEADER,
        ITEM,
        CHECKABLE_ITEM,
        PROFILE_HEADER;

        /**
         * Searches the four constants in order, so ordinal 1 returns ITEM; an ordinal outside 0 to
         * 3 is reported through ErrorReporter and returns null, which callers must handle.
         */
        public static ItemType getFromOrdinal(int ordinal) {
            for(ItemType type : values()) {
                if(type.ordinal() == ordinal) {
                    return type;
                }
            }
            ErrorReporter.report("ordinal not found");
            return null;
        }
    }
}
