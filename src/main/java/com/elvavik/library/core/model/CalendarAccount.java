/*
 * Mutable holder for a calendar account's id, name, account name, account type and display name,
 * filled through setters.
 */
package com.elvavik.library.core.model;

public class CalendarAccount {

    private int mId;
    private String mName;
    private String mAccountName;
    private String mAccountType;
    private String mDisplayName;

    public String getAccountName() {
        return mAccountName;
    }

    public String getAccountType() {
        return mAccountType;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public void setAccountName(String accountName) {
        mAccountName = accountName;
    }

    public void setAccountType(String accountType) {
        mAccountType = accountType;
    }

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setName(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        // String fields are quoted, so a null shows as 'null' and stays apart from a real value.
        return "CalendarAccount{" +
                "mId=" + mId +
                ", mName='" + mName + '\'' +
                ", mAccountName='" + mAccountName + '\'' +
                ", mAccountType='" + mAccountType + '\'' +
                ", mDisplayName='" + mDisplayName + '\'' +
                '}';
    }
}
