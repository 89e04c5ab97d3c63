/*
 * Describes one row of a settings list as a title, an int item code, and a header-or-item type.
 * The int constants name each row code. The title-and-code constructor derives the type from the
 * code, while the title-and-type constructor sets the type directly.
 */
package com.elvavik.object;

public class SettingsListItem
{
    public enum ItemType
    {
        HEADER, ITEM;

        /**
         * Searches the enum values by position, so 0 gives HEADER, 1 gives ITEM, and any other
         * value, such as 2 or -1, throws IllegalArgumentException.
         */
        public static ItemType getFromOrdinal(int ordinal)
        {
            for (ItemType itemType : ItemType.values())
            {
                if (itemType.ordinal() == ordinal)
                {
                    return itemType;
                }
            }
            throw new IllegalArgumentException("ordinal not found");
        }
    }

    public static final int LOCATION = 0;
    public static final int RADIUS = 1;
    public static final int DATE_RANGE = 2;
    public static final int RESCAN_MUSIC = 3;
    public static final int FIND_FRIENDS = 4;
    public static final int LINKED_ACCOUNTS_HEADER = 5;
    public static final int FACEBOOK = 6;
    public static final int TWITTER = 7;
    public static final int LASTFM = 8;
    public static final int SPOTIFY = 9;
    public static final int GOOGLE_MUSIC = 10;
    public static final int ACCOUNT_HEADER = 11;
    public static final int EDIT_PROFILE = 12;
    public static final int SHARING = 13;
    public static final int NOTIFICATIONS = 14;
    public static final int CALENDAR = 15;
    public static final int MANAGER_APP = 16;
    public static final int TERMS = 17;
    public static final int LOGOUT = 18;
    public static final int SOUNDCLOUD = 19;
    public static final int PANDORA = 20;
    public static final int YOUTUBE = 21;
    public static final int PURCHASES_HEADER = 22;
    public static final int PAYMENT_METHODS = 23;
    public static final int PAST_PURCHASES = 24;
    public static final int INSTAGRAM = 25;

    private String mTitle;
    private int mItem;
    private ItemType mItemType;

    public SettingsListItem(String title, int item)
    {
        mTitle = title;
        mItem = item;
        // Only the three header codes 5, 11 and 22 become HEADER; every other int, including
        // values outside 0 to 25, becomes ITEM.
        if (mItem == ACCOUNT_HEADER ||
                mItem == LINKED_ACCOUNTS_HEADER ||
                mItem == PURCHASES_HEADER)
        {
            mItemType = ItemType.HEADER;
        }
        else
        {
            mItemType = ItemType.ITEM;
        }
    }

    /**
     * Leaves mItem at its default of 0, the same value as LOCATION, so getItem cannot tell such
     * rows apart from the location row.
     */
    public SettingsListItem(String title, ItemType itemType)
    {
        mTitle = title;
        mItemType = itemType;
    }

    public String getTitle()
    {
        return mTitle;
    }

    public void setTitle(String title)
    {
        mTitle = title;
    }

    public int getItem()
    {
        return mItem;
    }

    public ItemType getItemType()
    {
        return mItemType;
    }
}
