/*
 * Shows a list of images, each with an optional title and subtitle, as pager pages, loaded through
 * an ImageLoader2 builder, with an optional ZoomAttacher for each page. Each setter wraps its
 * input in ImagePagerItem objects and passes them to updateItems, which swaps the list and forces
 * every page to be rebuilt. Attachers live on the items: instantiateItem creates one when zoom is
 * on, and destroyItem, the lifecycle onDestroy, or the next instantiation of the same item
 * releases it.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.PagerAdapter;

import com.elvavik.R;
import com.elvavik.library.core.image.adapter.ImageAndTitle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
  /**
   * Replaced as a whole by updateItems; the positions passed to the pager callbacks index into
   * this list.
   */
  public List<ImagePagerItem> items;
  public ImageView.ScaleType scaleType;
  /**
   * Shared base request; each page adds its own listener to a builder returned by copyBuilder
   * rather than to this field.
   */
  public ImageLoader2.RequestBuilder imageLoader;
  public boolean zoomEnabled;
  public OnItemClickListener clickListener;
  public LayoutInflater inflater;

  public ImagePagerAdapter(Context context) {
    this(context, false, null, null);
  }

  /**
   * With no loader given, builds a default one with a DefaultImageListener, the pager error
   * drawable and center crop; lifecycle may be null, in which case no observer is added.
   */
  public ImagePagerAdapter(Context context, boolean zoomEnabled, ImageLoader2.RequestBuilder imageLoader,
      Lifecycle lifecycle) {
    items = new ArrayList();
    inflater = LayoutInflater.from(context);
    if (imageLoader == null) {
      this.imageLoader = ImageLoader2.newBuilder(context).addListener(new DefaultImageListener())
          .setErrorResId(R.drawable.image_pager_error).enableCenterCrop();
    } else {
      this.imageLoader = imageLoader;
    }
    this.zoomEnabled = zoomEnabled;
    if (lifecycle != null && zoomEnabled) {
      // Registered only when zoom is enabled; onDestroy releases the attacher of every
      // current item.
      lifecycle.addObserver(new DefaultLifecycleObserver() {
        @Override
        public void onDestroy(LifecycleOwner owner) {
          if (itemsOf(ImagePagerAdapter.this) != null
              && !itemsOf(ImagePagerAdapter.this).isEmpty()) {
            Iterator it = itemsOf(ImagePagerAdapter.this).iterator();
            while (it.hasNext()) {
              ImagePagerItem item = (ImagePagerItem) it.next();
              item.release();
            }
          }
        }
      });
    }
  }

  /**
   * Static accessor for the items field, used by the lifecycle observer.
   */
  public static List itemsOf(ImagePagerAdapter imagePagerAdapter) {
    return imagePagerAdapter.items;
  }

  /**
   * Resets both neighbours of position to scale 1 and skips any neighbour for which getOrNull
   * returns null; for example, position 0 resets only item 1.
   */
  public void resetAdjacentZoom(int position) {
    ImagePagerItem itemAtPreviousPosition =
        ListUtils.getOrNull(items, position - 1);
    ImagePagerItem itemAtNextPosition =
        ListUtils.getOrNull(items, position + 1);
    if (itemAtPreviousPosition != null) {
      itemAtPreviousPosition.resetZoom();
    }
    if (itemAtNextPosition != null) {
      itemAtNextPosition.resetZoom();
    }
  }

  /**
   * Replaces all pages with a single URL page that has no title or subtitle.
   */
  public void setImageUrl(String url) {
    List<ImagePagerItem> temp = new ArrayList(1);
    temp.add(new ImagePagerItem(ImageAndTitle.withUrl(url, null, null)));
    updateItems(temp);
  }

  public void setResId(int resId) {
    updateItems(Collections.singletonList(
        new ImagePagerItem(ImageAndTitle.withResId(resId, null, null))));
  }

  public void setScaleType(ImageView.ScaleType scaleType) {
    this.scaleType = scaleType;
  }

  /**
   * Creates one page per URL, in list order; an empty list leaves the pager with no pages.
   */
  public void setUrls(List<String> urls) {
    List<ImagePagerItem> temp = new ArrayList(urls.size());
    for (String imageUrl : urls) {
      temp.add(new ImagePagerItem(ImageAndTitle.withUrl(imageUrl, null, null)));
    }
    updateItems(temp);
  }

  public void setItems(List<ImageAndTitle> images) {
    List<ImagePagerItem> temp = new ArrayList(images.size());
    for (ImageAndTitle imageAndTitle : images) {
      temp.add(new ImagePagerItem(imageAndTitle));
    }
    updateItems(temp);
  }

  public void setClickListener(OnItemClickListener clickListener) {
    this.clickListener = clickListener;
  }

  public int getCount() {
    return items.size();
  }

  /**
   * Every page is destroyed and recreated on notifyDataSetChanged.
   */
  public int getItemPosition(Object object) {
    return PagerAdapter.POSITION_NONE;
  }

  public Object instantiateItem(ViewGroup container, int position) {
    int width = R.id.image_pager_image;
    View view = inflater.inflate(R.layout.item_image_pager, container, false);
    ImageView image = (ImageView) view.findViewById(width);
    TextView title = (TextView) view.findViewById(R.id.image_pager_title);
    TextView subtitle = (TextView) view.findViewById(R.id.image_pager_subtitle);
    ViewGroup textContainer = (ViewGroup) view.findViewById(R.id.image_pager_text_container);
    // The lambda captures the position this page was created for and reports that value on click.
    View.OnClickListener clickListener = this.clickListener != null
        ? (v -> this.clickListener.onClick(position))
        : null;
    image.setOnClickListener(clickListener);
    if (scaleType != null) {
      image.setScaleType(scaleType);
    }
    container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    if (items.isEmpty()) {
      // An empty adapter shows no text area.
      textContainer.setVisibility(View.GONE);
    } else {
      ImagePagerItem pagerItem = items.get(position);
      // Drops any attacher left from an earlier page for this item, so the item holds at most one
      // before a new one is made.
      pagerItem.release();
      if (zoomEnabled) {
        pagerItem.attach(image);
      }
      ImageLoader2.RequestBuilder builderWithListener = ImageLoader2.copyBuilder(imageLoader)
          .addListener(new ImageLoadListener() {
        @Override
        public void onLoaded(String url, ImageView view) {
          // Calls update on the item's attacher after the image loads; with zoom off there is no
          // attacher, so this does nothing.
          pagerItem.restart();
        }

        @Override
        public void onFailed(String url, ImageView view, Exception error) {
        }
      });
      pagerItem.getData().loadInto(builderWithListener, image);
      String titleText = pagerItem.getData().getTitle();
      String subtitleText = pagerItem.getData().getSubtitle();
      AndroidUiUtils.setTextOrHide(title, pagerItem.getData().getTitle());
      AndroidUiUtils.setTextOrHide(subtitle, pagerItem.getData().getSubtitle());
      // Hidden only when both title and subtitle are empty; otherwise shown.
      textContainer.setVisibility(
          TextUtils.isEmpty(titleText) && TextUtils.isEmpty(subtitleText) ? View.GONE : View.VISIBLE);
    }
    return view;
  }

  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  /**
   * Handles only View objects; the item's attacher is released only when position still indexes
   * the current list, which may have been replaced since the page was built.
   */
  public void destroyItem(ViewGroup container, int position, Object object) {
    if (object instanceof View) {
      container.removeView((View) object);
      if (ListUtils.isValidIndex(items, position)) {
        items.get(position).release();
      }
    }
  }

  /**
   * Stores the given list itself without copying it, so later changes by the caller show through;
   * because getItemPosition returns POSITION_NONE, every page is then recreated.
   */
  public final void updateItems(List<ImagePagerItem> loganSquareModelList) {
    items = loganSquareModelList;
    notifyDataSetChanged();
  }

  /**
   * Pairs image data with an optional zoom attacher; attacher is non-null only between attach and
   * release.
   */
  public static class ImagePagerItem {
    public ImageAndTitle data;
    public ZoomAttacher attacher;

    public ImagePagerItem(ImageAndTitle data) {
      this.data = data;
    }

    public void release() {
      if (attacher != null) {
        attacher.cleanup();
      }
      attacher = null;
    }

    public void attach(ImageView imageView) {
      // Sets the minimum scale to 1.0, the same scale that resetZoom returns to.
      attacher = new ZoomAttacher(imageView);
      attacher.setMinimumScale(1.0f);
    }

    public ImageAndTitle getData() {
      return data;
    }

    public void restart() {
      if (attacher != null) {
        attacher.update();
      }
    }

    public void resetZoom() {
      if (attacher != null) {
        attacher.setScale(1.0f);
      }
    }
  }
}
