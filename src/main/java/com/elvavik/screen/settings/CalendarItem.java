/*
 * Holds one calendar setting row: a type string, two int values for title and subtitle, and a
 * checked flag. Only the checked flag can change after construction, through setChecked.
 */
package com.elvavik.screen.settings;

public class CalendarItem {
    public static final String RSVP = "rsvp";
    private final int mTitle;
    private final int mSubtitle;
    private boolean mIsChecked;
    private final String mType;

    public CalendarItem(String type, boolean isChecked, int title, int subtitle) {
        mType = type;
        mIsChecked = isChecked;
        mTitle = title;
        mSubtitle = subtitle;
    }

    public int getSubtitle() {
        return mSubtitle;
    }

    public int getTitle() {
        return mTitle;
    }

    public String getType() {
        return mType;
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    public void setChecked(boolean checked) {
        mIsChecked = checked;
    }
}
