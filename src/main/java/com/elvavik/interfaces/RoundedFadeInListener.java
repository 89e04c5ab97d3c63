/*
 * Crops each loaded bitmap to a round shape with BitmapHelper, sets it on the ImageView, and then
 * passes the rounded bitmap on to FadeInListener.
 */
package com.elvavik.interfaces;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.elvavik.util.BitmapHelper;

public class RoundedFadeInListener extends FadeInListener {

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
        // A null bitmap skips rounding, and the view's image is still set to null.
        if (loadedBitmap != null) {
            loadedBitmap = BitmapHelper.getRoundBitmap(loadedBitmap);
        }
        ((ImageView) view).setImageBitmap(loadedBitmap);
        super.onLoadingComplete(imageUri, view, loadedBitmap);
    }

}
