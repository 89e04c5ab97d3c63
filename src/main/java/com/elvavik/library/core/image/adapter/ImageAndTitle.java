/*
 * Parcelable holder for an item's image, given as a URL or a drawable resource id, plus a title
 * and subtitle. The factory methods set the image first and then the text. loadInto passes the
 * image to an image request and prefers the URL when both are set.
 */
package com.elvavik.library.core.image.adapter;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import unnamed.ImageLoader2;

public class ImageAndTitle implements Parcelable {

  public static final Creator<ImageAndTitle> CREATOR = new Creator<ImageAndTitle>() {
    @Override
    public ImageAndTitle createFromParcel(Parcel in) {
      return new ImageAndTitle(in);
    }

    @Override
    public ImageAndTitle[] newArray(int size) {
      return new ImageAndTitle[size];
    }
  };

  public Integer imageResId;
  public String imageUrl;
  public String title;
  public String subtitle;

  public ImageAndTitle(Parcel in) {
    imageUrl = in.readString();
    // Presence byte from writeToParcel: 0 means no resource id, and anything else means an int
    // follows. Reads must keep the write order of URL, flag, id, title, subtitle.
    if (in.readByte() == 0) {
      imageResId = null;
    } else {
      imageResId = in.readInt();
    }
    title = in.readString();
    subtitle = in.readString();
  }

  public ImageAndTitle(int imageResId) {
    this.imageResId = imageResId;
  }

  public ImageAndTitle(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  /**
   * The name and hometown arguments become the title and subtitle.
   */
  public static ImageAndTitle withResId(int resId, String name, String hometown) {
    return new ImageAndTitle(resId).setTitleAndSubtitle(name, hometown);
  }

  public static ImageAndTitle withUrl(String url, String name, String hometown) {
    return new ImageAndTitle(url).setTitleAndSubtitle(name, hometown);
  }

  /**
   * A URL is set as the request tag. With only a resource id, that id serves as both the
   * placeholder and the error image. With neither, the request is not started.
   */
  public void loadInto(ImageLoader2.RequestBuilder b, ImageView imageView) {
    if (imageUrl != null) {
      b
          .setTag(imageUrl)
          .into(imageView);
    } else if (imageResId != null) {
      b
          .setPlaceholderResId(imageResId)
          .setErrorResId(imageResId)
          .into(imageView);
    }
  }

  public String getSubtitle() {
    return subtitle;
  }

  public String getTitle() {
    return title;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public final ImageAndTitle setTitleAndSubtitle(String title, String subtitle) {
    this.title = title;
    this.subtitle = subtitle;
    return this;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(imageUrl);
    if (imageResId == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(imageResId);
    }
    dest.writeString(title);
    dest.writeString(subtitle);
  }
}
