/*
 * Holds one login's type, user id and token, and moves it between Android components as a
 * Parcelable. Loading and saving go through the CredentialStore singleton. getCurrent and getLast
 * read from that store. save writes this object to it and, for email logins only, also stores the
 * user id as a separate entry.
 */
package com.elvavik.preferences;

import android.os.Parcel;
import android.os.Parcelable;

public class Credentials implements Parcelable {

    private LoginType type;
    private String userId;
    private String token;

    public Credentials(LoginType type, String userId, String token) {
        this.type = type;
        this.userId = userId;
        this.token = token;
    }

    public boolean isFacebook() {
        return type == LoginType.FACEBOOK;
    }

    public boolean isEmail() {
        return type == LoginType.EMAIL;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public LoginType getType() {
        return type;
    }

    public static Credentials getCurrent() {
        return CredentialStore.instance().getCurrent();
    }

    /**
     * DEEPLINK_AUTH is rejected before anything reaches the store, so this throw leaves stored
     * data unchanged.
     */
    public void save() {
        if (type == LoginType.DEEPLINK_AUTH) {
            throw new IllegalArgumentException("cant store deeplink auth");
        }
        CredentialStore.instance().save(this);
        // Email logins also store the user id on its own and pass it to com.b.a.c.h.e().d. Other
        // types store only the whole object.
        if (isEmail()) {
            CredentialStore.instance().saveUserId(userId);
            com.b.a.c.h.e().d(userId);
        }
    }

    public static Credentials getLast() {
        return CredentialStore.instance().getLast();
    }

    @Override
    public String toString() {
        return "type: " + type + ", id: " + userId + ", token: " + token;
    }


    /*
     * Parcelable methods
     */

    public static final Parcelable.Creator<Credentials> CREATOR = new CredentialsCreator();

    /**
     * Reads in the order writeToParcel writes: userId, then token, then the type's string value,
     * which LoginType.fromValue turns back into a LoginType.
     */
    protected Credentials(Parcel in) {
        userId = in.readString();
        token = in.readString();
        type = LoginType.fromValue(in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(token);
        dest.writeString(type.getValue());
    }
}
