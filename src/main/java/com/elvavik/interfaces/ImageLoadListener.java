/*
 * Image loading listener that forwards successful loads and failures to an optional ExtraListener.
 * When set with shouldDestory true, the listener is dropped after its first successful load.
 * Failures never drop it.
 */
package com.elvavik.interfaces;

import android.graphics.Bitmap;
import android.view.View;

import com.elvavik.util.Print;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ImageLoadListener extends SimpleImageLoadingListener {

    private ExtraListener mListener;
    private boolean mDestroyListenerOnFinish;

    public interface ExtraListener {
        void onImageLoadFinished(View view, Bitmap bitmap);

        void onImageLoadFailed(View view, String uri);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
        // A completed load with a null bitmap is reported as neither success nor failure.
        if (loadedBitmap == null) {
            return;
        }

        if (mListener != null) {
            mListener.onImageLoadFinished(view, loadedBitmap);
            if (mDestroyListenerOnFinish) {
                mListener = null;
            }
            // The drop flag is cleared after every forwarded success, so a kept listener won't be
            // dropped later unless setExtraListener is called again with true.
            mDestroyListenerOnFinish = false;
        }
    }

    public void setExtraListener(ExtraListener listener) {
        setExtraListener(listener, false);
    }

    public void setExtraListener(ExtraListener listener, boolean shouldDestory) {
        mListener = listener;
        mDestroyListenerOnFinish = shouldDestory;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        Print.log("on lading failed", imageUri);
        // Failures are forwarded without clearing the listener or the drop flag.
        if (mListener != null) {
            mListener.onImageLoadFailed(view, imageUri);
        }
    }
}
