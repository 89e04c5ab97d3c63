/*
 * Turns MediaControlCallbacks calls into Event2 values, each an Action plus an optional payload,
 * and publishes them on one PublishRelay. PlaybackManager listens to that stream to create a
 * player on demand, and the current player receives it through bindControls. Most methods build
 * their event directly; the play-from-source, play-from-search-id, play-artist and add-to-playlist
 * calls instead pass this object to MediaControlsHelper.
 */
package com.elvavik.library.core.media.controls;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaDescriptionCompat;

import com.elvavik.library.core.model.ArtistStub;

import com.jakewharton.rxrelay3.PublishRelay;
import unnamed.CustomActionData;
import unnamed.DeepLinkData;
import unnamed.IndexedQueueItem;
import unnamed.MediaControlCallbacks;
import unnamed.MediaControlsHelper;
import unnamed.MediaIdData;
import io.reactivex.rxjava3.core.Observable;
import unnamed.PlaybackOwner;
import unnamed.SearchData;

public class TransportControls implements MediaControlCallbacks {

    /**
     * Each Action pairs a numeric type with the payload class its events carry. The numbers 1 to
     * 17 are all distinct but do not follow declaration order (SEEK_TO is 8, PAUSE is 6), so
     * actions are told apart by type, not by position.
     */
    public static final Action RESUME =
            new Action(Void.class, 1);
    public static final Action PLAY_FROM_MEDIA_ID =
            new Action(MediaIdData.class, 2);
    public static final Action PLAY_FROM_SEARCH =
            new Action(SearchData.class, 3);
    public static final Action PLAY_FROM_URI =
            new Action(DeepLinkData.class, 4);
    public static final Action SKIP_TO_QUEUE_ITEM =
            new Action(Long.class, 5);
    public static final Action SEEK_TO =
            new Action(Long.class, 8);
    public static final Action PAUSE =
            new Action(Void.class, 6);
    public static final Action STOP =
            new Action(Void.class, 7);
    public static final Action FAST_FORWARD =
            new Action(Void.class, 9);
    public static final Action SKIP_TO_NEXT =
            new Action(Void.class, 10);
    public static final Action REWIND =
            new Action(Void.class, 11);
    public static final Action SKIP_TO_PREVIOUS =
            new Action(Void.class, 12);
    public static final Action ADD_QUEUE_ITEM =
            new Action(MediaDescriptionCompat.class, 13);
    public static final Action ADD_QUEUE_ITEM_AT =
            new Action(IndexedQueueItem.class, 14);
    public static final Action SET_REPEAT_MODE =
            new Action(Integer.class, 15);
    public static final Action PREPARE_FROM_SEARCH =
            new Action(SearchData.class, 16);
    public static final Action SEND_CUSTOM_ACTION =
            new Action(CustomActionData.class, 17);

    /**
     * A PublishRelay keeps no value: events sent while nobody subscribes are dropped, and a new
     * subscriber sees only later events.
     */
    public PublishRelay<Event2> eventSubject = PublishRelay.create();

    public TransportControls() {

    }

    public Observable<Event2> observeEvents() {
        return eventSubject;
    }

    /**
     * Publishes a prebuilt event; PlaybackManager.setPlayer uses it to hand the triggering event
     * to a newly bound player.
     */
    public void dispatch(Event2 event) {
        eventSubject.accept(event);
    }

    public static class Action {
        public final int type;
        public final Class dataClass;

        public Action(Class dataClass, int actionType) {
            this.type = actionType;
            this.dataClass = dataClass;
        }

        /**
         * Compares the event's type number with this action and throws ClassCastException on a
         * mismatch, then casts the payload with Class.cast, which also throws for a wrong class
         * and lets null through. For example, SEEK_TO.castData on the event from seekTo(5000)
         * returns the Long 5000, while PAUSE.castData on the same event throws.
         */
        @SuppressWarnings("unchecked")
        public Object castData(Event2 event) {
            if (type != Event2.getAction(event).type) {
                throw new ClassCastException("Can't cast to a different event type");
            }
            return dataClass.cast(Event2.getData(event));
        }

        @Override
        public String toString() {
            return "Action{" +
                    "type=" + type +
                    '}';
        }
    }

    /**
     * Immutable pair of action and payload; the payload is null for Void actions built with
     * ofAction.
     */
    public static class Event2 {
        public final Action action;
        public final Object data;

        public Event2(Action action, Object data) {
            this.action = action;
            this.data =  data;
        }

        public static Action getAction(Event2 event) {
            return event.action;
        }

        public static Object getData(Event2 event) {
            return event.data;
        }

        /**
         * Builds an event with no payload, as the Void actions use.
         */
        public static Event2 ofAction(Action action) {
            return new Event2(action, null);
        }

        public static Event2 of(Action action, Object data) {
            return new Event2(action, data);
        }

        public Action getActionType() {
            return action;
        }

        @Override
        public String toString() {
            return "Event{" +
                    "action=" + action +
                    ", data=" + data +
                    '}';
        }
    }

    @Override
    public void addQueueItem(MediaDescriptionCompat description) {
        eventSubject.accept(Event2.of(ADD_QUEUE_ITEM, description));
    }

    @Override
    public void playFromSearchId(int searchId, Bundle bundle) {
        MediaControlsHelper.playFromSearchId(this, searchId, bundle);
    }

    @Override
    public void sendAddToPlaylistAction() {
        MediaControlsHelper.sendAddToPlaylistAction(this);
    }

    @Override
    public void addQueueItemAt(MediaDescriptionCompat description, int index) {
        // Description and index travel together in one IndexedQueueItem, the payload class of
        // ADD_QUEUE_ITEM_AT.
        eventSubject.accept(Event2.of(ADD_QUEUE_ITEM_AT, new IndexedQueueItem(description, index)));
    }

    @Override
    public void fastForward() {
        eventSubject.accept(Event2.ofAction(FAST_FORWARD));
    }

    @Override
    public void playFromMediaIdWithSource(String mediaId, PlaybackOwner source, Bundle bundle) {
        MediaControlsHelper.playFromMediaIdWithSource(this, mediaId, source, bundle);
    }

    @Override
    public void playFromSearchWithSource(String query, PlaybackOwner source, Bundle bundle) {
        MediaControlsHelper.playFromSearchWithSource(this, query, source, bundle);
    }

    @Override
    public void skipToPrevious() {
        eventSubject.accept(Event2.ofAction(SKIP_TO_PREVIOUS));
    }

    @Override
    public void skipToNext() {
        eventSubject.accept(Event2.ofAction(SKIP_TO_NEXT));
    }

    @Override
    public void playArtist(ArtistStub artistStub, Bundle bundle) {
        MediaControlsHelper.playArtist(this, artistStub, bundle);
    }

    @Override
    public void pause() {
        eventSubject.accept(Event2.ofAction(PAUSE));
    }

    @Override
    public void playFromMediaId(String mediaId, Bundle extras) {
        eventSubject.accept(Event2.of(PLAY_FROM_MEDIA_ID, new MediaIdData(mediaId, extras)));
    }

    @Override
    public void playFromSearch(String query, Bundle extras) {
        eventSubject.accept(Event2.of(PLAY_FROM_SEARCH, new SearchData(query, extras)));
    }

    @Override
    public  void playFromUri(Uri uri, Bundle extras) {
        eventSubject.accept(Event2.of(PLAY_FROM_URI, new DeepLinkData(uri, extras)));
    }

    @Override
    public  void prepareFromSearch(String query, Bundle extras) {
        eventSubject.accept(Event2.of(PREPARE_FROM_SEARCH, new SearchData(query, extras)));
    }

    @Override
    public void resume() {
        eventSubject.accept(Event2.ofAction(RESUME));
    }


    @Override
    public  void rewind() {
        eventSubject.accept(Event2.ofAction(REWIND));
    }

    @Override
    public  void seekTo(long pos) {
        // The long is boxed to Long, the payload class of SEEK_TO.
        eventSubject.accept(Event2.of(SEEK_TO, pos));
    }

    @Override
    public  void sendCustomAction(String action, Bundle extras) {
        eventSubject.accept(Event2.of(SEND_CUSTOM_ACTION, new CustomActionData(action, extras)));
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        // Boxed to Integer, matching SET_REPEAT_MODE.
        eventSubject.accept(Event2.of(SET_REPEAT_MODE, repeatMode));
    }

    @Override
    public void skipToQueueItem(long id) {
        // Boxed to Long, matching SKIP_TO_QUEUE_ITEM.
        eventSubject.accept(Event2.of(SKIP_TO_QUEUE_ITEM, id));
    }

    @Override
    public void stop() {
        eventSubject.accept(Event2.ofAction(STOP));
    }
}
