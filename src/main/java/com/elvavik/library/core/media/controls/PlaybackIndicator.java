/*
 * A card view that reflects media playback state. Subclasses supply a layout, find their views and
 * implement three hooks; the base class maps each PlaybackStateCompat and player event pair to a
 * PLAYING, PAUSED or LOADING view state and calls the matching hook. The bind method first renders
 * the source's current values. It then combines the source's playback-state and player-event
 * streams on the main thread, re-running updateState on every change. The show/hide behavior built
 * during construction is handed to each hook so that subclasses control visibility.
 */
package com.elvavik.library.core.media.controls;

import android.content.Context;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import behavior.ViewVisibilityBehavior;

import app.AppInitializer;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.disposables.Disposable;

public abstract class PlaybackIndicator extends CardView {

    //region Variables
    @Nullable
    private ViewVisibilityBehavior showHideViewBehavior;

    /**
     * Null until the first updateState call; a loading state whose handler returns false leaves
     * the previous value in place.
     */
    private ViewState viewState;
    //endregion

    //region Init
    public PlaybackIndicator(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PlaybackIndicator(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        // Runs from the constructor, so getLayoutRes and initViews execute before any subclass
        // constructor body or subclass field initializer has run.
        init();
    }

    private void init() {
        // Attaching to root adds the inflated views as children of this card, so initViews can
        // look them up right after.
        LayoutInflater.from(getContext()).inflate(getLayoutRes(), this, true);
        initViews();
        // Created after initViews, so getShowHideViewBehavior returns null while initViews is
        // running.
        showHideViewBehavior = new ViewVisibilityBehavior(this);
        // Subclasses override shouldAutoShow to return false to start without calling show; it is
        // also called during construction.
        if (shouldAutoShow()) {
            showHideViewBehavior.show();
        }
    }
    //endregion

    //region Listeners
    private void applySnapshot(PlaybackSnapshot snapshot) {
        updateState(snapshot.playbackState, snapshot.playerEvent);
    }
    //endregion

    //region Methods
    public Disposable bind(PlaybackSource playbackSource) {
        // Applies the current values synchronously, so the view is correct before either stream
        // emits.
        updateState(playbackSource.getPlaybackState(), playbackSource.getPlayerEvent());
        // combineLatest emits only once both streams have emitted. Seeding the event stream with
        // the current event lets the first playback-state emission render without waiting for a
        // new event. After that, each emission from either stream is paired with the latest value
        // of the other.
        return Observable.combineLatest(playbackSource.observePlaybackState(),
                playbackSource.observePlayerEvents().startWithItem(playbackSource.getPlayerEvent()),
                PlaybackSnapshot::of)
                .observeOn(AppInitializer.mainThread())
                .subscribe(this::applySnapshot);
    }

    protected boolean shouldAutoShow() {
        return true;
    }

    protected abstract int getLayoutRes();

    protected abstract void initViews();
    //endregion

    //region Helpers
    @Nullable
    public ViewVisibilityBehavior getShowHideViewBehavior() {
        return showHideViewBehavior;
    }

    @Nullable
    public ViewState getViewState() {
        return viewState;
    }

    /**
     * True only after a loading state whose handler returned true, until a later state replaces
     * it.
     */
    public boolean isLoading() {
        return viewState == ViewState.LOADING;
    }

    /**
     * A null state or PLAYER_DESTROYED always ends as PAUSED. For example, STATE_BUFFERING with
     * handleLoading returning false hides the view and keeps the old viewState.
     */
    public void updateState(@Nullable PlaybackStateCompat playbackStateCompat, PlayerController.PlayerEvent playerEvent) {
        if (playbackStateCompat != null) {
            if (playerEvent != PlayerController.PlayerEvent.PLAYER_DESTROYED) {
                switch (playbackStateCompat.getState()) {
                    case PlaybackStateCompat.STATE_PLAYING:
                        // Hiding happens before the hook runs, so handlePlaying can show the view
                        // again through the behavior it receives.
                        showHideViewBehavior.hide();
                        handlePlaying(playbackStateCompat, playerEvent, showHideViewBehavior);
                        viewState = ViewState.PLAYING;
                        break;
                    case PlaybackStateCompat.STATE_PAUSED:
                    case PlaybackStateCompat.STATE_STOPPED:
                    case PlaybackStateCompat.STATE_NONE:
                    case PlaybackStateCompat.STATE_ERROR:
                        // This branch does not hide the view; visibility in these states is left
                        // entirely to handlePaused.
                        handlePaused(playbackStateCompat, playerEvent, showHideViewBehavior);
                        viewState = ViewState.PAUSED;
                        break;
                    case PlaybackStateCompat.STATE_BUFFERING:
                    case PlaybackStateCompat.STATE_CONNECTING:
                    case PlaybackStateCompat.STATE_FAST_FORWARDING:
                    case PlaybackStateCompat.STATE_REWINDING:
                    case PlaybackStateCompat.STATE_SKIPPING_TO_NEXT:
                    case PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS:
                    case PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM:
                        showHideViewBehavior.hide();
                        // The hook's return value decides whether LOADING is recorded.
                        if (handleLoading(playbackStateCompat, playerEvent, showHideViewBehavior)) {
                            viewState = ViewState.LOADING;
                        }
                        break;
                }
            } else {
                // A destroyed player is treated as paused whatever getState reports.
                handlePaused(playbackStateCompat, playerEvent, showHideViewBehavior);
                viewState = ViewState.PAUSED;
            }
        } else {
            // Here handlePaused receives a null state, so implementations must accept null.
            handlePaused(null, playerEvent, showHideViewBehavior);
            viewState = ViewState.PAUSED;
        }
    }

    protected abstract boolean handleLoading(PlaybackStateCompat playbackStateCompat, PlayerController.PlayerEvent playerEvent, ViewVisibilityBehavior showHideViewBehavior);

    protected abstract void handlePaused(PlaybackStateCompat playbackStateCompat, PlayerController.PlayerEvent playerEvent, ViewVisibilityBehavior showHideViewBehavior);

    protected abstract void handlePlaying(PlaybackStateCompat playbackStateCompat, PlayerController.PlayerEvent playerEvent, ViewVisibilityBehavior showHideViewBehavior);
    //endregion

    //region Supporting Classes
    public enum ViewState {
        PLAYING,
        PAUSED,
        LOADING
    }

    /**
     * Pairs the two stream values so the combineLatest combiner can deliver them together to
     * applySnapshot.
     */
    private static class PlaybackSnapshot {
        final PlaybackStateCompat playbackState;
        final PlayerController.PlayerEvent playerEvent;

        private PlaybackSnapshot(PlaybackStateCompat playbackState, PlayerController.PlayerEvent playerEvent) {
            this.playbackState = playbackState;
            this.playerEvent = playerEvent;
        }

        public static PlaybackSnapshot of(PlaybackStateCompat playbackStateCompat, PlayerController.PlayerEvent playerEvent) {
            return new PlaybackSnapshot(playbackStateCompat, playerEvent);
        }
    }
    //endregion
}
