/*
 * Builds ImageLoader2 requests and loads URLs into ImageViews. Most public load methods pick
 * target sizes and a base request from the static factories, then go through loadImageInternal.
 * The sizes come from explicit values, the view's layout params, or the screen size captured at
 * construction. loadImageOrPlaceholder instead shows a local resource when the URL is null,
 * rounded into a square crop unless the view is a CircleImageView.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

import de.hdodenhof.circleimageview.CircleImageView;

public class ImageLoaderHelper {
    public Context context;
    /**
     * Screen pixels read once in the constructor; later rotation or resizing does not update it.
     */
    public Point screenSize;

    public ImageLoaderHelper(Context context) {
        this.context = context;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        screenSize = new Point(screenWidth, screenHeight);
    }

    public static ImageLoaderHelper of(Context context) {
        return new ImageLoaderHelper(context);
    }

    public void loadImage(String url, ImageView imageView, float targetWidth, float targetHeight, ImageLoader2.ImageRequest imageRequest) {
        loadImageInternal(url, imageView, targetWidth, targetHeight, null, new DefaultRequestListener(), imageRequest);
    }

    public void loadImageSized(String url, ImageView imageView, int width, int height) {
        // The int sizes widen to float; the ARGB_8888 request is built from the view's own
        // Context, not the helper's.
        loadImageInternal(url, imageView, width, height, null, new DefaultRequestListener(), createArgbRequest(imageView.getContext(), imageView));
    }

    /**
     * A null imageRequest starts a fresh builder, while a passed one is configured and reused.
     * Caching is disabled even for requests from createBaseRequest. The size is set twice, and the
     * second call applies the screen fallback; for example, a MATCH_PARENT (-1) width becomes
     * screenSize.x.
     */
    public void loadImageInternal(String url, ImageView imageView, float targetWidth, float targetHeight, Transformation transformation, RequestListener requestListener, ImageLoader2.ImageRequest imageRequest) {
        (imageRequest == null ? ImageLoader2.newBuilder(context) : imageRequest)
                .setTag(url)
                .setTargetSize((int) targetWidth, (int) targetHeight)
                .setTransformation(transformation)
                .disableCache()
                // Non-positive sizes fall back to the screen size
                .setTargetSize((int) (targetWidth > 0 ? targetWidth : screenSize.x), (int) (targetHeight > 0 ? targetHeight : screenSize.y))
                .addListener(requestListener)
                .into(imageView);
    }

    /**
     * Sets no size, transformation or cache option itself, so whatever the passed request already
     * carries applies.
     */
    public void loadImageWithTransform(String url, ImageView imageView, ImageLoader2.ImageRequest imageRequest, RequestListener requestListener) {
        (imageRequest == null ? ImageLoader2.newBuilder(context) : imageRequest)
                .addListener(requestListener)
                .setTag(url)
                .into(imageView);
    }

    public void loadImageFitView(String url, ImageView imageView) {
        // Layout params must already be set on the view. MATCH_PARENT (-1) and WRAP_CONTENT (-2)
        // are non-positive, so both end up as the screen size.
        loadImageInternal(url, imageView, imageView.getLayoutParams().width, imageView.getLayoutParams().height, null, new DefaultRequestListener(), createBaseRequest(context));
    }

    public void loadImageWithPlaceholder(String url, ImageView imageView, int placeholderResId) {
        // An error resource and no-fade are added only when placeholderResId is nonzero; 0 means
        // neither.
        loadImageInternal(url, imageView, imageView.getLayoutParams().width, imageView.getLayoutParams().height, null, new DefaultRequestListener(),
                placeholderResId != 0 ? createBaseRequest(context).setErrorResId(placeholderResId).enableNoFade() : createBaseRequest(context));
    }

    public void loadImageWithSizeAndError(String url, ImageView imageView, int targetWidth, int targetHeight, int placeholderResId) {
        // Each axis is chosen separately; for example, (200, 0) loads 200 wide at the view's
        // layout height.
        loadImageInternal(url, imageView, targetWidth > 0 ? targetWidth : imageView.getLayoutParams().width, targetHeight > 0 ? targetHeight : imageView.getLayoutParams().height, null, new DefaultRequestListener(),
                placeholderResId != 0 ? createBaseRequest(context).setErrorResId(placeholderResId).enableNoFade() : createBaseRequest(context));
    }

    public void loadImageDefault(String url, ImageView imageView, float targetWidth, float targetHeight) {
        loadImageOrPlaceholder(url, imageView, targetWidth, targetHeight, 0);
    }

    public void loadImageOrPlaceholder(String url, ImageView imageView, float targetWidth, float targetHeight, int placeholderResId) {
        // A null URL shows the local resource at once; otherwise the resource id is only handed to
        // ResourceIdImageCallback.
        if (url == null) {
            setPlaceholderImage(placeholderResId, imageView);
        } else {
            // Unlike loadImageInternal, this keeps caching enabled and uses the sizes as given,
            // with no screen-size fallback.
            ImageLoader2.newBuilder(context)
                    .setTag(url)
                    .setTargetSize((int) targetWidth, (int) targetHeight)
                    .clearTransformations()
                    .setPlaceholderResId(PlaceholderRes.SECONDARY)
                    .addListener(new ResourceIdImageCallback(placeholderResId))
                    .into(imageView);
        }
    }

    public void setPlaceholderImage(int placeholderResId, ImageView imageView) {
        // CircleImageView crops to a circle itself, so it gets the raw resource; other views get a
        // pre-rounded bitmap.
        if (!(imageView instanceof CircleImageView)) {
            imageView.setImageBitmap(toCircleBitmap(BitmapFactory.decodeResource(context.getResources(), placeholderResId)));
        } else {
            imageView.setImageResource(placeholderResId);
        }
    }

    /**
     * Each static factory starts a fresh builder with the default placeholder; callers add the
     * tag, size and target later.
     */
    public static ImageLoader2.ImageRequest createBaseRequest(Context context) {
        return ImageLoader2.newBuilder(context).setPlaceholderResId(PlaceholderRes.DEFAULT);
    }

    public static ImageLoader2.ImageRequest createNoCacheRequest(Context context) {
        return ImageLoader2.newBuilder(context).enableCenterCrop().disableCache().setPlaceholderResId(PlaceholderRes.DEFAULT);
    }

    public static ImageLoader2.ImageRequest createArgbRequest(Context context, ImageView imageView) {
        return ImageLoader2.newBuilder(context)
                .setConfig(Bitmap.Config.ARGB_8888)
                .setPlaceholderResId(PlaceholderRes.DEFAULT)
                .useDefaultResize();
    }

    public static ImageLoader2.ImageRequest createPlaceholderRequest(Context context, int placeholderResId) {
        return ImageLoader2.newBuilder(context)
                .setPlaceholderResId(PlaceholderRes.DEFAULT)
                .setTransformation(new ResourceIdTransformation(placeholderResId));
    }

    // Crops the bitmap to a square and rounds its corners
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            ErrorReporter4.check("Bitmap Recycled?", bitmap.isRecycled(), bitmap);
            // Example: a 300x200 bitmap gives size 200, xOffset 50 and radius max(90, 100) = 100,
            // a full circle from the horizontal middle. A 200x300 bitmap gives xOffset 0 and keeps
            // only the top 200 rows.
            int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
            int xOffset = Math.max((bitmap.getWidth() - size) / 2, 0);
            float cornerRadius = Math.max(90, size / 2);
            Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, size, size);
            RectF rectF = new RectF(rect);
            paint.setAntiAlias(true);
            // The canvas is cleared to transparent so that SRC_IN keeps bitmap pixels only inside
            // the rounded mask; the mask colour 0xff424242 never shows in the output.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(0xff424242);
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, -xOffset, 0, paint);
            return output;
        }
        // Null input, for example a failed decodeResource, returns null.
        return null;
    }
}
