/*
 * Builds a user-creation payload that Gson serializes under the snake_case keys given by the
 * annotations. The constructor reads the app version name, the current locale string and the
 * stored notification token from the Context and preferences. Location, place and timezone stay
 * null until their setters are called, and mobile defaults to true.
 */
package com.elvavik.library.core.model;

import android.content.Context;
import android.content.pm.PackageManager;

import unnamed.BitPreferences;
import unnamed.Log2;
import com.google.gson.annotations.SerializedName;

public abstract class AbsCreateUser {

    @SerializedName("android_app_version")
    private String mAndroidAppVersion;

    @SerializedName("locale")
    private String mLocale;

    @SerializedName("android_registration_id")
    private String mGcmRegistrationId;

    @SerializedName("mobile")
    private boolean mMobile = true;

    @SerializedName("location")
    private String mLocation;

    @SerializedName("place")
    private String mPlace;

    @SerializedName("timezone")
    private String mTimezone;

    public AbsCreateUser(Context context) {
        // If the package lookup fails, the error is reported and the version is left null, so the
        // field is serialized as absent or null, and construction continues.
        try {
            mAndroidAppVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log2.reportException(e);
        }
        // Uses the Configuration locale's toString form, for example en_US.
        mLocale = context.getResources().getConfiguration().locale.toString();
        mGcmRegistrationId = BitPreferences.getExistingInstance().getDeviceNotificationToken(false);
    }

    public void setLocation(String location) {
        mLocation = location;
    }

    public void setPlace(String place) {
        mPlace = place;
    }

    public void setTimezone(String timezone) {
        mTimezone = timezone;
    }
}
