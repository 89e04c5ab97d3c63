/*
 * Contract for activity feed entries, each either a single item or a group, with an id, verb, size
 * and identifier.
 */
package com.elvavik.library.core.model.feed;

public interface ActivityFeedEntry {
    enum Type {ITEM, GROUP}

    Type getType();
    String getEntryId();
    String getVerb();
    int getSize();
    Object getIdentifier();
}
