/*
 * Builds image requests through a fluent RequestBuilder and runs them on one process-wide
 * ImageEngine held in a static field. Request holds what the engine needs to produce a bitmap:
 * url, size, config, crop, blur and bitmap transformations. RequestBuilder adds display options
 * such as placeholders, cache skipping and listeners. into, intoCallback, Request.load and
 * Request.loadBitmap all reach the engine through the lazily created shared ImageLoader2, whose
 * methods forward to the static loader and do nothing, or return null, when none is set. Request
 * and builder setters change the object in place and return it for chaining.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ImageLoader2 implements ImageEngine {
    /**
     * The shared instance, created lazily by Companion.obtainInstance and replaced by setLoader.
     */
    public static ImageLoader2 instance;
    /**
     * Every ImageLoader2 instance forwards to this static engine, so it makes no difference which
     * instance is called.
     */
    public static ImageEngine loader;
    public static final Companion Companion = new Companion();

    public ImageLoader2(ImageEngine engine) {
        // A null engine leaves the current loader in place, so new ImageLoader2(null) and
        // setLoader(null) both keep the previous engine.
        if (engine != null) {
            loader = engine;
        }
    }

    public static final Request with(Context context) {
        // Returns a bare Request, which has no display options until builder() is called on it.
        return Companion.with(context);
    }

    public static final RequestBuilder copyBuilder(RequestBuilder builder) {
        return Companion.copyBuilder(builder);
    }

    public static final void setLoader(ImageEngine engine) {
        Companion.setLoader(engine);
    }

    public static final void setLogging(boolean enabled, Log2.ReportListener listener) {
        Companion.setLogging(enabled, listener);
    }

    public static final RequestBuilder from(Context context) {
        return Companion.from(context);
    }

    public static final RequestBuilder newBuilder(Context context) {
        // Same as from: a fresh Request for the context wrapped in a new builder.
        return Companion.from(context);
    }

    @Override
    public void load(Context context, String url, boolean cacheEnabled, int height, int width, Bitmap.Config config,
            boolean cropEnabled, BlurParams transformation, ImgScaleParams scaleParams, List transformations,
            BitmapCallback callback) {
        // The loader is read once into a local, so the null check and the call use the same engine
        // even if setLoader runs in between.
        ImageEngine engine = loader;
        if (engine != null) {
            engine.load(context, url, cacheEnabled, height, width, config, cropEnabled, transformation, scaleParams,
                    transformations, callback);
        }
    }

    @Override
    public void clearCache() {
        ImageEngine engine = loader;
        if (engine != null) {
            engine.clearCache();
        }
    }

    @Override
    public Bitmap loadBitmap(Context context, String url, boolean cacheEnabled, int height, int width,
            Bitmap.Config config, boolean cropEnabled, BlurParams transformation, ImgScaleParams scaleParams,
            List transformations) {
        ImageEngine engine = loader;
        if (engine != null) {
            return engine.loadBitmap(context, url, cacheEnabled, height, width, config, cropEnabled, transformation,
                    scaleParams, transformations);
        }
        // With no engine set, callers such as Request.loadBitmap and intoCallback receive null.
        return null;
    }

    @Override
    public void loadWithOptions(Context context, String url, boolean cacheEnabled, int height, int width,
            Bitmap.Config config, boolean fadeDisabled, boolean memoryCacheSkipped, boolean diskCacheSkipped,
            boolean circle, boolean centerInside, boolean cropEnabled, BlurParams transformation,
            ImgScaleParams scaleParams, List transformations, int placeholderResId, int errorResId, ImageView view,
            boolean preload, List listeners) {
        ImageEngine engine = loader;
        if (engine != null) {
            engine.loadWithOptions(context, url, cacheEnabled, height, width, config, fadeDisabled, memoryCacheSkipped,
                    diskCacheSkipped, circle, centerInside, cropEnabled, transformation, scaleParams, transformations,
                    placeholderResId, errorResId, view, preload, listeners);
        }
    }

    @Override
    public void onLowMemory() {
        ImageEngine engine = loader;
        if (engine != null) {
            engine.onLowMemory();
        }
    }

    /**
     * Holds the static entry points; the outer class's static methods forward here.
     */
    public static final class Companion {

        public final Request with(Context context) {
            return new Request(context);
        }

        public final RequestBuilder copyBuilder(RequestBuilder builder) {
            return new RequestBuilder(builder);
        }

        // Creates the shared loader on first use
        public final ImageLoader2 obtainInstance() {
            // The first call builds the instance around whatever loader is set, which may be null,
            // and later calls return that same instance.
            if (instance == null) {
                instance = new ImageLoader2(currentLoader());
            }
            return instance;
        }

        public final ImageEngine currentLoader() {
            return loader;
        }

        public final void setLoader(ImageEngine engine) {
            // Always builds a new instance, even for a null engine; the constructor explains why
            // the old engine then stays.
            instance = new ImageLoader2(engine);
        }

        public final void clearMemory() {
            // Does nothing until an instance exists; otherwise the engine's onLowMemory runs.
            ImageLoader2 current = instance;
            if (current != null) {
                current.onLowMemory();
            }
        }

        public final void setLogging(boolean enabled, Log2.ReportListener listener) {
            ImageLogging.configure(enabled, listener);
        }

        public final RequestBuilder newRequestBuilder(Context context) {
            // Goes through the outer static newBuilder, which ends in from.
            return newBuilder(context);
        }

        public final RequestBuilder from(Context context) {
            // Each call starts from a new Request, so builders made this way share no state.
            return with(context).builder();
        }

        public Companion() {}
    }

    /**
     * Display options held here reach the engine only through into; intoCallback reads the Request
     * alone.
     */
    public static final class RequestBuilder {
        public List listeners;
        public Request request;
        public int placeholderResId;
        public int errorResId;
        public boolean memoryCacheSkipped;
        public boolean diskCacheSkipped;
        public boolean fadeDisabled;
        public boolean circle;
        public boolean centerInside;
        public boolean preload;
        public boolean centerCrop;

        public RequestBuilder(RequestBuilder other) {
            // Changing the copy leaves the source unchanged, because the Request and both lists
            // are new. The listener, blur and scale objects themselves are still shared.
            listeners = new ArrayList<>();
            request = new Request(other.request);
            placeholderResId = other.placeholderResId;
            errorResId = other.errorResId;
            memoryCacheSkipped = other.memoryCacheSkipped;
            diskCacheSkipped = other.diskCacheSkipped;
            fadeDisabled = other.fadeDisabled;
            circle = other.circle;
            centerInside = other.centerInside;
            preload = other.preload;
            centerCrop = other.centerCrop;
            listeners.addAll(other.listeners);
        }

        public final RequestBuilder addTransformation(BitmapTransformation transformation) {
            if (transformation != null) {
                request = request.addTransformation(transformation);
            }
            return this;
        }

        public final RequestBuilder transform() {
            // Uses the fixed values 10.0F and 8 and replaces any blur set earlier.
            return transform(10.0F, 8);
        }

        public final RequestBuilder transform(float value, int amount) {
            request = request.transform(value, amount);
            return this;
        }

        public final RequestBuilder addListener(RequestListener listener) {
            // Null listeners are dropped, and a listener added twice is kept twice.
            if (listener != null) {
                listeners.add(listener);
            }
            return this;
        }

        public final RequestBuilder addListener(Function2 failureHandler, Function1 successHandler) {
            // Both handlers must be non-null, since they are invoked without a check. The failure
            // handler gets the url and the exception, the success handler gets only the url, and
            // the ImageView is ignored.
            listeners.add(new RequestListener() {
                @Override
                public void onSuccess(String url, ImageView view) {
                    successHandler.invoke(url);
                }

                @Override
                public void onFailure(String url, ImageView view, Exception e) {
                    failureHandler.invoke(url, e);
                }
            });
            return this;
        }

        public final RequestBuilder skipMemoryCache() {
            memoryCacheSkipped = true;
            return this;
        }

        public final RequestBuilder skipDiskCache() {
            diskCacheSkipped = true;
            return this;
        }

        public final RequestBuilder crop() {
            request = request.crop();
            return this;
        }

        public final RequestBuilder apply(BuilderTransform transform) {
            // Returns whatever the transform returns, which need not be this builder.
            return transform.apply(this);
        }

        public final RequestBuilder config(Bitmap.Config config) {
            request = request.config(config);
            return this;
        }

        public final RequestBuilder setTag(String url) {
            // Sets the url, not a view tag; it does the same as load and url.
            return url(url);
        }

        /**
         * Loads the bitmap off the main thread and hands it to the callback on the main thread, or
         * null when it can't be loaded.
         */
        public final void intoCallback(Function1 callback) {
            // Only the Request is used on this path, so the placeholder, error, cache-skip,
            // circle, fade, preload and listener options have no effect here.
            Request r = request;
            io.reactivex.rxjava3.schedulers.Schedulers.io().scheduleDirect(() -> {
                Bitmap bitmap = null;
                try {
                    bitmap = Companion.obtainInstance().loadBitmap(r.context, r.url, r.cacheEnabled, r.height, r.width,
                            r.config, r.cropEnabled, r.transformation, r.scaleParams, r.transformations);
                } catch (Exception e) {
                    // A failed load is logged and the callback still runs, receiving null.
                    Log2.logDebug("ImageLoader2", e);
                }
                Bitmap result = bitmap;
                new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback.invoke(result));
            });
        }

        public final RequestBuilder load(String url) {
            return url(url);
        }

        public final RequestBuilder setPlaceholderResId(int placeholderResId) {
            return placeholder(placeholderResId);
        }

        public final RequestBuilder setErrorResId(int errorResId) {
            return error(errorResId);
        }

        public final RequestBuilder disableMemoryCache() {
            return skipMemoryCache();
        }

        public final RequestBuilder enableCenterCrop() {
            centerCrop = true;
            return this;
        }

        public final void into(ImageView view) {
            // Center crop is set on the view itself on the calling thread and is not sent to the
            // engine.
            if (centerCrop) {
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            ImageLoader2 current = Companion.obtainInstance();
            // Example: from(ctx).url(u).resize(100, 50).into(view) passes height 50 and then width
            // 100, matching the engine's height-before-width parameter order.
            if (current != null) {
                current.loadWithOptions(request.getContext(), request.getUrl(), request.isCacheEnabled(),
                        request.getHeight(), request.getWidth(), request.getConfig(), fadeDisabled,
                        memoryCacheSkipped, diskCacheSkipped, circle, centerInside, request.isCropEnabled(),
                        request.getTransformation(), request.getScaleParams(), request.getTransformations(),
                        placeholderResId, errorResId, view, preload, listeners);
            }
        }

        public final RequestBuilder noCache() {
            request = request.noCache();
            return this;
        }

        public final RequestBuilder circle() {
            circle = true;
            return this;
        }

        public final RequestBuilder error(int errorResId) {
            this.errorResId = errorResId;
            return this;
        }

        public final RequestBuilder preload() {
            preload = true;
            return this;
        }

        public final RequestBuilder circleCrop() {
            // Has the same effect as circle.
            circle = true;
            return this;
        }

        public final RequestBuilder placeholder(int placeholderResId) {
            this.placeholderResId = placeholderResId;
            return this;
        }

        public final RequestBuilder disableFade() {
            fadeDisabled = true;
            return this;
        }

        public final RequestBuilder url(String url) {
            request = request.url(url);
            return this;
        }

        public final RequestBuilder resize(int width, int height) {
            request = request.resize(width, height);
            return this;
        }

        /** Drops the transformations added so far, so the image loads as it is. */
        public final RequestBuilder clearTransformations() {
            // Changes the Request in place, so a Request that made this builder through builder()
            // loses its transformations too.
            request.transformations.clear();
            request.transformation = null;
            return this;
        }

        public RequestBuilder(Request request) {
            // The given Request is kept without copying, so changes made through this builder also
            // show on that Request.
            listeners = new ArrayList<>();
            this.request = request;
        }
    }

    /**
     * A mutable bitmap request whose setters change this object and return it.
     */
    public static final class Request {
        public String url;
        public int width;
        public int height;
        public boolean cropEnabled;
        public BlurParams transformation;
        public ImgScaleParams scaleParams;
        public Bitmap.Config config;
        public final Context context;
        public boolean cacheEnabled;
        public List transformations;

        public Request(Context context) {
            this.context = context;
            // Caching is on until noCache is called. Width and height start at 0 and config at
            // null until they are set.
            cacheEnabled = true;
            transformations = new ArrayList<>();
        }

        public Request(Request other) {
            context = other.context;
            url = other.url;
            width = other.width;
            height = other.height;
            cropEnabled = other.cropEnabled;
            transformation = other.transformation;
            scaleParams = other.scaleParams;
            config = other.config;
            cacheEnabled = other.cacheEnabled;
            // A new transformations list, so adding to the copy leaves the original list
            // unchanged.
            transformations = new ArrayList<>(other.transformations);
        }

        public final Request addTransformation(BitmapTransformation transformation) {
            if (transformation != null) {
                transformations.add(transformation);
            }
            return this;
        }

        public final Request transform(float value, int amount) {
            // Replaces any earlier blur rather than stacking with it.
            transformation = new BlurParams(value, amount);
            return this;
        }

        public final Request crop() {
            cropEnabled = true;
            return this;
        }

        public final Request config(Bitmap.Config config) {
            this.config = config;
            return this;
        }

        public final RequestBuilder builder() {
            return new RequestBuilder(this);
        }

        public final Request noCache() {
            cacheEnabled = false;
            return this;
        }

        public final Bitmap loadBitmap() {
            // Runs on the calling thread and returns the engine's bitmap, or null when no engine
            // is set.
            ImageLoader2 current = Companion.obtainInstance();
            if (current != null) {
                return current.loadBitmap(context, url, cacheEnabled, height, width, config, cropEnabled,
                        transformation, scaleParams, transformations);
            }
            return null;
        }

        public final void load(BitmapCallback callback) {
            ImageLoader2 current = Companion.obtainInstance();
            if (current != null) {
                current.load(context, url, cacheEnabled, height, width, config, cropEnabled, transformation,
                        scaleParams, transformations, callback);
            }
        }

        public final BlurParams getTransformation() {
            return transformation;
        }

        public final Bitmap.Config getConfig() {
            return config;
        }

        public final Context getContext() {
            return context;
        }

        public final ImgScaleParams getScaleParams() {
            return scaleParams;
        }

        public final String getUrl() {
            return url;
        }

        public final int getHeight() {
            return height;
        }

        public final int getWidth() {
            return width;
        }

        public final List getTransformations() {
            return transformations;
        }

        public final boolean isCacheEnabled() {
            return cacheEnabled;
        }

        public final boolean isCropEnabled() {
            return cropEnabled;
        }

        public final Request scale(int first, int second) {
            // The builder has no matching method, so scale must be set on the Request before
            // builder() is called.
            scaleParams = new ImgScaleParams(first, second);
            return this;
        }

        public final Request url(String url) {
            this.url = url;
            return this;
        }

        public final Request resize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }
    }

    public interface BuilderTransform {
        RequestBuilder apply(RequestBuilder builder);
    }
}
