/*
 * Provides an abstract card view for playback controls that turns media session playback state
 * plus player lifecycle events into one of three view states. Construction inflates the subclass
 * layout, runs the subclass hook, and then attaches a HideOnScrollBehavior to the card. bindState
 * pushes the current state at once and then streams updates on the main thread. updateState
 * decides which abstract hook runs, and it shows or leaves the behavior before recording
 * viewState. Subclasses supply the layout, the inflation hook and the three state hooks.
 */
package com.elvavik.library.core.media.controls;

import android.content.Context;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.cardview.widget.CardView;

import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.HideOnScrollBehavior;
import io.reactivex.rxjava3.core.Observable;
import unnamed.RxSchedulers;

public abstract class PlaybackControlsView extends CardView {

    public enum ViewState {
        PLAYING,
        PAUSED,
        LOADING
    }

    public HideOnScrollBehavior showHideViewBehavior;
    /**
     * Stays null until the first updateState call, so isLoading and isPlaying both return false
     * before then.
     */
    public ViewState viewState;

    public PlaybackControlsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public PlaybackControlsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Runs from the constructor, so subclass fields set in their own constructors are not yet
     * assigned when getLayoutRes, onViewInflated and shouldInitBehavior run.
     */
    private void initialize() {
        LayoutInflater.from(getContext()).inflate(getLayoutRes(), this, true);

        // Called before showHideViewBehavior is created, so the field is still null inside
        // onViewInflated.
        onViewInflated();

        showHideViewBehavior = new HideOnScrollBehavior(this);
        if (shouldInitBehavior()) {
            showHideViewBehavior.markWasHidden();
        }
    }

    /**
     * Pushes the current snapshot synchronously so the view is correct before any stream emits.
     * The caller owns the returned Disposable and must dispose it to stop updates.
     */
    public Disposable bindState(PlaybackManager playbackManager) {
        updateState(playbackManager.getCurrentPlaybackState(), playbackManager.getPlayerStatus());

        return Observable.combineLatest(
                playbackManager.observePlaybackState(),
                playbackManager.observePlayerEvents().startWithItem(playbackManager.getPlayerStatus()),
                StateUpdate::create)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(update -> updateState(update.playbackState, update.playerEvent));
    }

    public HideOnScrollBehavior getShowHideViewBehavior() {
        return showHideViewBehavior;
    }

    public ViewState getViewState() {
        return viewState;
    }

    public boolean isLoading() {
        return viewState == ViewState.LOADING;
    }

    public boolean isPlaying() {
        return viewState == ViewState.PLAYING;
    }

    /**
     * A null playback state or a destroyed player always counts as paused, whatever the session
     * reports. For example, STATE_PLAYING together with PLAYER_DESTROYED ends in PAUSED.
     */
    public void updateState(PlaybackStateCompat playbackState, Player2.PlayerState2 playerEventState) {
        if (playbackState == null) {
            onPausedState(null, playerEventState, showHideViewBehavior);
            viewState = ViewState.PAUSED;
        } else if (playerEventState == Player2.PlayerState2.PLAYER_DESTROYED) {
            onPausedState(playbackState, playerEventState, showHideViewBehavior);
            viewState = ViewState.PAUSED;
        } else {
            switch (playbackState.getState()) {
                case PlaybackStateCompat.STATE_NONE:
                case PlaybackStateCompat.STATE_STOPPED:
                case PlaybackStateCompat.STATE_PAUSED:
                case PlaybackStateCompat.STATE_ERROR:
                    onPausedState(playbackState, playerEventState, showHideViewBehavior);
                    viewState = ViewState.PAUSED;
                    break;
                // Transitional states show the card, but viewState becomes LOADING only when the
                // subclass hook returns true. Otherwise the previous value is kept, so BUFFERING
                // after PAUSED with a false return stays PAUSED.
                case PlaybackStateCompat.STATE_BUFFERING:
                case PlaybackStateCompat.STATE_SKIPPING_TO_NEXT:
                case PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS:
                case PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM:
                case PlaybackStateCompat.STATE_FAST_FORWARDING:
                case PlaybackStateCompat.STATE_REWINDING:
                case PlaybackStateCompat.STATE_CONNECTING:
                    showHideViewBehavior.animateShow();
                    if (onLoadingState(playbackState, playerEventState, showHideViewBehavior)) {
                        viewState = ViewState.LOADING;
                    }
                    break;
                case PlaybackStateCompat.STATE_PLAYING:
                    showHideViewBehavior.animateShow();
                    onPlayingState(playbackState, playerEventState, showHideViewBehavior);
                    viewState = ViewState.PLAYING;
                    break;
            }
        }
    }

    /**
     * Subclasses can return false to skip the markWasHidden call during construction.
     */
    public boolean shouldInitBehavior() {
        return true;
    }

    public abstract int getLayoutRes();
    public abstract void onViewInflated();
    public abstract void onPausedState(PlaybackStateCompat playbackStateCompat, Player2.PlayerState2 playerState, HideOnScrollBehavior behavior);
    public abstract void onPlayingState(PlaybackStateCompat playbackStateCompat, Player2.PlayerState2 playerState, HideOnScrollBehavior behavior);
    public abstract boolean onLoadingState(PlaybackStateCompat playbackStateCompat, Player2.PlayerState2 playerState, HideOnScrollBehavior behavior);

    /**
     * Holds the pair emitted by combineLatest so that both values reach updateState together.
     */
    public static class StateUpdate {
        public final PlaybackStateCompat playbackState;
        public final Player2.PlayerState2 playerEvent;

        public static StateUpdate create(PlaybackStateCompat playbackState, Player2.PlayerState2 playerEvent) {
            return new StateUpdate(playbackState, playerEvent);
        }

        public StateUpdate(PlaybackStateCompat playbackState, Player2.PlayerState2 playerEvent) {
            this.playbackState = playbackState;
            this.playerEvent = playerEvent;
        }
    }
}
