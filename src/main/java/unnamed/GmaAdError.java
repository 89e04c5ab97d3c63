/*
 * Builds ad errors tagged with the domain GMA, with static factories that pair an AdErrorCode with
 * a message and format arguments passed on to BaseAdError.
 */
package unnamed;

public class GmaAdError extends BaseAdError {
    public GmaAdError(AdErrorCode adErrorCode, Object... objArr) {
        super(adErrorCode, (String) null, objArr);
    }

    @Override
    public String getDomain() {
        return "GMA";
    }

    public GmaAdError(AdErrorCode adErrorCode, String str, Object... objArr) {
        super(adErrorCode, str, objArr);
    }

    public static GmaAdError adNotLoadedError(AdItem adItem) {
        // The same text becomes the message and the last argument, after the placement and request
        // ids; placement p1 gives "Cannot show ad that is not loaded for placement p1".
        String format = String.format("Cannot show ad that is not loaded for placement %s", adItem.getPlacementId());
        return new GmaAdError(AdErrorCode.AD_NOT_LOADED_ERROR, format, adItem.getPlacementId(), adItem.getRequestId(), format);
    }

    public static GmaAdError scarUnsupportedError(String str) {
        // Only the message is passed, with an empty argument array.
        return new GmaAdError(AdErrorCode.SCAR_UNSUPPORTED, str, new Object[0]);
    }

    public static GmaAdError internalLoadError(AdItem adItem, String str) {
        return new GmaAdError(AdErrorCode.INTERNAL_LOAD_ERROR, str, adItem.getPlacementId(), adItem.getRequestId(), str);
    }

    public static GmaAdError internalShowError(AdItem adItem, String str) {
        return new GmaAdError(AdErrorCode.INTERNAL_SHOW_ERROR, str, adItem.getPlacementId(), adItem.getRequestId(), str);
    }

    public static GmaAdError internalSignalsError(String str) {
        // The message is also the only argument.
        return new GmaAdError(AdErrorCode.INTERNAL_SIGNALS_ERROR, str, str);
    }

    public static GmaAdError noAdError(String str, String str2, String str3) {
        // str3 is both the message and the third argument, after str and str2.
        return new GmaAdError(AdErrorCode.NO_AD_ERROR, str3, str, str2, str3);
    }
}
