/*
 * Receives objects from an Rx stream, casts each to a TransportControls.Event2, logs its action
 * type and forwards it to one MediaControlCallbacks method chosen by the type's numeric code.
 * Commands that carry a payload have it unpacked through the matching TransportControls
 * descriptor's castData and cast to the type that descriptor yields. Payloads with several parts,
 * such as a media id with extras or a description with an index, are split into separate
 * arguments. The handler keeps no state apart from the callbacks target it was built with.
 */
package com.elvavik.library.core.media.controls;

import android.support.v4.media.MediaDescriptionCompat;

import io.reactivex.rxjava3.functions.Consumer;

import unnamed.CustomActionData;
import unnamed.DeepLinkData;
import unnamed.IndexedQueueItem;
import unnamed.Log2;
import unnamed.MediaControlCallbacks;
import unnamed.MediaIdData;
import unnamed.SearchData;

public class ControlsEventHandler implements Consumer<Object> {

    public static final String TAG = "d";

    /**
     * Target of every dispatched command; it is set by the constructor and is not replaced
     * anywhere in this class.
     */
    public MediaControlCallbacks player;

    public ControlsEventHandler(MediaControlCallbacks player) {
        this.player = player;
    }

    /**
     * Logging happens before dispatch, so every event is logged, including ones whose code matches
     * no case.
     */
    public void onControlsEvent(TransportControls.Event2 event) {
        Log2.logWarning(
                TAG,
                "Controls Event",
                event.getActionType());

        // The switch has no default, so an unknown type code is logged but causes no callback. The
        // cases are not in numeric order, and a new code needs its own case here.
        switch (event.getActionType().type) {
            case 6: {
                player.pause();
                break;
            }
            case 1: {
                player.resume();
                break;
            }
            case 2: {
                // Each payload is read through the descriptor that matches the case. The cast
                // assumes the event carries data of that shape, and a mismatch throws
                // ClassCastException.
                MediaIdData data = (MediaIdData) TransportControls.PLAY_FROM_MEDIA_ID.castData(event);
                player.playFromMediaId(data.mediaId, data.extras);
                break;
            }
            case 3: {
                SearchData data = (SearchData) TransportControls.PLAY_FROM_SEARCH.castData(event);
                player.playFromSearch(data.query, data.extras);
                break;
            }
            case 4: {
                DeepLinkData data = (DeepLinkData) TransportControls.PLAY_FROM_URI.castData(event);
                player.playFromUri(data.uri, data.extras);
                break;
            }
            case 5: {
                // The payload is a boxed Long that is passed straight to the callback. The same
                // applies to the seek position below.
                player.skipToQueueItem((Long) TransportControls.SKIP_TO_QUEUE_ITEM.castData(event));
                break;
            }
            case 7: {
                player.stop();
                break;
            }
            case 8: {
                player.seekTo((Long) TransportControls.SEEK_TO.castData(event));
                break;
            }
            case 9: {
                player.fastForward();
                break;
            }
            case 10: {
                player.skipToNext();
                break;
            }
            case 11: {
                player.rewind();
                break;
            }
            case 12: {
                player.skipToPrevious();
                break;
            }
            case 13: {
                player.addQueueItem((MediaDescriptionCompat) TransportControls.ADD_QUEUE_ITEM.castData(event));
                break;
            }
            case 14: {
                // Adds the item at a given position. The description and index are unpacked from
                // one IndexedQueueItem.
                IndexedQueueItem data = (IndexedQueueItem) TransportControls.ADD_QUEUE_ITEM_AT.castData(event);
                player.addQueueItemAt(data.description, data.index);
                break;
            }
            case 15: {
                player.setRepeatMode((Integer) TransportControls.SET_REPEAT_MODE.castData(event));
                break;
            }
            case 16: {
                // Uses the same SearchData shape as playFromSearch, but calls prepare instead of
                // play.
                SearchData data = (SearchData) TransportControls.PREPARE_FROM_SEARCH.castData(event);
                player.prepareFromSearch(data.query, data.extras);
                break;
            }
            case 17: {
                CustomActionData customAction = (CustomActionData) TransportControls.SEND_CUSTOM_ACTION.castData(event);
                player.sendCustomAction(customAction.action, customAction.extras);
                break;
            }
        }
    }

    /**
     * Rx Consumer entry point. Any object that is not a TransportControls.Event2 throws
     * ClassCastException.
     */
    @Override
    public void accept(Object event) {
        onControlsEvent((TransportControls.Event2) event);
    }
}
