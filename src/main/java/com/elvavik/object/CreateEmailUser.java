/*
 * Request body for creating an account by email, adding to AbsCreateUser the address, a
 * pre-verified flag and the device's identity, each serialized by Gson under the name in its
 * annotation.
 */
package com.elvavik.object;

import android.content.Context;
import android.provider.Settings;

import com.google.gson.annotations.SerializedName;

public class CreateEmailUser extends AbsCreateUser {

    @SerializedName("email")
    private String mEmail;

    @SerializedName("email_verified")
    private boolean mPreVerified;

    @SerializedName("device_id")
    private String mDeviceId;

    @SerializedName("device_type")
    private String mDeviceType;

    /**
     * Reads the device's ANDROID_ID from Settings.Secure and fixes the device type to "android".
     * The email and the verified flag stay unset until their setters run.
     */
    public CreateEmailUser(Context context) {
        super(context);
        mDeviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        mDeviceType = "android";
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public boolean isPreVerified() {
        return mPreVerified;
    }

    public void setPreVerified(boolean preVerified) {
        mPreVerified = preVerified;
    }

}
