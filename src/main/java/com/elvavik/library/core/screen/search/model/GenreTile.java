/*
 * A genre tile model that Gson fills from JSON, that can be written to and read from a Parcel, and
 * that sorts by rank. The title with its placeholders resolved is computed on first request and
 * cached. The cache travels through the parcel with the other fields.
 */
package com.elvavik.library.core.screen.search.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.PlaceholderUtils;
import com.google.gson.annotations.SerializedName;

public class GenreTile implements Parcelable, Comparable<GenreTile>
{
    /**
     * Rebuilds tiles through the Parcel constructor and allocates typed arrays for bulk
     * unparceling.
     */
    public static final Creator<GenreTile> CREATOR = new Creator<GenreTile>()
    {
        @Override
        public GenreTile createFromParcel(Parcel source)
        {
            return new GenreTile(source);
        }

        @Override
        public GenreTile[] newArray(int size)
        {
            return new GenreTile[size];
        }
    };

    @SerializedName("title")
    private String mTitle;

    @SerializedName("background")
    private Tile.Background mBackground;

    @SerializedName("icon")
    private Tile.Icon mIcon;

    @SerializedName("rank")
    private int mRank;

    @SerializedName("slug")
    private String mSlug;

    /**
     * Not read from JSON; it stays null until getFormattedTitle fills it, unless a parcel already
     * carried it.
     */
    private String mFormattedTitle;

    public GenreTile()
    {

    }

    /**
     * The read order must match writeToParcel exactly: title, background, icon, rank, slug, then
     * formatted title. A change to one method must be made in the other.
     */
    public GenreTile(Parcel source)
    {
        mTitle = source.readString();
        mBackground = source.readParcelable(Tile.Background.class.getClassLoader());
        mIcon = source.readParcelable(Tile.Icon.class.getClassLoader());
        mRank = source.readInt();
        mSlug = source.readString();
        mFormattedTitle = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(mTitle);
        dest.writeParcelable(mBackground, flags);
        dest.writeParcelable(mIcon, flags);
        dest.writeInt(mRank);
        dest.writeString(mSlug);
        dest.writeString(mFormattedTitle);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getUnformattedTitle()
    {
        return mTitle;
    }

    /**
     * The first context passed decides the cached text, and later calls return it whatever context
     * they pass. If resolving yields null, it is attempted again on the next call.
     */
    public String getFormattedTitle(Context context)
    {
        if (mFormattedTitle == null)
        {
            mFormattedTitle = PlaceholderUtils.resolvePlaceholders(context, mTitle);
        }
        return mFormattedTitle;
    }

    public Tile.Background getBackground()
    {
        return mBackground;
    }

    public Tile.Icon getIcon()
    {
        return mIcon;
    }

    public int getRank()
    {
        return mRank;
    }

    public String getSlug() {
        return mSlug;
    }

    /**
     * Orders tiles by ascending rank, so rank 1 sorts before rank 3. Tiles with equal ranks
     * compare as 0.
     */
    @Override
    public int compareTo(GenreTile genreTile)
    {
        return Integer.compare(mRank, genreTile.getRank());
    }
}
