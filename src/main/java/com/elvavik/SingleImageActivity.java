/*
 * Shows a single image loaded from a URL. Callers build the launch intent with createIntent, and
 * setupViews reads the URL back from the same extra and passes it to the image loader. A d_2
 * object is built on the image view and called with a(1.0f) before the load starts. It is called
 * with j() once loading completes and with a() in onDestroy.
 */
package com.elvavik;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.elvavik.base.BaseActivity;
import com.elvavik.images.ImageDisplayOptions;
import com.elvavik.imageloader.core.listener.ImageLoadListener;
import g.a.b.a.d_2;

public class SingleImageActivity extends BaseActivity {

    private d_2 imageAttacher;

    /**
     * The "image_url" key must match the one read in setupViews; otherwise getStringExtra returns
     * null and the loader gets no URL.
     */
    public static Intent createIntent(Context context, String imageUrl) {
        Intent intent = new Intent(context, SingleImageActivity.class);
        intent.putExtra("image_url", imageUrl);
        return intent;
    }

    @Override
    protected String getAnalyticsScreenName() {
        return null;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_single_image;
    }

    /**
     * Nothing is prepared here; all work happens in setupViews because it needs the inflated
     * views.
     */
    @Override
    protected void initContent(Bundle savedInstanceState) {
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        final ImageView image = (ImageView) findViewById(R.id.asi_image);
        final ImageView closeButton = (ImageView) findViewById(R.id.asi_close_image);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Built before the load starts, so the completion listener below has an instance to call
        // j() on.
        imageAttacher = new d_2(image);
        imageAttacher.a(1.0f);

        String imageUrl = getIntent().getStringExtra("image_url");
        ImageLoadListener loadListener = new ImageLoadListener(imageUrl, image) {

            @Override
            public void onLoadComplete(String imageUri, ImageView view) {
                imageAttacher.j();
            }

            @Override
            public void onLoadFailed(String imageUri, ImageView view, Exception error) {
            }
        };
        getImageLoader().loadImage(imageUrl, image, ImageDisplayOptions.create(getContext()), loadListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy, on the object created in setupViews.
        imageAttacher.a();
    }
}
