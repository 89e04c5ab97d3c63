/*
 * Holds an artist count for one genre slug. Gson fills it from total_artists and slug, or it is
 * carried across a Parcel.
 */
package com.elvavik.library.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserGenreStats implements Parcelable {

    @SerializedName("total_artists") private int    artistCount;
    @SerializedName("slug")          private String genreSlug;

    /**
     * Leaves artistCount at 0 and genreSlug null.
     */
    public UserGenreStats() {

    }

    public UserGenreStats(int artistCount, String genreSlug) {
        this.artistCount = artistCount;
        this.genreSlug = genreSlug;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as int then string; the Parcel constructor reads in the same order, so both must
        // change together.
        dest.writeInt(artistCount);
        dest.writeString(genreSlug);
    }

    public static final Creator<UserGenreStats> CREATOR = new Creator<UserGenreStats>() {
        @Override
        public UserGenreStats createFromParcel(Parcel source) {
            return new UserGenreStats(source);
        }

        @Override
        public UserGenreStats[] newArray(int size) {
            return new UserGenreStats[size];
        }
    };

    public UserGenreStats(Parcel in) {
        artistCount = in.readInt();
        genreSlug = in.readString();
    }

    public int getArtistCount() {
        return artistCount;
    }

    public String getGenreSlug() {
        return genreSlug;
    }
}
