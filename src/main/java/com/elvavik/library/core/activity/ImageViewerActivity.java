/*
 * Shows a swipeable pager of images full screen on a black window, and finishes when the close
 * icon is tapped. createIntent puts a parcelable list and a start index into the intent, and
 * initLayout reads them back. It builds one image request (tagged with the URL extra, memory cache
 * off, viewer placeholder) that the pager adapter shares, and opens the pager at the given index.
 * Each page change calls the adapter's resetAdjacentZoom with the new position, and onDestroy
 * removes that listener.
 */
package com.elvavik.library.core.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import com.elvavik.R;
import unnamed.ImagePagerAdapter;
import unnamed.ImageLoader2;
import unnamed.ListUtils;

public class ImageViewerActivity extends BaseActivity {

    public ViewPager viewPager;

    /**
     * The list is copied into an ArrayList because putParcelableArrayListExtra only accepts that
     * type, so the items must be Parcelable; initLayout reads "index" back with a default of 0.
     */
    public static Intent createIntent(Context context, List mediaItems, int currentPosition) {
        Intent intent = new Intent(context, ImageViewerActivity.class);
        intent.putParcelableArrayListExtra("images", ListUtils.toArrayList(mediaItems));
        intent.putExtra("index", currentPosition);
        return intent;
    }

    /**
     * Both colours feed BaseActivity.setupWindow, so the status bar and navigation bar are painted
     * black.
     */
    @Override
    public int getColorAppTint() {
        return android.R.color.black;
    }

    @Override
    public int getNavBarColor() {
        return android.R.color.black;
    }

    @Override
    public void prepareActivity(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_image_viewer;
    }

    /**
     * A null screen name makes BaseActivity.onStart skip screen tracking for this activity.
     */
    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public String getToolbarTitle() {
        return null;
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        ((ImageView) findViewById(R.id.image_viewer_close)).setOnClickListener(v -> finish());

        // createIntent never sets "image_url", so intents built there reach the adapter through
        // the "images" list and the request tag is null.
        String mainImageUrl = getIntent().getStringExtra("image_url");
        ArrayList adjacentImages = getIntent().getParcelableArrayListExtra("images");
        int currentPosition = getIntent().getIntExtra("index", 0);

        ImageLoader2.RequestBuilder requestBuilder = ImageLoader2.newBuilder(this)
                .setTag(mainImageUrl)
                .disableMemoryCache()
                .setPlaceholderResId(R.drawable.placeholder_photo_photo_viewer);
        final ImagePagerAdapter adapter = new ImagePagerAdapter(this, true, requestBuilder, getLifecycle());

        // The list takes priority over the single URL; with neither extra the adapter is given no
        // items.
        if (adjacentImages != null) {
            adapter.setItems(adjacentImages);
        } else if (mainImageUrl != null) {
            adapter.setImageUrl(mainImageUrl);
        }

        adapter.setScaleType(ImageView.ScaleType.FIT_CENTER);
        viewPager = (ViewPager) findViewById(R.id.image_viewer_viewpager);
        viewPager.setCatchOnInterceptTouchEventExceptions(true);
        viewPager.setAdapter(adapter);
        // The start page is selected after the adapter is attached, and the listener is added
        // afterwards, so only later page changes reach it.
        viewPager.setCurrentItem(currentPosition);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                adapter.resetAdjacentZoom(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // viewPager is still null if onCreate returned before initLayout, for example on invalid
        // credentials.
        if (viewPager != null) {
            viewPager.clearOnPageChangeListeners();
        }
    }
}
