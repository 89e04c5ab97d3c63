/*
 * Supplies static default answers for MediaSession.Callback methods, each taking the callback as
 * its first parameter. Most return a fixed result without reading their inputs: false, nothing, 0,
 * a failed future, or an immediate SessionResult with code -6. acceptConnection accepts every
 * controller with the builder's defaults. addMediaItemsWithStartPosition chains onto the
 * callback's own onAddMediaItems, and validateMediaItems checks each item before passing the list
 * through.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.Rating;
import androidx.media3.common.util.Util;
import androidx.media3.session.MediaSession;
import androidx.media3.session.SessionCommand;
import androidx.media3.session.SessionResult;

import java.util.List;

public abstract class MediaSessionCallbackHelper {
    public static boolean onMediaButtonEvent(MediaSession.Callback callback, MediaSession mediaSession, MediaSession.ControllerInfo controllerInfo, Intent intent) {
        return false;
    }

    public static void onDisconnected(MediaSession.Callback callback, MediaSession mediaSession, MediaSession.ControllerInfo controllerInfo) {
    }

    public static void onPostConnect(MediaSession.Callback callback, MediaSession mediaSession, MediaSession.ControllerInfo controllerInfo) {
    }

    /**
     * Builds from the session alone, so every AcceptedResultBuilder default applies.
     */
    public static MediaSession.ConnectionResult acceptConnection(MediaSession.Callback callback, MediaSession session, MediaSession.ControllerInfo controller) {
        return new MediaSession.ConnectionResult.AcceptedResultBuilder(session).build();
    }

    public static ListenableFuture unsupportedFuture(MediaSession.Callback callback, MediaSession session, MediaSession.ControllerInfo controller) {
        return FuturesUtil.immediateFailedFuture(new UnsupportedOperationException());
    }

    public static int defaultIndexResult(MediaSession.Callback callback, MediaSession mediaSession, MediaSession.ControllerInfo controllerInfo, int i) {
        return 0;
    }

    public static ListenableFuture onSetRatingUnsupported(MediaSession.Callback callback, MediaSession session, MediaSession.ControllerInfo controller, Rating rating) {
        return FuturesUtil.immediateFuture(new SessionResult(-6));
    }

    public static ListenableFuture onSetRatingWithMediaId(MediaSession.Callback callback, MediaSession session, MediaSession.ControllerInfo controller, String str, Rating rating) {
        return FuturesUtil.immediateFuture(new SessionResult(-6));
    }

    public static ListenableFuture customCommandResult(MediaSession.Callback callback, MediaSession session, MediaSession.ControllerInfo controller, SessionCommand customCommand, Bundle args) {
        return FuturesUtil.immediateFuture(new SessionResult(-6));
    }

    /**
     * Waits for callback.onAddMediaItems, then pairs its resolved list with the given start. For
     * example, three items with startIndex 1 and startPositionMs 5000 yield
     * MediaItemsWithStartPosition(resolved, 1, 5000), and a failure of the first future carries
     * through to the result.
     */
    public static ListenableFuture addMediaItemsWithStartPosition(MediaSession.Callback callback, MediaSession session, MediaSession.ControllerInfo controller, List list, int startIndex, long startPositionMs) {
        ListenableFuture onAddMediaItems = callback.onAddMediaItems(session, controller, list);
        return Util.transformFutureAsync(onAddMediaItems,
                items -> FuturesUtil.immediateFuture(new MediaSession.MediaItemsWithStartPosition((List) items, startIndex, startPositionMs)));
    }

    public static void onPlayerCommandsChanged(MediaSession.Callback callback, MediaSession session, MediaSession.ControllerInfo controller, Player.Commands commands) {
    }

    /**
     * Fails with UnsupportedOperationException at the first item whose localConfiguration is null,
     * so a list where any item lacks one fails. An empty list, or one where every item has it,
     * completes at once with the same list object.
     */
    public static ListenableFuture validateMediaItems(MediaSession.Callback impl, MediaSession session, MediaSession.ControllerInfo controller, List mediaItems) {
        for (MediaItem mediaItem : (List<MediaItem>) mediaItems) {
            if (mediaItem.localConfiguration == null) {
                return FuturesUtil.immediateFailedFuture(new UnsupportedOperationException());
            }
        }
        return FuturesUtil.immediateFuture(mediaItems);
    }
}
