/*
 * Minimal read-only view of an event: id, titles, image id and start time.
 */
package com.elvavik.object;

import android.content.Context;

public interface EventInfo {
    int getId();
    String getTitle();
    String getFormattedTitle(Context context);
    int getImageId();
    String getStartsAt();
}
