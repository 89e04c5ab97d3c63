/*
 * Adapts Coil's ImageLoader to the ImageEngine interface, using one loader that is built lazily
 * and shared by every request. Each entry point feeds a fresh ImageRequest.Builder through
 * applyRequestOptions, which sets decode size, bitmap config and transformations. loadWithOptions
 * also passes the builder through applyDisplayOptions, which sets placeholder, error image,
 * crossfade, scale, cache policies and a view listener. load enqueues the request and hands the
 * result to a BitmapCallback through DrawableTargetCallback. loadBitmap blocks the calling thread
 * until the bitmap or null is ready. loadWithOptions enqueues straight into an ImageView, and
 * results reach CompositeImageListener through ImageLoadCallback and ImageViewCallback.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import coil.ImageLoader
import coil.request.CachePolicy
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.size.Precision
import coil.size.Scale
import coil.target.Target
import coil.transform.CircleCropTransformation
import coil.transform.Transformation
import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayList
import java.util.concurrent.CancellationException
import kotlinx.coroutines.runBlocking

/**
 * Implementation of [ImageEngine] that loads images through a lazily created [ImageLoader].
 */
class ImageLoaderImpl(context: Context) : ImageEngine {

    /**
     * The loader is built on the first read of loader, not at construction. Kotlin's default lazy
     * is synchronized, so concurrent first calls still create only one instance.
     */
    private val loaderLazy: Lazy<ImageLoader> = lazy {
        createLoader(context)
    }

    /**
     * Every request in this class is enqueued or executed on this single shared instance.
     */
    val loader: ImageLoader
        get() = loaderLazy.value

    override fun clearCache() {
        // No-op
    }

    override fun load(
        context: Context,
        url: String?,
        circleCrop: Boolean,
        width: Int,
        height: Int,
        bitmapConfig: Bitmap.Config?,
        skipDiskCache: Boolean,
        blurParams: BlurParams?,
        imgScaleParams: ImgScaleParams?,
        bitmapTransformations: List<BitmapTransformation?>?,
        bitmapCallback: BitmapCallback?
    ) {
        // Options are applied before the target is set. The builder that comes back is the same
        // object that was passed in, because Coil's builder methods change it in place and return
        // it.
        val builder = applyRequestOptions(
            ImageRequest.Builder(context).data(url), context, circleCrop, width, height, bitmapConfig,
            skipDiskCache, blurParams, imgScaleParams, bitmapTransformations
        )
        // enqueue returns at once. The same callback serves success and failure, so it receives a
        // Bitmap on success, and null on error or when the decoded drawable is not a
        // BitmapDrawable.
        loader.enqueue(
            builder.target(
                DrawableTargetCallback(
                    bitmapCallback,
                    bitmapCallback
                )
            ).build()
        )
    }

    /** Loads the image synchronously and returns it as a Bitmap, or null when interrupted, cancelled or failed. */
    override fun loadBitmap(
        context: Context,
        url: String?,
        circleCrop: Boolean,
        width: Int,
        height: Int,
        bitmapConfig: Bitmap.Config?,
        skipDiskCache: Boolean,
        blurParams: BlurParams?,
        imgScaleParams: ImgScaleParams?,
        bitmapTransformations: List<BitmapTransformation?>?
    ): Bitmap? {
        // Synchronous bitmap retrieval; this blocks the calling thread.
        // Note: This should be called off the main thread by callers.
        if (Thread.currentThread().isInterrupted || Thread.interrupted()) {
            // Returns before any request is built when the calling thread is already interrupted.
            Log2.logDebug(TAG, "fetchBitmapSync interrupted before execution url=$url")
            return null
        }
        val builder = applyRequestOptions(
            ImageRequest.Builder(context).data(url),
            context,
            circleCrop,
            width,
            height,
            bitmapConfig,
            skipDiskCache,
            blurParams,
            imgScaleParams,
            bitmapTransformations
        )
        // There are two layers of catch. The inner one handles failures thrown by execute inside
        // the coroutine; the outer one handles runBlocking itself being interrupted or cancelled
        // while the thread waits.
        try {
            // The value of the inner try block becomes the value of runBlocking, so each inner
            // catch that ends in null makes the whole method return null.
            return runBlocking {
                try {
                    // ImageLoader.execute is a suspend function; extract the bitmap via the resulting drawable.
                    val result = loader.execute(builder.build())
                    (result.drawable as? BitmapDrawable)?.bitmap
                } catch (ie: InterruptedException) {
                    // Specifically handle interruptions signaled by InterruptedException
                    Log2.logDebug(
                        TAG,
                        "fetchBitmapSync interrupted during execute url=$url",
                        ie
                    )
                    null
                } catch (ce: CancellationException) {
                    // Coroutine cancellation (if invoked from a cancellable coroutine context)
                    Log2.logDebug(
                        TAG,
                        "fetchBitmapSync cancelled during execute url=$url",
                        ce
                    )
                    null
                } catch (e: Throwable) {
                    // Swallow other errors and return null; callers expect nullable result
                    Log2.logDebug(
                        TAG,
                        "swallow other errors and return null; callers expect nullable result",
                        e
                    )
                    // Throwable is caught last, so interruption and cancellation keep their own
                    // log messages instead of falling into this generic branch.
                    null
                }
            }
        } catch (ie: InterruptedException) {
            // runBlocking throws when the calling thread is interrupted
            Log2.logDebug(
                TAG,
                "fetchBitmapSync interrupted wrapping runBlocking url=$url",
                ie
            )
            return null
        } catch (ce: CancellationException) {
            Log2.logDebug(
                TAG,
                "fetchBitmapSync cancelled wrapping runBlocking url=$url",
                ce
            )
            return null
        }
    }

    /** Loads [url] into [imageView], falling back to [errorResId] or [placeholderResId] when [url] is null. */
    override fun loadWithOptions(
        context: Context,
        url: String?,
        circleCrop: Boolean,
        width: Int,
        height: Int,
        bitmapConfig: Bitmap.Config?,
        upscale: Boolean,
        skipMemoryCache: Boolean,
        skipDiskCache: Boolean,
        animate: Boolean,
        transform: Boolean,
        fallbackToDefaultOnException: Boolean,
        blurParams: BlurParams?,
        imgScaleParams: ImgScaleParams?,
        bitmapTransformations: List<BitmapTransformation?>?,
        placeholderResId: Int,
        errorResId: Int,
        imageView: ImageView,
        allowFallbackOnEmpty: Boolean,
        viewCallbacks: List<BaseImageCallback?>?,
    ) {
        // A non-null url goes through both option steps. A null url falls back to errorResId
        // first, then placeholderResId, and only logs when both are 0.
        if (url != null) {
            // The request uses the view's context and targets the view directly, while the
            // transformations built in applyRequestOptions receive the context argument.
            val builder = ImageRequest.Builder(imageView.getContext())
                .data(url)
                .target(imageView)
            // The return value is not needed, because the builder is modified in place.
            applyRequestOptions(
                builder,
                context,
                circleCrop,
                width,
                height,
                bitmapConfig,
                fallbackToDefaultOnException && imageView !is CircleImageView,
                blurParams,
                imgScaleParams,
                bitmapTransformations
            )
            applyDisplayOptions(
                builder,
                url,
                width,
                height,
                upscale,
                skipMemoryCache,
                skipDiskCache,
                animate,
                transform,
                placeholderResId,
                errorResId,
                allowFallbackOnEmpty,
                viewCallbacks,
                imageView
            )
            val request = builder.build()
            loader.enqueue(request)
        } else if (errorResId != 0) {
            // With a null url, the error resource wins: a non-zero errorResId is loaded as the
            // request data and placeholderResId is ignored.
            val integer = errorResId
            val request = ImageRequest.Builder(imageView.getContext())
                .data(integer)
                .target(imageView)
                .build()
            loader.enqueue(request)
        } else if (placeholderResId != 0) {
            // Reached only when url is null and errorResId is 0.
            val integer = placeholderResId
            val request = ImageRequest.Builder(imageView.getContext())
                .data(integer)
                .target(imageView)
                .build()
            loader.enqueue(request)
        } else {
            Log2.logDebug(TAG, "Nothing to load or display")
        }
    }

    /**
     * Adds view-side options to builder. Each option is set only when its flag is true or its
     * resource id is non-zero; otherwise Coil's defaults stay in place.
     */
    fun applyDisplayOptions(
        builder: ImageRequest.Builder,
        url: String,
        width: Int,
        height: Int,
        upscale: Boolean,
        skipMemoryCache: Boolean,
        skipDiskCache: Boolean,
        animate: Boolean,
        transform: Boolean,
        placeholderResId: Int,
        errorResId: Int,
        allowFallbackOnEmpty: Boolean,
        viewCallbacks: List<BaseImageCallback?>?,
        imageView: ImageView
    ) {
        // 0 means no resource here, matching the fallback checks in loadWithOptions.
        if (placeholderResId != 0) {
            builder.placeholder(placeholderResId)
        }
        if (errorResId != 0) {
            builder.error(errorResId)
        }
        if (allowFallbackOnEmpty) {
            builder.crossfade(true)
        }
        // Scale.FIT makes the decoded image fit inside the requested size rather than fill it.
        if (upscale) {
            builder.scale(Scale.FIT)
        }
        if (skipMemoryCache) {
            builder.memoryCachePolicy(CachePolicy.DISABLED)
        }
        if (skipDiskCache) {
            builder.diskCachePolicy(CachePolicy.DISABLED)
        }
        // A listener is attached only when there is something to dispatch or resize; with no
        // callbacks and transform and animate both false, no listener is registered.
        if ((viewCallbacks != null && !viewCallbacks.isEmpty()) || transform || animate) {
            // transform goes into the constructor's animate position and animate into its upscale
            // position. So transform controls resizing after a failure, and animate controls
            // resizing after a success.
            val listener =
                ImageViewCallback(viewCallbacks, transform, height, width, animate)
            // One ImageViewCallback with the same url and view fills all three slots, so success,
            // error and cancel all reach the same listener.
            builder.listener(
                ImageLoadCallback(
                    listener,
                    url,
                    imageView,
                    listener,
                    url,
                    imageView,
                    listener,
                    url,
                    imageView
                )
            )
        }
    }

    /**
     * Sets size, bitmap config and an ordered transformation list on builder and returns the same
     * builder. The skipDiskCache parameter is not read in this method.
     */
    fun applyRequestOptions(
        builder: ImageRequest.Builder,
        context: Context,
        skipDiskCache: Boolean,
        width: Int,
        height: Int,
        bitmapConfig: Bitmap.Config?,
        circleCrop: Boolean,
        blurParams: BlurParams?,
        imgScaleParams: ImgScaleParams?,
        bitmapTransformations: List<BitmapTransformation?>?
    ): ImageRequest.Builder {
        // Stays null until a transformation is added, so builder.transformations is called only
        // when at least one exists.
        var transformations: ArrayList<Transformation>? = null
        if (bitmapConfig != null) {
            builder.bitmapConfig(bitmapConfig)
        }

        // Both dimensions must be positive; otherwise Coil keeps resolving the size itself.
        if (width > 0 && height > 0) {
            builder.size(width, height)
        }

        // Positive scale dimensions override width and height, and 50 fills any side still not
        // positive. Example: width=0, height=200 with scale width=120 and height=0 gives size
        // 120x200.
        if (imgScaleParams != null) {
            var h = height
            var w = width
            if (imgScaleParams.height > 0) {
                h = imgScaleParams.height
            }
            if (imgScaleParams.width > 0) {
                w = imgScaleParams.width
            }
            if (h <= 0) {
                h = 50
            }
            if (w <= 0) {
                w = 50
            }
            builder.size(w, h)
            // EXACT keeps Coil from returning a decode larger than w by h.
            builder.precision(Precision.EXACT)
        }

        // Coil applies transformations in list order, so circle crop runs first and blur and
        // custom transformations work on the cropped image.
        if (circleCrop) {
            transformations = ArrayList()
            transformations.add(CircleCropTransformation())
        }

        if (blurParams != null) {
            if (transformations == null) {
                transformations = ArrayList()
            }
            // Blur needs a software bitmap, since a hardware bitmap's pixels cannot be read.
            builder.allowHardware(false)
            transformations.add(
                BlurTransformation(
                    context,
                    blurParams.radius,
                    blurParams.sampling
                )
            )
        }

        if (bitmapTransformations != null && !bitmapTransformations.isEmpty()) {
            if (transformations == null) {
                transformations = ArrayList()
            }
            // Each entry is wrapped in an adapter in caller order, after circle crop and blur.
            for (transformation in bitmapTransformations) {
                transformations.add(BitmapTransformationAdapter(transformation))
            }
        }

        if (transformations != null) builder.transformations(transformations)

        return builder
    }

    override fun onLowMemory() {
        // No-op
    }

    /**
     * A Coil Target that turns a Drawable result into a single Bitmap callback; the placeholder in
     * onStart is ignored.
     */
    class DrawableTargetCallback(
        private val failCallback: BitmapCallback?,
        private val bitmapCallback: BitmapCallback?
    ) :
        Target {
        override fun onStart(placeholder: Drawable?) {}

        override fun onSuccess(result: Drawable) {
            if (bitmapCallback != null) {
                // Any drawable other than a BitmapDrawable is delivered as a null bitmap.
                val bitmapDrawable = result as? BitmapDrawable
                bitmapCallback.onBitmap(bitmapDrawable?.bitmap)
            }
        }

        override fun onError(error: Drawable?) {
            if (failCallback != null) {
                // Failure is signalled only by a null bitmap; the error drawable is not passed on.
                failCallback.onBitmap(null)
            }
        }
    }

    /**
     * Runs view-side follow-up after CompositeImageListener has dispatched to its callbacks.
     * upscale chooses what happens on success, and animate chooses what happens on failure.
     */
    class ImageViewCallback(
        viewCallbacks: List<BaseImageCallback?>?,
        private val animate: Boolean,
        private val height: Int,
        private val width: Int,
        private val upscale: Boolean
    ) :
        CompositeImageListener(viewCallbacks) {
        override fun onSuccess(url: String, view: ImageView) {
            if (upscale) {
                // Height is passed before width, matching the constructor's field order.
                ImageViewSizer.applySize(view, height, width)
            } else {
                // A view with no drawable throws here, and the size check is then skipped.
                try {
                    val height = view.getDrawable().intrinsicHeight
                    val width = view.getDrawable().intrinsicWidth
                    // Either side above 1000 px is reported: 1200x800 is reported, while 1000x1000
                    // is not.
                    if (height > 1000 || width > 1000) {
                        BitmapSizeReporter.report("LARGE BITMAP", width, height, url)
                    }
                } catch (e: Exception) {
                    // The size check is best effort only
                }
            }
        }

        override fun onFailure(url: String, view: ImageView, exception: Exception) {
            if (animate) {
                ImageViewSizer.applySize(view, height, width)
            }
        }
    }

    /**
     * Bridges Coil's request lifecycle to CompositeImageListener, with a separate listener, url
     * and view kept for each outcome.
     */
    class ImageLoadCallback(
        private val cancelListener: CompositeImageListener,
        private val cancelUrl: String,
        private val cancelView: ImageView,
        private val failListener: CompositeImageListener,
        private val failUrl: String,
        private val failView: ImageView,
        private val successListener: CompositeImageListener,
        private val successUrl: String,
        private val successView: ImageView
    ) :
        ImageRequest.Listener {
        override fun onStart(request: ImageRequest) {}

        override fun onError(request: ImageRequest, result: ErrorResult) {
            // The exception message includes the url, and its cause is the cause of Coil's
            // throwable, not the throwable itself.
            failListener.dispatchFailure(
                failUrl, failView, Exception(
                    "Image loader on image failed " + failUrl,
                    result.throwable.cause
                )
            )
        }

        override fun onSuccess(request: ImageRequest, result: SuccessResult) {
            successListener.dispatchSuccess(successUrl, successView)
        }

        override fun onCancel(request: ImageRequest) {
            // Cancellation is reported through the failure path, so listeners cannot tell it from
            // an error except by the message.
            cancelListener.dispatchFailure(
                cancelUrl, cancelView, Exception(
                    "Image loading canceled"
                )
            )
        }
    }

    companion object {
        /**
         * Log tag used by every Log2.logDebug call in this class.
         */
        private val TAG: String = ImageLoaderImpl::class.java.simpleName
        const val LIMIT: Int = 8

        /** Obtains the [ImageLoader] used by this engine. */
        private fun createLoader(context: Context): ImageLoader {
            // Called only from the lazy initializer, so each ImageLoaderImpl creates its loader
            // once.
            return ImageLoaderFactory.create(context)
        }
    }
}
