/*
 * Receives media source load and format events and re-posts each one, as a task object, to the
 * event handler of a PlaybackEventHub. Before posting, resolveMediaPeriodId rewrites the event's
 * period id using the shared ResultHolder. The id must match an entry in the holder's queue, and
 * it is rebuilt around a pair of the holder's uid and the period's own uid. Events whose id
 * matches no queue entry are dropped, and every posted pair carries the holder's generation next
 * to the id.
 */
package unnamed;

import android.util.Pair;

import com.google.android.gms.internal.ads.zzuj;
import com.google.android.gms.internal.ads.zzxb;
import com.google.android.gms.internal.ads.zzxg;
import com.google.android.gms.internal.ads.zzxk;
import com.google.android.gms.internal.ads.zzxv;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

public final class MediaSourceEventRelay implements zzxv, zzuj {

    public final PlaybackEventHub dispatcher;
    /**
     * Shared holder that supplies the queue of known period ids, the uid used to qualify them and
     * the generation sent with each event.
     */
    public final ResultHolder periodHolder;

    public MediaSourceEventRelay(PlaybackEventHub dispatcher, ResultHolder periodHolder) {
        Objects.requireNonNull(dispatcher);
        this.dispatcher = dispatcher;
        this.periodHolder = periodHolder;
    }

    /**
     * A null id yields a pair whose second element is null, so events without a period still go
     * through. Matching compares only the d values of the queued ids with the incoming one, and
     * the first match ends the search.
     */
    public final Pair resolveMediaPeriodId(int windowIndex, zzxk mediaPeriodId) {
        zzxk resolvedId = null;
        if (mediaPeriodId != null) {
            ResultHolder holder = this.periodHolder;
            for (int i = 0; i < holder.queue.size(); ++i) {
                List queue = holder.queue;
                if (((zzxk) queue.get(i)).d != mediaPeriodId.d) {
                    continue;
                }
                Object periodUid = mediaPeriodId.a;
                Object holderUid = holder.uid;
                int flags = PlaylistMediaSource.DEFAULT_FLAGS;
                // The qualified id comes from mediaPeriodId.a, given a pair with the holder uid
                // first and the period uid second.
                resolvedId = mediaPeriodId.a(Pair.create(holderUid, periodUid));
                break;
            }
            // No queued id matched, so the caller drops the event.
            if (resolvedId == null) {
                return null;
            }
        }
        return Pair.create(this.periodHolder.generation, resolvedId);
    }

    @Override
    public final void D(int windowIndex, zzxk mediaPeriodId, zzxg mediaLoadData) {
        // Passes 0 as the window index; an event whose period cannot be resolved is not posted.
        Pair pair = this.resolveMediaPeriodId(0, mediaPeriodId);
        if (pair != null) {
            PlaybackEventHub manager = this.dispatcher;
            DownstreamFormatChangedTask event = new DownstreamFormatChangedTask(
                    this,
                    pair,
                    mediaLoadData);
            // The task is handed to the hub's handler rather than delivered inside this callback.
            manager.getEventHandler().post(event);
        }
    }

    @Override
    public final void F(
            int windowIndex, zzxk mediaPeriodId, zzxb loadEventInfo, zzxg mediaLoadData, IOException error, boolean wasCanceled) {
        // Same resolve-then-post pattern, carrying the load info, the error and the cancel flag in
        // a LoadErrorTask.
        Pair pair = this.resolveMediaPeriodId(0, mediaPeriodId);
        if (pair != null) {
            PlaybackEventHub manager = this.dispatcher;
            LoadErrorTask event = new LoadErrorTask( this, pair, loadEventInfo, mediaLoadData, error, wasCanceled);
            manager.getEventHandler().post(event);
        }
    }

    @Override
    public final void g(int windowIndex, zzxk mediaPeriodId, zzxb loadEventInfo, zzxg mediaLoadData) {
        // Same pattern for a completed load.
        Pair pair = this.resolveMediaPeriodId(0, mediaPeriodId);
        if (pair != null) {
            PlaybackEventHub manager = this.dispatcher;
            LoadCompletedTask event = new LoadCompletedTask(this, pair, loadEventInfo, mediaLoadData);
            manager.getEventHandler().post(event);
        }
    }

    @Override
    public final void h(int windowIndex, zzxk mediaPeriodId, zzxb loadEventInfo, zzxg mediaLoadData) {
        // Same pattern for a canceled load.
        Pair pair = this.resolveMediaPeriodId(0, mediaPeriodId);
        if (pair != null) {
            PlaybackEventHub manager = this.dispatcher;
            LoadCanceledTask event = new LoadCanceledTask( this, pair, loadEventInfo, mediaLoadData);
            manager.getEventHandler().post(event);
        }
    }

    @Override
    public final void p(int windowIndex, zzxk mediaPeriodId, zzxb loadEventInfo, zzxg mediaLoadData, int i2) {
        // Same pattern for a started load; the extra int is passed through unchanged.
        Pair pair = this.resolveMediaPeriodId(0, mediaPeriodId);
        if (pair != null) {
            PlaybackEventHub manager = this.dispatcher;
            LoadStartedTask event = new LoadStartedTask(
                    this, pair, loadEventInfo, mediaLoadData, i2);
            manager.getEventHandler().post(event);
        }
    }
}
