package unnamed;

import android.support.v4.media.MediaDescriptionCompat;

/**
 * The data of an add-to-queue event: the item and where in the queue it goes.
 */
public class IndexedQueueItem {

    public final MediaDescriptionCompat description;
    public final int index;

    public IndexedQueueItem(MediaDescriptionCompat description, int index) {
        this.description = description;
        this.index = index;
    }
}
