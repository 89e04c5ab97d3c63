/*
 * Holds one user list row, a filter, header, user or friend item according to its type constant; a
 * new item's type is 0, which is FILTER, until setType is called.
 */
package com.elvavik.item;

import com.elvavik.object.User;

public class UserListItem {

	public static final int FILTER = 0;
	public static final int HEADER = 1;
	public static final int ITEM = 2;
	public static final int ITEM_FREIND = 3;
	
    private User mUser;
    private int mType;
    private String mHeaderTitle;

    public User getUser() {
        return mUser;
    }

    public void setUser(User friend) {
        this.mUser = friend;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public String getHeaderTitle() {
        return mHeaderTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.mHeaderTitle = headerTitle;
    }

}
