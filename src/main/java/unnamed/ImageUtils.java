/*
 * Static helpers for an image loading pipeline: bitmap configs chosen by API level, dimension
 * resolution with Integer.MIN_VALUE and MAX_VALUE sentinels, drawable sizes, URI and MIME type
 * parsing, null-to-default substitution, memory cache sizing and quiet close or abort.
 * getRequestManager reuses a ViewRequestManager stored in a view tag or attaches a new one under
 * the view's lock. The methods share only the static constants set up once in the class
 * initializer.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import java.io.Closeable;
import java.io.File;

import okhttp3.Headers;

public abstract class ImageUtils {

    @NonNull
    public static final Bitmap.Config[] allowedConfigs;
    public static final Bitmap.Config defaultConfig;
    @NonNull
    public static final Headers defaultHeaders;

    static {
        // API 26 and above also allow RGBA_F16; older versions allow only ARGB_8888.
        allowedConfigs = android.os.Build.VERSION.SDK_INT >= 26 ? new Bitmap.Config[]{Bitmap.Config.ARGB_8888, Bitmap.Config.RGBA_F16} : new Bitmap.Config[]{Bitmap.Config.ARGB_8888};
        // HARDWARE bitmaps are the default on API 26 and above, ARGB_8888 below.
        defaultConfig = android.os.Build.VERSION.SDK_INT >= 26 ? Bitmap.Config.HARDWARE : Bitmap.Config.ARGB_8888;
        // One empty Headers instance, handed out by orDefaultHeaders for every null input.
        defaultHeaders = (new Headers.Builder()).build();
    }

    @NonNull
    public static final Bitmap.Config[] getAllowedConfigs() {
        return allowedConfigs;
    }

    @NonNull
    public static final Bitmap.Config getDefaultConfig() {
        return defaultConfig;
    }

    /**
     * Only a DefaultChain carries a data source; any other chain reports NONE.
     */
    @NonNull
    public static final DataSource getDataSource(@NonNull RequestInterceptor.Chain chain) {
        DataSource dataSource;
        if (chain instanceof DefaultChain) {
            dataSource = ((DefaultChain)chain).getDataSource();
        } else {
            dataSource = DataSource.NONE;
        }

        return dataSource;
    }

    /**
     * MIN_VALUE and MAX_VALUE are the sentinels resolveDimension gives for non-pixel dimensions.
     */
    public static final boolean isDimensionUndefined(int dimension) {
        return dimension == Integer.MIN_VALUE || dimension == Integer.MAX_VALUE;
    }

    /**
     * A Pixels dimension returns its px; any other dimension becomes a sentinel chosen by scale,
     * MIN_VALUE for FILL and MAX_VALUE for FIT.
     */
    public static final int resolveDimension(@NonNull Dimension dimension, @NonNull Scale scale) {

        int result;
        if (dimension instanceof Dimension.Pixels) {
            result = ((Dimension.Pixels)dimension).px;
        } else {
            switch(scale) {
                case FILL:
                    result = Integer.MIN_VALUE;
                    break;
                case FIT:
                    result = Integer.MAX_VALUE;
                    break;
                default:
                    Assertions.unreachable();
                    result = 0;
            }
        }

        return result;
    }

    /**
     * Clamps into 0..Integer.MAX_VALUE: "42" gives 42, "5000000000" gives 2147483647, "-3" gives
     * 0, and "abc" gives defaultValue.
     */
    public static final int parseIntOrDefault(@NonNull String text, int defaultValue) {
        Long value = IntParser.toLongOrNull(text);
        int result;
        if (value == null) {
            result = defaultValue;
        } else {
            long parsed = (long)value;
            boolean tooLarge = parsed > 2147483647L;

            if (tooLarge) {
                result = Integer.MAX_VALUE;
            } else {
                if (parsed < 0L) {
                    result = 0;
                } else {
                    result = (int)parsed;
                }
            }
        }

        return result;
    }

    /**
     * A BitmapDrawable with a bitmap reports the bitmap's pixel width; anything else uses
     * getIntrinsicWidth, which is -1 when the drawable has no intrinsic width.
     */
    public static final int getDrawableWidth(@NonNull Drawable drawable) {
        boolean isBitmap = drawable instanceof BitmapDrawable;
        BitmapDrawable bitmapDrawable;
        if (isBitmap) {
            bitmapDrawable = (BitmapDrawable)drawable;
        } else {
            bitmapDrawable = null;
        }

        Bitmap bitmap = bitmapDrawable != null ? bitmapDrawable.getBitmap() : null;
        Integer width = bitmap != null ? bitmap.getWidth() : null;
        return width == null ? drawable.getIntrinsicWidth() : width;
    }

    /**
     * Same rule as getDrawableWidth, using height.
     */
    public static final int getDrawableHeight(@NonNull Drawable drawable) {
        boolean isBitmap = drawable instanceof BitmapDrawable;
        BitmapDrawable bitmapDrawable;
        if (isBitmap) {
            bitmapDrawable = (BitmapDrawable)drawable;
        } else {
            bitmapDrawable = null;
        }

        Bitmap bitmap = bitmapDrawable != null ? bitmapDrawable.getBitmap() : null;
        Integer height = bitmap != null ? bitmap.getHeight() : null;
        return height == null ? drawable.getIntrinsicHeight() : height;
    }

    public static final boolean isAssetUri(@NonNull Uri uri) {
        return Intrinsics.areEqual(uri.getScheme(), "file") && Intrinsics.areEqual(getLastPathSegment(uri), "android_asset");
    }

    /**
     * Returns the first element of getPathSegments, or null when the path has no segments.
     */
    @Nullable
    public static final String getLastPathSegment(@NonNull Uri uri) {
        return (String) CollectionUtils2.firstOrNull(uri.getPathSegments());
    }

    @Nullable
    public static final String getMimeType(@NonNull MimeTypeMap mimeTypeMap, @Nullable String url) {

        String mimeType;
        if (url != null && !StringUtils2.isBlank(url)) {
            String withoutFragment = StringUtils2.substringBefore$default(url, '#', (String)null, 2, (Object)null);
            char queryDelimiter = '?';
            url = StringUtils2.substringBefore$default(withoutFragment, queryDelimiter, (String)null, 2, (Object)null);
            url = StringUtils2.substringAfterLast$default(url, '/', (String)null, 2, (Object)null);
            url = StringUtils2.substringAfterLast(url, '.', "");
            mimeType = mimeTypeMap.getMimeTypeFromExtension(url);
        } else {
            mimeType = null;
        }

        return mimeType;
    }

    /**
     * Only a DefaultChain can be reusable; other chains give false.
     */
    public static final boolean isReusable(@NonNull RequestInterceptor.Chain chain) {
        return chain instanceof DefaultChain && ((DefaultChain)chain).isReusable();
    }

    /**
     * Covers both the platform and the AndroidX compat vector classes.
     */
    public static final boolean isVector(@NonNull Drawable drawable) {
        return drawable instanceof VectorDrawable || drawable instanceof VectorDrawableCompat;
    }

    @NonNull
    public static final TransformationSet orDefaultTransformation(@Nullable TransformationSet transformations) {
        TransformationSet result;
        if (transformations == null) {
            result = TransformationSet.EMPTY;
        } else {
            result = transformations;
        }

        return result;
    }

    @NonNull
    public static final Tags orDefaultTransition(@Nullable Tags tags) {
        Tags result;
        if (tags == null) {
            result = Tags.EMPTY;
        } else {
            result = tags;
        }

        return result;
    }

    @NonNull
    public static final Headers orDefaultHeaders(@Nullable Headers headers) {
        Headers res;
        res = headers == null ? defaultHeaders : headers;
        return res;
    }

    /**
     * 48 is Configuration.UI_MODE_NIGHT_MASK, so the result is UI_MODE_NIGHT_YES (32),
     * UI_MODE_NIGHT_NO (16) or UI_MODE_NIGHT_UNDEFINED (0).
     */
    public static final int getNightMode(@NonNull Configuration configuration) {
        return configuration.uiMode & 48;
    }

    /**
     * The first tag read takes no lock; only when no manager is found does the method lock the
     * view and check again before creating one.
     */
    @NonNull
    public static final ViewRequestManager getRequestManager(@NonNull View view) {
        int tagId = ViewTagIds.requestManager;
        Object tag = view.getTag(tagId);
        ViewRequestManager created = null;
        ViewRequestManager existing;
        if (tag instanceof ViewRequestManager) {
            existing = (ViewRequestManager)tag;
        } else {
            existing = null;
        }
        if (existing == null) {
            // Re-checked under the view's lock so only one manager gets attached.
            synchronized (view) {
                Object currentTag = view.getTag(tagId);
                if (currentTag instanceof ViewRequestManager) {
                    created = (ViewRequestManager)currentTag;
                }
                if (created == null) {
                    created = new ViewRequestManager(view);
                    // Registered as an attach-state listener so the manager is told when the view
                    // attaches or detaches.
                    view.addOnAttachStateChangeListener(created);
                    view.setTag(tagId, created);
                }
            }
            return created;
        }
        return existing;
    }

    /**
     * Result in bytes: a fraction of 0.2 with a memory class of 256 MB gives 0.2 * 256 * 1024 *
     * 1024 = 53687091 after truncation. Any exception, including a null ActivityManager, falls
     * back to 256 MB.
     */
    public static final int calculateMemoryCacheSize(@NonNull Context context, double percentOfMemory) {
        int memoryClass;
        try {
            Object service = ContextCompat.getSystemService(context, ActivityManager.class);
            service.getClass();
            ActivityManager activityManager = (ActivityManager)service;
            // 1048576 is the large heap application flag.
            boolean largeHeap = (context.getApplicationInfo().flags & 1048576) != 0;
            memoryClass = largeHeap ? activityManager.getLargeMemoryClass() : activityManager.getMemoryClass();
        } catch (Exception e) {
            memoryClass = 256;
        }

        double memoryMultiplier = percentOfMemory * (double)memoryClass * (double)1024 * (double)1024;
        return (int)memoryMultiplier;
    }

    /**
     * 0.15 on low-RAM devices, otherwise 0.2; 0.2 also when the ActivityManager lookup throws.
     */
    public static final double getMemoryCacheFraction(@NonNull Context context) {
        double fraction;
        try {
            Object service = ContextCompat.getSystemService(context, ActivityManager.class);
            service.getClass();
            ActivityManager activityManager = (ActivityManager)service;
            fraction = activityManager.isLowRamDevice() ? 0.15 : 0.2;
        } catch (Exception e) {
            fraction = 0.2;
        }

        return fraction;
    }

    @NonNull
    public static final File getCacheDirectory(@NonNull Context context) {
        File cacheDir = context.getCacheDir();
        // mkdirs creates the directory if needed; its boolean result is ignored and the File is
        // returned either way.
        cacheDir.mkdirs();
        return cacheDir;
    }

    /**
     * A thread with no looper gets null from myLooper, which never equals the main looper, so it
     * reports false.
     */
    public static final boolean isMainThread() {
        Looper myLooper = Looper.myLooper();
        boolean isMain;
        if (Intrinsics.areEqual(myLooper, Looper.getMainLooper())) {
            isMain = true;
        } else {
            isMain = false;
        }

        return isMain;
    }

    /**
     * A null scale type and every type other than the four fit types, such as CENTER_CROP or
     * FIT_XY, map to FILL.
     */
    @NonNull
    public static final Scale getScale(@NonNull ImageView imageView) {
        ImageView.ScaleType scaleType = imageView.getScaleType();
        Scale result;
        if (scaleType == null) {
            result = Scale.FILL;
        } else {
            Scale scale;
            switch(scaleType) {
                case FIT_START:
                case FIT_CENTER:
                case FIT_END:
                case CENTER_INSIDE:
                    scale = Scale.FIT;
                    break;
                default:
                    scale = Scale.FILL;
            }

            result = scale;
        }

        return result;
    }

    public static final void abortQuietly(@NonNull DiskCache.Editor editor) {

        // Failures while aborting are ignored.
        try {
            editor.abort();
        } catch (Exception e) {
        }
    }

    /**
     * Unlike abortQuietly, RuntimeExceptions are rethrown here; only checked exceptions such as
     * IOException are swallowed.
     */
    public static final void closeQuietly(@NonNull Closeable closeable) {

        try {
            closeable.close();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
        }

    }

}
