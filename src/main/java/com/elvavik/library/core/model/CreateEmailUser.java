/*
 * Sign-up request body for an email account: callers set the email and the pre-verified flag,
 * while the device id and the type "android" are filled in at construction.
 */
package com.elvavik.library.core.model;

import android.content.Context;
import android.provider.Settings;

import com.google.gson.annotations.SerializedName;

public class CreateEmailUser extends AbsCreateUser {

    @SerializedName("email")
    private String mEmail;

    @SerializedName("device_id")
    private String mDeviceId;

    @SerializedName("device_type")
    private String mDeviceType;

    /**
     * Sent as "email_verified"; it stays false unless setPreVerified is called.
     */
    @SerializedName("email_verified")
    private boolean mPreVerified;

    public CreateEmailUser(Context ctx) {
        super(ctx);
        // The device id is the ANDROID_ID secure setting, read through the context's content
        // resolver.
        mDeviceId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        mDeviceType = "android";
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getEmail() {
        return mEmail;
    }

    public boolean isPreVerified() {
        return mPreVerified;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public void setPreVerified(boolean preVerified) {
        mPreVerified = preVerified;
    }
}
