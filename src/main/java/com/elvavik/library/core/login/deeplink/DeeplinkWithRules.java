/*
 * Holds a Uri together with an int of flags so the pair can be written to a Parcel and rebuilt
 * from one. The Parcel constructor and writeToParcel have to keep the same field order: flags
 * first, then uri.
 */
package com.elvavik.library.core.login.deeplink;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class DeeplinkWithRules implements Parcelable {
    public Uri uri;
    public int flags;

    /**
     * Reads the fields in exactly the order writeToParcel writes them (int, then Uri). Reordering
     * either side would restore the wrong values. The Uri class loader lets readParcelable find
     * Uri's CREATOR.
     */
    public DeeplinkWithRules(Parcel in) {
        this.flags = in.readInt();
        this.uri = in.readParcelable(Uri.class.getClassLoader());
    }

    /**
     * Returns null rather than an instance when uri is null, so every object it hands out has a
     * non-null uri. The public constructor at the end of the class does no such check.
     */
    public static DeeplinkWithRules create(Uri uri, int flags) {
        if (uri == null)
            return null;

        return new DeeplinkWithRules(uri, flags);
    }

    public Uri getUri() {
        return uri;
    }

    public int getFlags() {
        return flags;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.flags);
        // The flags passed here are the Parcel write flags from the caller, not this.flags, which
        // was written on the line above.
        dest.writeParcelable(this.uri, flags);
    }

    /**
     * Android uses this to rebuild instances, and it goes through the Parcel constructor above.
     */
    public static final Creator<DeeplinkWithRules> CREATOR = new Creator<DeeplinkWithRules>() {
        @Override
        public DeeplinkWithRules createFromParcel(Parcel in) {
            return new DeeplinkWithRules(in);
        }

        @Override
        public DeeplinkWithRules[] newArray(int size) {
            return new DeeplinkWithRules[size];
        }
    };

    public DeeplinkWithRules(Uri uri, int flags) {
        this.flags = flags;
        this.uri = uri;
    }
}
