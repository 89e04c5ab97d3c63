package com.elvavik.library.core.model;

import android.content.Context;
import android.provider.Settings;

import unnamed.ApiField;

public class CreateEmailUser extends AbsCreateUser {

    @ApiField("email")
    private String mEmail;

    @ApiField("device_id")
    private String mDeviceId;

    @ApiField("device_type")
    private String mDeviceType;

    @ApiField("email_verified")
    private boolean mPreVerified;

    /**
     * Device type is always "android". The device id is the system's ANDROID_ID, and
     * email_verified stays false unless setPreVerified is called.
     */
    public CreateEmailUser(Context ctx) {
        super(ctx);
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
