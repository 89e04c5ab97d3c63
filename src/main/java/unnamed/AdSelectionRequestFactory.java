package unnamed;

import android.adservices.adselection.PersistAdSelectionResultRequest;

/**
 * Static factory for ad selection result request builders.
 */
public abstract class AdSelectionRequestFactory {

    /**
     * Creates a new <code>PersistAdSelectionResultRequest.Builder</code>.
     *
     * @return new Ad Selection Result Request builder
     */
    public static PersistAdSelectionResultRequest.Builder createBuilder() {
        // Returns a fresh builder on every call, so callers never share builder state.
        return new PersistAdSelectionResultRequest.Builder();
    }
}
