package unnamed;

import android.support.v4.media.session.PlaybackStateCompat;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.media.controls.PlaybackManager;

import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Keeps the list's playback buttons in step with the player: each playback change is sent to the
 * shown rows as a payload, and a row bound later gets the last state on attach.
 */
public final class ItemHelper {
    public final RecyclerView.Adapter adapter;
    public PlaybackStateCompat lastState;

    public ItemHelper(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public final Disposable observe(PlaybackManager playback) {
        return playback.observePlaybackState().observeOn(AndroidSchedulers.mainThread()).subscribe(state -> {
            lastState = state;
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), state);
        }, error -> Log2.logError(ItemHelper.class.getSimpleName(), error));
    }

    public final void attach(RecyclerView.ViewHolder holder) {
        if (lastState != null && holder instanceof PlaybackStateListener) {
            ((PlaybackStateListener) holder).onPlaybackStateChanged(lastState.getState(), PlaybackManager.audioIdFromState(lastState));
        }
    }

    /**
     * True when the payloads were playback changes and the row took them without a full rebind.
     */
    public final boolean handlePayloads(RecyclerView.ViewHolder holder, List payloads) {
        if (payloads.isEmpty() || !(payloads.get(payloads.size() - 1) instanceof PlaybackStateCompat)) {
            return false;
        }
        if (holder instanceof PlaybackStateListener) {
            PlaybackStateCompat state = (PlaybackStateCompat) payloads.get(payloads.size() - 1);
            ((PlaybackStateListener) holder).onPlaybackStateChanged(state.getState(), PlaybackManager.audioIdFromState(state));
        }
        return true;
    }
}
