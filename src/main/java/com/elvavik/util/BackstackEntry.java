/*
 * Parcelable back stack entry holding a key, a Bundle and an optional Fragment.SavedState, so an
 * entry can be written to a Parcel and read back. writeToParcel and the Parcel constructor must
 * keep the same order: key, bundle, an int marker, then the saved state if one is present. The
 * marker lets a plain SavedState be written through its own writeToParcel, while a subclass goes
 * through writeParcelable, which also records its class name so the right type is created on
 * reading.
 */
package com.elvavik.util;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

/**
 * Parcelable holder for a backstack key, a bundle and a fragment's saved state.
 */
public class BackstackEntry implements Parcelable {

    private String key;
    private Fragment.SavedState fragmentState;
    private Bundle bundleState;

    protected BackstackEntry(Parcel in) {
        // The class's own loader is used both for the bundle and for the parcelable read, so
        // classes stored inside them can be resolved.
        ClassLoader classLoader = getClass().getClassLoader();
        key = in.readString();
        bundleState = in.readBundle(classLoader);
        int hasFragmentState = in.readInt();
        switch (hasFragmentState) {
            case 0:
                // Reads the state in place through the CREATOR, matching the direct writeToParcel
                // call for marker 0.
                fragmentState = Fragment.SavedState.CREATOR.createFromParcel(in);
                break;
            case 1:
                fragmentState = in.readParcelable(classLoader);
                break;
            case -1:
                fragmentState = null;
                break;
            default:
                // Any other marker means the parcel was not written by writeToParcel or is being
                // read from the wrong position.
                throw new IllegalStateException();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeBundle(bundleState);
        // Marker: -1 for no state, 0 for a plain SavedState, 1 for a subclass written as a parcelable
        if (fragmentState == null) {
            dest.writeInt(-1);
        } else {
            if (fragmentState.getClass() == Fragment.SavedState.class) {
                dest.writeInt(0);
                fragmentState.writeToParcel(dest, flags);
            } else {
                dest.writeInt(1);
                dest.writeParcelable(fragmentState, flags);
            }
        }
    }

    public static final Creator<BackstackEntry> CREATOR = new Creator<BackstackEntry>() {
        @Override
        public BackstackEntry createFromParcel(Parcel in) {
            return new BackstackEntry(in);
        }

        @Override
        public BackstackEntry[] newArray(int size) {
            return new BackstackEntry[size];
        }
    };
}
