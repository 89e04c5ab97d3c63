/*
 * Answers a search query with one media item: each distinct query gets a stable integer id, the
 * item URI comes from QueryUriFactory and its media type from PlaybackOwner.of(id, "media"). The
 * query-to-id map and the id sequence persist across calls on one instance.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.media.MediaDescriptionCompat;

import java.util.HashMap;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;

public final class MediaSearchHandler
    implements MediaChildrenLoader
{
    public final QueryUriFactory sourceProvider;
    public final HashMap queryIds;
    public final IntIterator idSequence;
    public final MediaItem2.Builder treeBuilder;

    public MediaSearchHandler(QueryUriFactory sourceProvider)
    {
        sourceProvider.getClass();
        this.sourceProvider = sourceProvider;
        queryIds = new HashMap<>();
        // Ids start at 1 and rise by one for each new query; none is reused.
        final IntIterator sequence = new IntRange(1, Integer.MAX_VALUE).iterator();
        sequence.getClass();
        this.idSequence = sequence;
        treeBuilder = new MediaItem2.Builder();
    }

    @Override
    public void loadTracks(String query, Bundle args, ListCallback callback)
    {
        query.getClass();
        args.getClass();
        callback.getClass();
        int id = idForQuery(query);
        final MediaItem2 item = treeBuilder
            .mediaUriFromString(sourceProvider.uriForQuery(query))
            .mediaType(PlaybackOwner.of(id, "media").toString())
            .build();
        // The caller's Bundle is modified, and the key is added before toMediaDescription so the
        // description carries the query.
        args.putString("query", query);
        callback
            .onListReceived(
                CollectionsKt.listOf(new MediaDescriptionCompat[]{ item.toMediaDescription(args) })
            );
    }

    // Returns the id assigned to the query, assigning the next free one on first use
    public final int idForQuery(String query)
    {
        query.getClass();
        // Example: "rock" gets 1, then "jazz" gets 2, and "rock" again returns 1 without advancing
        // the sequence.
        final Integer existing = (Integer) queryIds.get(query);
        if(existing != null)
        {
            return existing;
        }
        int id = this.idSequence.nextInt();
        queryIds.put(query, id);
        return id;
    }
}
