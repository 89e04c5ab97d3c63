/*
 * Holds the counts returned after inviting people to an event: app users, email addresses and
 * social-network friends, read from the JSON keys named in the annotations. handleResponse does
 * nothing, so these values are only available through the getters and toString.
 */
package com.elvavik.object;

import android.os.Bundle;

import com.elvavik.m.ApiResponse;
import com.elvavik.m.ResponseHandler;
import com.google.gson.annotations.SerializedName;

public class InviteToEventResponse implements ResponseHandler {

    @SerializedName(value = "bit_users_invited")
    private int mUsersInvitedTotal;

    @SerializedName(value = "email_users_invited")
    private int mEmailAddressesInvitedTotal;

    @SerializedName(value = "facebook_users_invited")
    private int mFacebookFriendsInvitedTotal;

    /**
     * Sets all three totals directly; the no-argument constructor below leaves them at 0.
     */
    public InviteToEventResponse(int usersInvitedTotal, int emailAddressesInvitedTotal, int facebookFriendsInvitedTotal) {
        mUsersInvitedTotal = usersInvitedTotal;
        mEmailAddressesInvitedTotal = emailAddressesInvitedTotal;
        mFacebookFriendsInvitedTotal = facebookFriendsInvitedTotal;
    }

    public InviteToEventResponse() {
    }

    public int getUsersInvitedTotal() {
        return mUsersInvitedTotal;
    }

    public int getEmailAddressesInvitedTotal() {
        return mEmailAddressesInvitedTotal;
    }

    public int getFacebookFriendsInvitedTotal() {
        return mFacebookFriendsInvitedTotal;
    }

    /**
     * Empty on purpose: nothing is stored or updated when this response arrives.
     */
    @Override
    public void handleResponse(ApiResponse response, Bundle arguments) {

    }

    @Override
    public String toString() {
        // Lists all three totals with their field names, e.g. for logging.
        return "InviteToEventResponse{" +
                "mUsersInvitedTotal=" + mUsersInvitedTotal +
                ", mEmailAddressesInvitedTotal=" + mEmailAddressesInvitedTotal +
                ", mFacebookFriendsInvitedTotal=" + mFacebookFriendsInvitedTotal +
                '}';
    }
}
