/*
 * Stand-in for Snap Kit's creative kit (not served by the registry): the entry point that hands out
 * the media factory and the share API. Snapchat is an outside app that isn't on this host.
 */
package unnamed;

import android.content.Context;

public final class SnapCreativeEntry {

    private SnapCreativeEntry() {
    }

    public static StickerMediaFactory mediaFactory(Context context) {
        return new StickerMediaFactory();
    }

    public static SnapShareApi getApi(Context context) {
        return new SnapShareApi(context);
    }
}
