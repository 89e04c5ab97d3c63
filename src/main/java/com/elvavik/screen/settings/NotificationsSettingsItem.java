/*
 * Describes one notification settings row: its type, title, optional subtitle, checked state and
 * whether a header is centered. The type is one of the constants below, and
 * getNotificationCategory turns it into the category key for that setting.
 */
package com.elvavik.screen.settings;

public class NotificationsSettingsItem {
    /**
     * Type codes run from 0 to 9; HEADER, VIBRATE and TONE have no category key.
     */
    public static final int EVENT_ALERTS = 0;
    public static final int ARTIST_MESSAGES = 1;
    public static final int FRIEND_ACTIVITY = 2;
    public static final int PROMOTION = 3;
    public static final int HEADER = 4;
    public static final int VIBRATE = 5;
    public static final int TONE = 6;
    public static final int APP_UPDATES_AND_OFFERS = 7;
    public static final int WEEKLY_UPDATE = 8;
    public static final int PLUS_UPDATES = 9;
    private String mSubtitle;
    private String mTitle;
    private int mType;
    private boolean mIsChecked;
    private boolean mHeaderCentered;

    public NotificationsSettingsItem(String title, String subtitle, boolean isChecked, int type) {
        // headerCentered defaults to false here and in the short header-only constructor.
        this(title, subtitle, isChecked, type, false);
    }

    public NotificationsSettingsItem(String title, String subtitle, boolean isChecked, int type, boolean headerCentered) {
        mTitle = title;
        mSubtitle = subtitle;
        mIsChecked = isChecked;
        mType = type;
        mHeaderCentered = headerCentered;
    }

    public NotificationsSettingsItem(String header, boolean isChecked, int type) {
        this(header, isChecked, type, false);
    }

    /**
     * Header-only rows never set mSubtitle, so getSubtitle returns null for them.
     */
    public NotificationsSettingsItem(String header, boolean isChecked, int type, boolean headerCentered) {
        mTitle = header;
        mIsChecked = isChecked;
        mType = type;
        mHeaderCentered = headerCentered;
    }

    public String getNotificationCategory() {
        switch (mType) {
            case EVENT_ALERTS:
                return "event_alerts";

            case ARTIST_MESSAGES:
                return "artist_alerts";

            case FRIEND_ACTIVITY:
                return "friend_alerts";

            case PROMOTION:
                return "promotion_alerts";

            case WEEKLY_UPDATE:
                return "weekly_update_alerts";

            case APP_UPDATES_AND_OFFERS:
                return "update_offer_alerts";

            case PLUS_UPDATES:
                return "elvavik_plus_alerts";

            // HEADER, VIBRATE, TONE and any unknown code return null, so callers must check for
            // null before using the key; for example type 2 gives friend_alerts, while type 5
            // gives null.
            default:
                return null;
        }
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getType() {
        return mType;
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    public boolean isHeaderCentered() {
        return mHeaderCentered;
    }

    public void setChecked(boolean checked) {
        mIsChecked = checked;
    }

    public void setHeaderCentered(boolean headerCentered) {
        mHeaderCentered = headerCentered;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Changing the type also changes the key that getNotificationCategory returns.
     */
    public void setType(int type) {
        mType = type;
    }
}
