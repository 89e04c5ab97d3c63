/*
 * Gson-mapped genre record that doubles as image media. Its media id is the image id, and each URL
 * overload passes the whole object to MediaImageUrls. The other fields hold display and short
 * names, a slug, an icon asset name, and banner and profile default media ids. No setters exist,
 * so values come from Gson or from the constructor.
 */
package com.elvavik.library.core.model.genres;

import com.elvavik.library.core.model.ImageMedia;

import unnamed.MediaImageUrls;
import com.google.gson.annotations.SerializedName;

public class GenreData implements ImageMedia {

    @SerializedName("media_id")
    private int imageId;
    @SerializedName("icon_asset_name")
    private String iconAssetName;
    @SerializedName("display_name")
    private String displayName;
    @SerializedName("short_name")
    private String shortName;
    @SerializedName("slug")
    private String slug;
    @SerializedName("banner_media_id")
    private int bannerMediaId;
    @SerializedName("profile_default_media_id")
    private int profileDefaultMediaId;

    /**
     * Sets only the display name and banner id. Every other field keeps its default, so getImageId
     * and getProfileDefaultMediaId return 0, and the short name, slug and icon name are null.
     */
    public GenreData(String displayName, int bannerMediaId) {
        this.displayName = displayName;
        this.bannerMediaId = bannerMediaId;
    }

    public int getBannerMediaId() {
        return bannerMediaId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIconAssetName() {
        return iconAssetName;
    }

    @Override
    public int getImageId() {
        return imageId;
    }

    /**
     * The three URL overloads differ only in the flags they forward with this object: none, a size
     * flag, or a size flag and a circle flag.
     */
    @Override
    public String getMediaImageUrl() {
        return MediaImageUrls.getMediaImageUrl(this);
    }

    @Override
    public String getMediaImageUrl(boolean largeSize) {
        return MediaImageUrls.getMediaImageUrl(this, largeSize);
    }

    @Override
    public String getMediaImageUrl(boolean largeSize, boolean isCircle) {
        return MediaImageUrls.getMediaImageUrl(this, largeSize, isCircle);
    }

    public int getProfileDefaultMediaId() {
        return profileDefaultMediaId;
    }

    public String getShortName() {
        return shortName;
    }

    public String getSlug() {
        return slug;
    }
}
