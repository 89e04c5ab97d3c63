/*
 * A genre model mapped both from JSON keys (SerializedName) and from database columns
 * (ColumnInfo), stored under the genres content URI and parcelable. Identity rests on the slug
 * alone, because equals and hashCode use only mFilterName. ALL_GENRES is a shared "all" sentinel,
 * and createOther makes ad hoc genres whose display text needs no resolving. The formatted name is
 * resolved lazily and cached.
 */
package com.elvavik.library.core.screen.search.model;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.elvavik.library.core.database.ApiDatabaseObject;
import com.elvavik.library.core.database.Tables;

import unnamed.ColumnInfo;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import com.google.gson.annotations.SerializedName;
import unnamed.TextResolver;

public class SearchGenre extends ApiDatabaseObject implements Parcelable
{
    /**
     * One shared mutable instance with slug "all" and no display name, so getFormattedName returns
     * null for it. Calling setFilterName on it would change it for every user.
     */
    public static final SearchGenre ALL_GENRES = new SearchGenre();
    static
    {
        ALL_GENRES.setFilterName("all");
    }

    /**
     * Presets the formatted name to the display name, so getFormattedName returns it unchanged
     * without calling TextResolver.
     */
    public static SearchGenre createOther(String filterName, String displayName)
    {
        return new SearchGenre(filterName, displayName);
    }

    /**
     * Rebuilds genres through the Parcel constructor and allocates typed arrays for bulk
     * unparceling.
     */
    public static final Creator<SearchGenre> CREATOR = new Creator<SearchGenre>()
    {
        @Override
        public SearchGenre createFromParcel(Parcel source)
        {
            return new SearchGenre(source);
        }

        @Override
        public SearchGenre[] newArray(int size)
        {
            return new SearchGenre[size];
        }
    };

    @SerializedName("display_name")
    @ColumnInfo("display_name")
    private String mDisplayName;

    @SerializedName("slug")
    @ColumnInfo("slug")
    private String mFilterName;

    @SerializedName("short_name")
    @ColumnInfo("short_name")
    private String mShortName;

    @SerializedName("icon_asset_name")
    @ColumnInfo("icon_asset_name")
    private String mIconAssetName;

    @SerializedName("media_id")
    @ColumnInfo("media_id")
    private int mMediaId;

    @SerializedName("banner_media_id")
    @ColumnInfo("banner_media_id")
    private int mBannerMediaId;

    @SerializedName("profile_default_media_id")
    @ColumnInfo("profile_default_media_id")
    private int mProfileDefaultMediaId;

    /**
     * A cache of the resolved display name; it has no JSON key or column but is carried through
     * parcels.
     */
    private String mFormattedName;
    
    public SearchGenre()
    {
        
    }

    private SearchGenre(String filterName, String displayName)
    {
        mDisplayName = displayName;
        mFormattedName = displayName;
        mFilterName = filterName;
    }

    /**
     * The read order must match writeToParcel field for field: display name, slug, short name,
     * icon asset, three media ids, then formatted name.
     */
    public SearchGenre(Parcel source)
    {
        mDisplayName = source.readString();
        mFilterName = source.readString();
        mShortName = source.readString();
        mIconAssetName = source.readString();
        mMediaId = source.readInt();
        mBannerMediaId = source.readInt();
        mProfileDefaultMediaId = source.readInt();
        mFormattedName = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(mDisplayName);
        dest.writeString(mFilterName);
        dest.writeString(mShortName);
        dest.writeString(mIconAssetName);
        dest.writeInt(mMediaId);
        dest.writeInt(mBannerMediaId);
        dest.writeInt(mProfileDefaultMediaId);
        dest.writeString(mFormattedName);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public Uri getUri()
    {
        return Tables.Genres.CONTENT_URI;
    }

    public String getDisplayName()
    {
        return mDisplayName;
    }

    /**
     * Resolves only when nothing is cached and a display name exists. When both are null, the
     * result is null.
     */
    public String getFormattedName(Context context)
    {
        if (mFormattedName == null && mDisplayName != null)
        {
            mFormattedName = TextResolver.resolve(context, mDisplayName);
        }
        return mFormattedName;
    }

    /**
     * Genres are equal when their slugs are equal, whatever their display names. For example,
     * createOther("all", "All") equals ALL_GENRES.
     */
    @Override
    public boolean equals(Object o)
    {
        if (o instanceof SearchGenre)
        {
            return this.mFilterName.equals(((SearchGenre) o).mFilterName);
        }
        return false;
    }

    /**
     * The hash is built from the slug only, matching equals, so a HashSet holds at most one genre
     * per slug.
     */
    @Override
    public int hashCode()
    {
        return new HashCodeBuilder()
                .append(mFilterName)
                .build();
    }

    /**
     * Does not clear mFormattedName, so a name already resolved keeps the old text.
     */
    public void setDisplayName(String displayName)
    {
        mDisplayName = displayName;
    }

    public int getBannerMediaId()
    {
        return mBannerMediaId;
    }

    public int getMediaId()
    {
        return mMediaId;
    }

    public int getProfileDefaultMediaId()
    {
        return mProfileDefaultMediaId;
    }

    /**
     * Changes the genre's identity for equals and hashCode. A genre whose slug changes while it
     * sits in a hash-based set or map can no longer be found there.
     */
    public void setFilterName(String filterName)
    {
        mFilterName = filterName;
    }

    /**
     * The slug is kept in mFilterName, the field mapped to the "slug" key and column.
     */
    public String getSlug() {
        return mFilterName;
    }
}
