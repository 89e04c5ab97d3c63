/*
 * Turns a DataSource and a TargetSize into decode options and related objects for an image load.
 * createRequest is the main path: it keeps the requested bitmap config only if hasMatchingConfig,
 * isConfigSupported and the sizeResolver all allow it, and otherwise substitutes defaults field by
 * field. createErrorResult picks the drawable for a failed load, and createTracker chooses a
 * view-bound or plain lifecycle adapter from the target's type.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.Lifecycle;

public final class ImageRequestFactory {

    public final ImageLoaderCore requestManager;
    public final PolicyProvider policyProvider;
    /**
     * Built once from the FilterConfig; it gates hardware configs in canUseMemoryCache and must
     * accept the size in isValidFor.
     */
    public final BaseFilter sizeResolver;

    public ImageRequestFactory(final ImageLoaderCore requestManager, final PolicyProvider policyProvider, final FilterConfig filterConfig) {
        this.requestManager = requestManager;
        this.policyProvider = policyProvider;
        this.sizeResolver = FilterFactory.create(filterConfig);
    }

    /**
     * True for any non-hardware config; a hardware config passes only while
     * sizeResolver.isEnabled() is true.
     */
    public final boolean canUseMemoryCache(final DecodeOptions request) {
        return !BitmapConfigs.isHardware(request.getConfig()) || sizeResolver.isEnabled();
    }

    public final e44 createErrorResult(final DataSource $this$createErrorResult, final Throwable throwable) {
        Drawable errorDrawable;
        // A MissingDataException prefers the fallback drawable and uses the error drawable only
        // when no fallback is set; any other throwable goes straight to the error drawable.
        if (throwable instanceof MissingDataException) {
            errorDrawable = $this$createErrorResult.getFallbackDrawable();
            if (errorDrawable == null) {
                errorDrawable = $this$createErrorResult.getErrorDrawable();
            }
        } else {
            errorDrawable = $this$createErrorResult.getErrorDrawable();
        }

        return new e44(errorDrawable, $this$createErrorResult, throwable);
    }

    /**
     * Non-hardware configs always pass. A hardware config fails when the source disallows
     * hardware, and otherwise passes unless the target is a ViewLoadCallback whose view is
     * attached to a window without hardware acceleration; a detached view passes.
     */
    public final boolean isConfigSupported(final DataSource $this$hardware, final Bitmap.Config config) {
        if (!BitmapConfigs.isHardware(config)) {
            return true;
        }

        if (!$this$hardware.allowsHardware()) {
            return false;
        }

        final DrawableLoadCallback viewCallback = $this$hardware.getTarget();
        return !(viewCallback instanceof ViewLoadCallback)
                || !(((ViewLoadCallback) viewCallback).getView().isAttachedToWindow())
                || ((ViewLoadCallback) viewCallback).getView().isHardwareAccelerated();
    }

    public final boolean isValidFor(final DataSource dataSource, final TargetSize size) {
        return this.isConfigSupported(dataSource, dataSource.getBitmapConfig())
                && this.sizeResolver.accepts(size);
    }

    /**
     * True whenever the source has no transformations, whatever its config; with transformations
     * the config must be one of ImageUtils.getAllowedConfigs().
     */
    public final boolean hasMatchingConfig(final DataSource $this$isPre) {
        return $this$isPre.getTransformations().isEmpty()
                || ArrayUtils.contains(
                ImageUtils.getAllowedConfigs(),
                $this$isPre.getBitmapConfig()
        );
    }

    public final DecodeOptions createRequest(final DataSource $this$createImageRequest, final TargetSize size) {
        // Example: a hardware config on a source that disallows hardware makes isValidFor false,
        // so the options use ARGB_8888.
        final boolean allowsPreset = hasMatchingConfig($this$createImageRequest) && isValidFor($this$createImageRequest, size);
        final Bitmap.Config safeConfig = allowsPreset
                ? $this$createImageRequest.getBitmapConfig()
                : Bitmap.Config.ARGB_8888;

        // An inactive policyProvider overrides the source's dispatch policy with
        // FetchPolicy.DISABLED.
        final FetchPolicy dispatchPolicy = policyProvider.isActive()
                ? $this$createImageRequest.getDispatchPolicy()
                : FetchPolicy.DISABLED;

        // RGB_565 is allowed only when the source permits it, applies no transformations and the
        // chosen config is not ALPHA_8.
        final boolean allowRgb565 = $this$createImageRequest.allowsRgb565()
                && $this$createImageRequest.getTransformations().isEmpty()
                && safeConfig != Bitmap.Config.ALPHA_8;

        // Both dimensions must be known to honour the requested scale
        final ScaleMode scale = !tb6.e(
                size.getHeight(), Extent.Undefined.INSTANCE
        )
                && !tb6.e(size.getWidth(), Extent.Undefined.INSTANCE)
                ? $this$createImageRequest.getScale()
                : ScaleMode.FIT;

        return new DecodeOptions(
                $this$createImageRequest.getContext(),
                safeConfig,
                $this$createImageRequest.getColorSpace(),
                size,
                scale,
                RequestUtils.allowsInexactSize($this$createImageRequest),
                allowRgb565,
                $this$createImageRequest.isPremultipliedAlpha(),
                $this$createImageRequest.getDiskCacheKey(),
                $this$createImageRequest.getHeaders(),
                $this$createImageRequest.getTags(),
                $this$createImageRequest.getParameters(),
                $this$createImageRequest.getMemoryCachePolicy(),
                $this$createImageRequest.getDiskCachePolicy(),
                dispatchPolicy
        );
    }

    public final LifecycleAdapter createTracker(final DataSource $this$createRequestTracker, final hd6 job) {
        final Lifecycle lifecycle = $this$createRequestTracker.getLifecycle();
        final DrawableLoadCallback callback = $this$createRequestTracker.getTarget();
        // Only view targets get a ViewLifecycleAdapter, the one place requestManager is used; any
        // other target, including null, gets a BaseLifecycleAdapter over the lifecycle and job.
        return callback instanceof ViewLoadCallback
                ? new ViewLifecycleAdapter(requestManager, $this$createRequestTracker, (ViewLoadCallback) callback, lifecycle, job)
                : new BaseLifecycleAdapter(lifecycle, job);
    }
}
