/*
 * Reports how many invitations an invite request sent, split into app users, email addresses and
 * Facebook friends, as counted by the server. The counts are read only through the getters.
 * handleResponse goes through the shared defaults, and the synchronous step stores nothing.
 */
package com.elvavik.library.core.model;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.annotations.SerializedName;
import unnamed.ApiResponse2;
import unnamed.ApiResponse2Defaults;

/**
 * Invite To Event Response
 */
public class InviteToEventResponse implements ApiResponse2 {

    /**
     * Gson fills these from the three "_invited" keys; a key missing from the response leaves its
     * count at 0.
     */
    @SerializedName("bit_users_invited")
    private int mUsersInvitedTotal;

    @SerializedName("email_users_invited")
    private int mEmailAddressesInvitedTotal;

    @SerializedName("facebook_users_invited")
    private int mFacebookFriendsInvitedTotal;

    /**
     * Lets the object be created empty before its fields are filled by deserialization; the other
     * constructor builds a response with known counts directly.
     */
    public InviteToEventResponse() { }

    public InviteToEventResponse(int usersInvitedTotal, int emailAddressesInvitedTotal, int facebookFriendsInvitedTotal) {
        mUsersInvitedTotal = usersInvitedTotal;
        mEmailAddressesInvitedTotal = emailAddressesInvitedTotal;
        mFacebookFriendsInvitedTotal =  facebookFriendsInvitedTotal;
    }

    public int getEmailAddressesInvitedTotal() {
        return mEmailAddressesInvitedTotal;
    }

    public int getFacebookFriendsInvitedTotal() {
        return mFacebookFriendsInvitedTotal;
    }

    public int getUsersInvitedTotal() {
        return mUsersInvitedTotal;
    }

    @Override
    public void handleResponse(Context context, Bundle bundle) {
        ApiResponse2Defaults.handleResponse(this, context, bundle);
    }

    /**
     * Nothing is stored or changed in this synchronous step.
     */
    @Override
    public void handleResponseSync(Context context, Bundle bundle) {

    }

    @Override
    public String toString() {
        return "InviteToEventResponse{" +
                "mUsersInvitedTotal=" + mUsersInvitedTotal +
                ", mEmailAddressesInvitedTotal=" + mEmailAddressesInvitedTotal +
                ", mFacebookFriendsInvitedTotal=" + mFacebookFriendsInvitedTotal +
                '}';
    }
}
