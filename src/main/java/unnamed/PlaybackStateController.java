/*
 * Keeps the current player state and the index of the playing item for a RecyclerView adapter, and
 * passes them to holders. subscribe listens to the player's updates. It stores each update that
 * changes the playing index or i(). It then calls the notifier with PAYLOAD_MARKER on the main
 * thread. The bind methods give PlaybackHolder holders the stored state and index. They also give
 * them one shared callback, which sends texture, pause and play requests back to the player.
 */
package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.TextureView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Binds [PlaybackHolder] instances to the current player state.
 *
 * An adapter delegates its binding calls to this class. The disposable returned by
 * [subscribe] ends the state subscription.
 */
public final class PlaybackStateController {
    public final TextureVideoPlayer player;
    /**
     * Called on the main thread with PAYLOAD_MARKER after each accepted state update.
     */
    public final Function1 notifier;
    /**
     * A stopped state at position 0 and speed 1.0, used until the first update arrives.
     */
    public final PlaybackStateCompat initialState;
    public PlaybackStateCompat playbackState;
    /**
     * -1 until an update assigns an index; updates also use -1 when the owner is not a media item.
     */
    public int playbackIndex;
    /**
     * Bound to the main looper, so the notifier runs on the UI thread whichever thread delivers
     * the updates.
     */
    public final Handler handler;
    public final PlayerCallback callback;

    public static final int SPAN_COUNT = 8;
    public static final String TAG = PlaybackStateController.class.getSimpleName();
    /**
     * A payload sentinel compared by identity: Object.equals is identity, so contains finds only
     * this exact object.
     */
    public static final Object PAYLOAD_MARKER = new Object();

    /**
     * Implemented by view holders that show the playback state.
     */
    public interface PlaybackHolder extends ItemLifecycle {
        void bind(PlaybackStateCompat playbackState, int playbackIndex);
        void setCallback(PlaybackStateController.PlayerCallback callback);
    }

    /**
     * Handed to each bound holder so that it can drive the player.
     */
    public interface PlayerCallback {
        void onTextureAttached(TextureView textureView, boolean isAttached);
        void onIndexPaused(int index);
        void onRequest(int index, String url, PlaybackTextureController controller);
    }

    /*
     * Build a new [PlaybackStateController] instance.
     */
    public PlaybackStateController(TextureVideoPlayer player, Function1 notifier) {
        player.getClass();
        notifier.getClass();

        this.player = player;
        this.notifier = notifier;

        PlaybackStateCompat stoppedState = new PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_STOPPED, 0L, 1.0f)
                .build();
        stoppedState.getClass();
        this.initialState = stoppedState;
        this.playbackState = this.initialState;
        this.playbackIndex = -1;
        this.handler = new Handler(Looper.getMainLooper());
        // One callback instance is shared by every bound holder.
        this.callback = new PlayerCallback() {
            public void onTextureAttached(TextureView textureView, boolean isAttached) {
                textureView.getClass();
                // A null texture view throws NullPointerException before reaching the player.
                PlaybackStateController.this.player.setTextureView(textureView, isAttached);
            }

            public void onIndexPaused(int index) {
                // A pause for any index other than the playing one is ignored, so a holder whose
                // item is not playing cannot pause another item's playback.
                if (PlaybackStateController.this.playbackIndex == index) {
                    PlaybackStateController.this.player.pause();
                }
                return;
            }

            public void onRequest(int i, String url, PlaybackTextureController controller) {
                url.getClass();
                controller.getClass();
                // Starting playback is left to the holder's controller, which is given the player.
                controller.playOrResume(i, url, PlaybackStateController.this.player);
            }
        };
    }

    /**
     * Bind a ViewHolder to the current PlaybackState.
     * @param holder a view holder to bind to
     * @return true if the given [holder] implements the necessary PlaybackHolder interface
     */
    public final boolean bindHolder(RecyclerView.ViewHolder holder) {
        // Holders that do not implement PlaybackHolder are left untouched and report false.
        if (!(holder instanceof PlaybackHolder)) {
            return false;
        } else {
            PlaybackStateCompat state = this.playbackState;
            ((PlaybackHolder) holder).bind(state, this.playbackIndex);
            ((PlaybackHolder) holder).setCallback(this.callback);
            return true;
        }
    }

   /**
     * Subscribe to player state updates.
     *
     * @return a disposable that can be disposed to cancel the subscription
     */
    public final Disposable subscribe() {
        // The caller owns the returned Disposable; until it is disposed, each update runs
        // handleState on whatever thread the stream emits on.
        Disposable disposable = this.player.playbackStateUpdates()
                .doOnNext(Traces.named(TAG, "bindToPlaybackState")).subscribe(new Consumer() {
                    @Override
                    public void accept(Object state) {
                        this.handleState((PlaybackStateCompat) state);
                    }

                    public final void handleState(PlaybackStateCompat playbackState) {
                        playbackState.getClass();
                        PlaybackOwner owner = PlaybackOwnerMapper.from(playbackState);
                        // Skips updates for the index already playing when i() is unchanged.
                        // Example: with index 3 playing, a state for media 3 with an equal i()
                        // returns here; a state for media 5 passes.
                        if (owner.isMedia(PlaybackStateController.this.playbackIndex) && PlaybackStateController.this.playbackState.i() == playbackState.i()) {
                            return;
                        }

                        // Both fields are written before the post below, so the rebind that
                        // follows reads the new values.
                        PlaybackStateController.this.playbackIndex = owner.getMediaOr(-1);
                        PlaybackStateController.this.playbackState = playbackState;
                        // The notifier runs later on the main looper, not on the emitting thread.
                        PlaybackStateController.this.handler.post(new Runnable() {
                            public final void run() {
                                PlaybackStateController.this.notifier.invoke(
                                        PlaybackStateController.PAYLOAD_MARKER);
                            }
                        });
                        Log2.logWarning(TAG, "notifyItemRangeChanged for playback state" );
                    }
                });
        disposable.getClass();
        return disposable;
    }

    /**
     * Binds the holder to the current playback state.
     */
    public final boolean onBindViewHolder(RecyclerView.ViewHolder holder) {
        // A full bind always goes through bindHolder, whatever the payloads.
        holder.getClass();
        return this.bindHolder(holder);
    }

    /**
     * Binds the holder when the payloads contain [PAYLOAD_MARKER].
     *
     * @param holder the view holder to bind
     * @param payloads the payloads passed to the adapter
     * @return false if the marker is absent; true for a single payload, otherwise whether
     * the holder was bound.
     */
    public final boolean onBindViewHolderWithPayloads(RecyclerView.ViewHolder holder, List payloads) {
        holder.getClass();
        payloads.getClass();
        // Examples: [MARKER] gives true even for a holder that is not a PlaybackHolder; [MARKER,
        // x] gives bindHolder's result; [x] gives false and binds nothing.
        boolean singlePayload = payloads.size() == 1;
        if (payloads.contains(PAYLOAD_MARKER)) {
            if (singlePayload) {
                this.bindHolder(holder);
                return true;
            }

            return this.bindHolder(holder);
        } else {
            return false;
        }
    }

    public static final PlaybackStateCompat getPlaybackState(PlaybackStateController playbackStateController) {
        return playbackStateController.playbackState;
    }

    public static final int getPlaybackIndex(PlaybackStateController playbackStateController) {
        return playbackStateController.playbackIndex;
    }

    public static final Handler getHandler(PlaybackStateController playbackStateController) {
        return playbackStateController.handler;
    }

    public static final Object getPAYLOAD_MARKER$cp() {
        return PAYLOAD_MARKER;
    }

    public static final Function1 getNotifier(PlaybackStateController playbackStateController) {
        return playbackStateController.notifier;
    }

    public static final String getTAG$cp() {
        return TAG;
    }

    public static final TextureVideoPlayer getPlayer(PlaybackStateController playbackStateController) {
        return playbackStateController.player;
    }

    /**
     * Writes the field without calling the notifier, so bound holders see the change only at their
     * next bind.
     */
    public static final void setPlaybackState(PlaybackStateController playbackStateController, PlaybackStateCompat playbackStateCompat) {
        playbackStateController.playbackState = playbackStateCompat;
    }

    public static final void setPlaybackIndex(PlaybackStateController playbackStateController, int i) {
        playbackStateController.playbackIndex = i;
    }

    public static final Companion Companion = new Companion(null);

    public static  final class Companion {
        public Companion(){
        }

        public Companion(DefaultConstructorMarker defConstMarker) {
            this();
        }

    }
}
