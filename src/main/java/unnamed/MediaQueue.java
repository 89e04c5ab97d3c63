/*
 * Playback queue of media-session items with a current position, an owning media id and extras.
 * Each added item gets a new id from a counter that is never reset, so ids stay unique across
 * clears and replacements. Every change to the list's contents is pushed to a BehaviorRelay, so
 * observers get the current list and late subscribers receive the latest one. setQueue replaces
 * everything and selects the first item, while moveToNext and setCurrentItem only move the
 * position to valid indexes.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import com.jakewharton.rxrelay3.BehaviorRelay;

import io.reactivex.rxjava3.core.Observable;

public class MediaQueue {

    public static final String TAG = "kn9";
    public Bundle extras;
    public String mediaId;
    /**
     * The synchronized wrapper makes each single call atomic, but compound steps such as the loop
     * in indexOfId are not locked as a whole.
     */
    public List<MediaSessionCompat.QueueItem> queueItems = Collections.synchronizedList(new ArrayList());
    public int currentIndex = 0;
    /**
     * incrementAndGet is used, so the first id issued is 1.
     */
    public AtomicLong nextId = new AtomicLong(0L);
    public BehaviorRelay<List<MediaSessionCompat.QueueItem>> listener = BehaviorRelay.create();

    public void addItem(MediaDescriptionCompat description){
        queueItems.add(new MediaSessionCompat.QueueItem(description, nextId.incrementAndGet()));
        // The relay gets the same live list object each time, not a copy, so observers also see
        // later changes to it.
        listener.accept(queueItems);

    }

    public void addItemAt(MediaDescriptionCompat description, int index){
        // currentIndex is not adjusted, so inserting at or before it makes getCurrentItem return a
        // different item.
        queueItems.add(index, new MediaSessionCompat.QueueItem(description, nextId.incrementAndGet()));
        listener.accept(queueItems);
    }

    public MediaSessionCompat.QueueItem moveToNext(){
        // Advances only while an item exists after the current one. At the last item it returns
        // null and leaves the index unchanged.
        if (!queueItems.isEmpty() && queueItems.size() - 1 > currentIndex) {
            return setCurrentItem(++currentIndex);
        }
        else return null;
    }

    public void clear()
    {
        queueItems.clear();
        // The index goes back to 0 to match the empty list, but ids keep counting.
        currentIndex = 0;
        listener.accept(queueItems);
    }

    public int getCurrentIndex(){
        return currentIndex;
    }

    public MediaSessionCompat.QueueItem getCurrentItem(){
        if (!queueItems.isEmpty()) {
            return queueItems.get(currentIndex);
        }
        else return null;
    }

    public Bundle getExtras(){
        return extras;
    }

    public int indexOfId(long id){
        for(int index = 0; index < queueItems.size();index++){
            if(queueItems.get(index).getQueueId() == id) {
                return index;
            }
        }
        return -1;
    }

    public String getMediaId(){
        return mediaId;
    }

    public boolean isCurrentLast(){
        return !queueItems.isEmpty() && currentIndex == queueItems.size() - 1;
    }

    public boolean isEmpty()
    {
        return queueItems.isEmpty();
    }

    public final boolean isValidIndex(int index){
        // Accepts 0 through size - 1, so an empty queue has no valid index.
        return index > -1 && queueItems.size() > index;
    }

    public Observable<List<MediaSessionCompat.QueueItem>> getListener(){
        return listener;
    }

    public MediaSessionCompat.QueueItem setQueue(String mediaId, List<MediaDescriptionCompat> queue, Bundle extras){
        queueItems.clear();
        currentIndex = 0;
        this.mediaId = mediaId;
        this.extras = extras;

        for(MediaDescriptionCompat descriptionCompat : queue){
            Log2.logWarning(TAG, "Adding item to queue", descriptionCompat);
            queueItems.add(new MediaSessionCompat.QueueItem(descriptionCompat, nextId.incrementAndGet()));
        }

        listener.accept(queueItems);
        // Returns the first item, or null with a debug log when the new queue is empty.
        return setCurrentItem(0);
    }


    public MediaSessionCompat.QueueItem setCurrentItem(int index){
        if(isValidIndex(index)){
            currentIndex = index;
            return queueItems.get(index);
        }
        // An invalid index leaves currentIndex unchanged.
        Log2.logDebug(TAG, "invalid index for current queue:", index, " with queue size:", queueItems.size());
        return null;
    }

}
