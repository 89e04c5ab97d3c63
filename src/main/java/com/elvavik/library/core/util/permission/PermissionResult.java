/*
 * Holds the outcome of a runtime permission request (request code, the permissions asked for,
 * whether they were granted and whether a prompt was shown) and lets it be passed as a Parcelable.
 * writeToParcel and the Parcel constructor must stay in step, because CREATOR rebuilds each
 * instance by reading the fields back in exactly the order they were written.
 */
package com.elvavik.library.core.util.permission;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class PermissionResult implements Parcelable {
    public final int requestCode;
    public final String[] permissions;
    public final boolean isGranted;
    public final boolean showedPrompt;

    public PermissionResult(String[] permissions, int requestCode, boolean granted, boolean showedPrompt) {
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.isGranted = granted;
        this.showedPrompt = showedPrompt;
    }

    public boolean isGranted() {
        return isGranted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "PermissionResult{" +
                "requestCode=" + requestCode +
                ", permission=" + Arrays.toString(permissions) +
                ", isGranted=" + isGranted +
                ", showedPrompt=" + showedPrompt +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(requestCode);
        dest.writeStringArray(permissions);
        // Booleans are written as single bytes, 1 for true and 0 for false, and the reader treats
        // any nonzero byte as true.
        dest.writeByte((byte) (isGranted ? 1 : 0));
        dest.writeByte((byte) (showedPrompt ? 1 : 0));
    }

    /**
     * Reads an int, a string array, then two bytes, mirroring writeToParcel; changing one order
     * without the other misaligns every later field.
     */
    public PermissionResult(Parcel in) {
        requestCode = in.readInt();
        permissions = in.createStringArray();
        isGranted = in.readByte() != 0;
        showedPrompt = in.readByte() != 0;
    }

    public static final Creator<PermissionResult> CREATOR = new Creator<PermissionResult>() {
        @Override
        public PermissionResult createFromParcel(Parcel in) {
            return new PermissionResult(in);
        }

        @Override
        public PermissionResult[] newArray(int size) {
            return new PermissionResult[size];
        }
    };
}
