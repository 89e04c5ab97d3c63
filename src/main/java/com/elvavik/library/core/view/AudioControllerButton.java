package com.elvavik.library.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.elvavik.library.core.media.controls.PlaybackManager;
import com.elvavik.library.core.model.ArtistStub;

import unnamed.LogConsumers;
import unnamed.Log2;
import unnamed.MediaControlCallbacks;
import unnamed.PlaybackOwner;
import com.elvavik.R;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * View to handle controlling Audio Playback. This class listens to the playback state and button state on the passed PlaybackManager. Will change the state of the MediaButton based on the playback.
 * Also contains helper methods to onClick to toggle playback for an ArtistStub or Track.
 */
public class AudioControllerButton extends PressableButton {
    public static final String TAG = "AudioControllerButton";

    /**
     * Holds a PlaybackStateCompat state constant. isActive and isPaused read this field, and
     * setPlaybackState writes it.
     */
    public int playbackState;

    public Drawable playDrawable;
    public Drawable stopDrawable;
    public Drawable loadingDrawable;

    /**
     * Custom ClickListener
     */
    public AudioControllerButton.ClickListener clickListener;

    /**
     * When true, watchArtist mirrors every playback state, whichever artist owns the playback.
     */
    public boolean watching = false;

    public AudioControllerButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioControllerButton(Context context, AttributeSet attrs, int defStyleRes) {
        super(context, attrs, defStyleRes);

        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.AudioControllerButton);
            playDrawable = array.getDrawable(R.styleable.AudioControllerButton_playDrawable);
            stopDrawable = array.getDrawable(R.styleable.AudioControllerButton_stopDrawable);
            loadingDrawable = array.getDrawable(R.styleable.AudioControllerButton_loadingDrawable);
            array.recycle();
        }

        // The transparent fallback means buffering and connecting still replace the background
        // rather than leaving the previous drawable in place.
        if (loadingDrawable == null) {
            loadingDrawable = ContextCompat.getDrawable(getContext(), android.R.color.transparent);
        }

        if (playDrawable != null) {
            setBackground(playDrawable);
        }

        // Forward clicks to the custom ClickListener.
        setOnClickListener((View.OnClickListener) v -> {
            if (clickListener != null) {
                clickListener.onClick(this);
            }
        });
    }

    /**
     * Returns true only when a new track is started. Pause and resume return false. The active
     * check comes first, so a playing or loading button pauses.
     */
    public boolean toggleTrackPlayback(PlaybackOwner owner, String url, MediaControlCallbacks mediaControlCallbacks) {
        if (isActive()) {
            mediaControlCallbacks.pause();
            return false;
        } else if (isPaused()) {
            mediaControlCallbacks.resume();
            return false;
        } else {
            mediaControlCallbacks.playTrack(url, owner, null);
            return true;
        }
    }

    /**
     * Toggles playback for the given artist.
     *
     * @param artistStub Artist to start playing when the view is clicked.
     * @param controller The PlaybackController to use when playing the media for this view.
     */
    public boolean toggleArtistPlayback(ArtistStub artistStub, MediaControlCallbacks controller) {
        if (isActive()) {
            controller.pause();
            return false;
        } else if (isPaused()) {
            controller.resume();
            return false;
        } else {
            controller.playArtist(artistStub, null);
            return true;
        }
    }

    public boolean isPaused() {
        return playbackState == PlaybackStateCompat.STATE_PAUSED;
    }

    public boolean isActive() {
        // Connecting and buffering count as active, so a click while loading pauses instead of
        // starting a second play.
        return playbackState == PlaybackStateCompat.STATE_PLAYING || playbackState == PlaybackStateCompat.STATE_CONNECTING || playbackState == PlaybackStateCompat.STATE_BUFFERING;
    }

    /**
     * Watches the provided PlaybackManager to make sure the button updates when the playback state changes.
     *
     * @param artistId        The unique identifier of the artist we're watching.
     * @param playbackManager The PlaybackManager that the current playback is happening on. Set this button's state to the state of the playbackManager's playback.
     * @return Subscription created by watching the playbackManager's playback state.
     */
    public Disposable watchArtist(int artistId, PlaybackManager playbackManager) {
        Log2.logWarning(TAG, "watching artist", artistId);
        // Reset to stopped before subscribing so the button does not show a stale state before the
        // first emission.
        setPlaybackState(PlaybackStateCompat.STATE_STOPPED);

        return Observable.combineLatest(playbackManager.observeOwner(), playbackManager.observePlaybackState(), Pair::create).doOnNext(LogConsumers.logNext(TAG, "artistId|playback state ->")).subscribe(pair -> {
            // Only a positive artistId can match the owner. A non-positive id always shows stopped
            // unless watching is set.
            if (watching || (artistId > 0 && pair.first.isAudio(artistId))) {
                setPlaybackState(pair.second.getState());
            } else {
                setPlaybackState(PlaybackStateCompat.STATE_STOPPED);
            }
        });
    }

    public int getPlaybackState() {
        return playbackState;
    }

    /**
     * The drawable setters do not change the current background. The new drawable appears on the
     * next setPlaybackState call.
     */
    public void setLoadingDrawable(Drawable loadingDrawable) {
        this.loadingDrawable = loadingDrawable;
    }

    /**
     * This overload is separate from View.setOnClickListener. The View listener installed in the
     * constructor forwards clicks here.
     */
    public void setOnClickListener(AudioControllerButton.ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setPlayDrawable(Drawable playDrawable) {
        this.playDrawable = playDrawable;
    }

    /**
     * Set the playback state of the Button. Will change the drawable according to what the playback state is.
     *
     * @param state Playback state, usually passed in via watchArtist.
     */
    public void setPlaybackState(int state) {
        // Easy way to handle all possible drawable states
        switch (state) {
            case PlaybackStateCompat.STATE_PLAYING:
                if (stopDrawable != null) {
                    setBackground(stopDrawable);
                }
                break;

            case PlaybackStateCompat.STATE_BUFFERING:
            case PlaybackStateCompat.STATE_CONNECTING:
                if (loadingDrawable != null) {
                    setBackground(loadingDrawable);
                }
                break;

            // Paused, stopped and every other state show the play drawable.
            default:
                if (playDrawable != null) {
                    setBackground(playDrawable);
                }
                break;
        }

        this.playbackState = state;
    }

    public void setStopDrawable(Drawable stopDrawable) {
        this.stopDrawable = stopDrawable;

        // This only applies when no loading drawable is set, for example after
        // setLoadingDrawable(null).
        if (loadingDrawable == null) {
            loadingDrawable = stopDrawable;
        }
    }

    /**
     * Custom AudioControllerButton.ClickListener that allows for calling back when
     * the view is clicked.
     */
    public interface ClickListener {
        void onClick(AudioControllerButton controllerButton);
    }
}
