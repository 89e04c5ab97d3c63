/*
 * Holds the device fields shared by user-creation payloads, which Gson serializes under the names
 * in the SerializedName annotations. The constructor fills the app version, locale and
 * registration id from the Context and AppSession. Place, location and timezone stay null until
 * their setters run, and mobile starts as true.
 */
package com.elvavik.object;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.elvavik.session.AppSession;
import com.elvavik.util.Logger;
import com.google.gson.annotations.SerializedName;

public abstract class AbsCreateUser {

    @SerializedName("android_registration_id")
    private String mGcmRegistrationId;

    @SerializedName("android_app_version")
    private String mAndroidAppVersion;

    @SerializedName("locale")
    private String mLocale;

    @SerializedName("mobile")
    private boolean mMobile = true;

    @SerializedName("place")
    private String mPlace;

    @SerializedName("location")
    private String mLocation;

    @SerializedName("timezone")
    private String mTimezone;

    public AbsCreateUser(Context context) {

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
            mAndroidAppVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is only logged, and the app version stays null.
            Logger.log(e);
        }

        mLocale = context.getResources().getConfiguration().locale.toString();
        mGcmRegistrationId = AppSession.getInstance().getGcmRegistrationId();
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
