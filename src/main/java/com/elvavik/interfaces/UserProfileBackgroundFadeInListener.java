/*
 * Prepares a loaded profile background before passing it on to BigImageFadeInListener. With a
 * RenderScript, it blurs the bitmap in place using the intrinsic blur at radius 8. Without one, it
 * applies a color filter from a resource to the ImageView in ADD mode. Any exception is logged and
 * swallowed, and the call to the superclass is then skipped.
 */
package com.elvavik.interfaces;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.support.annotation.Nullable;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.widget.ImageView;

import com.elvavik.R;
import com.elvavik.util.Print;

public class UserProfileBackgroundFadeInListener extends BigImageFadeInListener {

    private RenderScript mRenderScript;

    public UserProfileBackgroundFadeInListener(@Nullable RenderScript mRenderScript) {
        this.mRenderScript = mRenderScript;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
        try {
            if (loadedBitmap != null && mRenderScript != null) {
                // The input allocation wraps the bitmap, and the output allocation copies its type
                // so the two match in size and format; the U8_4 element suits 4-channel 8-bit
                // pixels.
                Allocation inAllocation = Allocation.createFromBitmap(mRenderScript, loadedBitmap);
                Allocation outAllocation = Allocation.createTyped(mRenderScript, inAllocation.getType());
                ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(mRenderScript, Element.U8_4(mRenderScript));
                // ScriptIntrinsicBlur accepts radii above 0 and up to 25, so 8.0 lies within its
                // range.
                blurScript.setRadius(8.0f);
                blurScript.setInput(inAllocation);
                blurScript.forEach(outAllocation);
                // Writes the blurred pixels back into the same bitmap, so the superclass receives
                // the blurred image.
                outAllocation.copyTo(loadedBitmap);
            } else if (loadedBitmap != null) {
                ((ImageView) view).setColorFilter(view.getResources().getColor(R.color.transparent_black_profile_shader), PorterDuff.Mode.ADD);
            }
            super.onLoadingComplete(imageUri, view, loadedBitmap);
        } catch (Exception e) {
            // Reached if, for example, the view is not an ImageView; the image is then not passed
            // to the superclass.
            Print.exception(e);
        }
    }


}
