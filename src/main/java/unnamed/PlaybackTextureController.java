/*
 * Keeps a TextureView and its pause, loader and fallback overlay views in step with an integer
 * playback state. setPlaybackState passes the state to updateViews, which switches the overlays
 * and stores the value, and then asks the listener to bind the texture when the state is 3. Clicks
 * on the pause view always go to the listener, while clicks on the texture are forwarded only in
 * state 3. playOrResume chooses pause, resume or a fresh start from the stored state.
 */
package unnamed;

import android.view.TextureView;
import android.view.View;

import com.elvavik.library.core.view.AudioControllerButton;

public final class PlaybackTextureController {
  public static final Companion companion = new Companion(null);

  public PlaybackTextureController(TextureView textureView, ControlsViewHolder controlsViewHolder) {
    textureView.getClass();
    controlsViewHolder.getClass();
    this.textureView = textureView;
    this.controls = controlsViewHolder;
    // A single listener is shared: both the pause view and qualifying texture clicks go through it
    // to Listener2.onControlsClicked, which is skipped while no listener is set.
    this.clickListener = (view) -> { notifyControlsClicked(PlaybackTextureController.this, view); };

    View viewPause = this.controls.getPauseView();
    if (viewPause != null) {
      viewPause.setOnClickListener(this.clickListener);
    }
    this.textureView.setOnClickListener(view -> { onTextureClicked(PlaybackTextureController.this, view); });

    // The initial state 1 takes the default branch of updateViews, which passes false for the
    // pause and loader views and true for the fallback.
    updateViews(1);
  }

  /**
   * Runs 100 ms after entering state 3 and, if the state is still 3, calls setViewGone with true for
   * the loader and fallback views.
   */
  public static void showFallbackViews(final PlaybackTextureController pbc) {
    // The check is repeated because the state may change during the 100 ms delay; if the state is
    // no longer 3, the views stay as that later state set them.
    if (!pbc.isPlaying()) {
      return;
    }
    View viewLoader = pbc.controls.getLoaderView();
    if (viewLoader != null) {
      ViewUtils.setViewGone(viewLoader, true);
    }
    View viewFallback = pbc.controls.getFallbackView();
    if (viewFallback != null) {
      ViewUtils.setViewGone(viewFallback, true);
    }
  }

  public static void notifyControlsClicked(PlaybackTextureController playbackTextureController, View view) {
    Listener2 listener = playbackTextureController.listener;
    if (listener != null) {
      listener.onControlsClicked(playbackTextureController);
    }
  }

  public static void onTextureClicked(PlaybackTextureController playbackTextureController, View view) {
    if (playbackTextureController.isPlaying()) {
      playbackTextureController.clickListener.onClick(view);
    }
  }

  public final TextureView textureView;
  public final ControlsViewHolder controls;
  public final View.OnClickListener clickListener;
  public int playbackState;
  public Listener2 listener;

  public final boolean isPlaying() {
    return playbackState == 3;
  }

  public final boolean playOrResume(int i, String str, MediaControlCallbacks mediaControlCallbacks) {
    str.getClass();
    mediaControlCallbacks.getClass();
    // States 3, 6 and 8 pause and state 2 resumes. Any other state binds the texture with
    // useNullPlayer true and starts media i, the only path that returns true.
    if (isActiveState()) {
      mediaControlCallbacks.pause();
      return false;
    }
    if (isPaused()) {
      mediaControlCallbacks.resume();
      return false;
    }
    Listener2 listener = this.listener;
    if (listener != null) {
      listener.onBindTexture(this.textureView, true);
    }
    mediaControlCallbacks.playMedia(str, PlaybackOwner.ofMedia(i), null);
    return true;
  }

  public final boolean isPaused() {
    return playbackState == 2;
  }

  public final boolean isActiveState() {
    int i = this.playbackState;
    return i == 3 || i == 6 || i == 8;
  }

  public final void setPlaybackState(int i) {
    Log2.logWarning(TAG, "setPlaybackState", i);
    updateViews(i);
    // This reads the field that updateViews has just stored, so the texture is bound exactly when
    // the new state is 3.
    if (playbackState == 3) {
      Log2.logWarning(TAG, "binding texture view");
      Listener2 listener = this.listener;
      if (listener != null) {
        listener.onBindTexture(this.textureView, false);
      }
    }
  }

  public final void updateViews(int i) {
    if (i == 3) {
      View viewPause = this.controls.getPauseView();
      if (viewPause != null) {
        ViewUtils.setViewGone(viewPause, true);
      }
      // If a loader view exists, hiding the loader and fallback views is deferred by 100 ms
      // through a post on the loader; without a loader, the fallback is hidden at once.
      View dummyLoader = this.controls.getLoaderView();
      if (dummyLoader != null) {
        View viewLoader = this.controls.getLoaderView();
        if (viewLoader != null) {
          viewLoader.postDelayed((Runnable) (() -> { PlaybackTextureController.showFallbackViews(PlaybackTextureController.this); }), 100L);
        }
      } else {
        View viewFallback = this.controls.getFallbackView();
        if (viewFallback != null) {
          ViewUtils.setViewGone(viewFallback, true);
        }
      }
    } else if (i == 6 || i == 8) {
      View viewPause = this.controls.getPauseView();
      if (viewPause != null) {
        ViewUtils.setViewGone(viewPause, true);
      }
      View viewFallback = this.controls.getFallbackView();
      if (viewFallback != null) {
        ViewUtils.setViewGone(viewFallback, false);
      }
      View viewLoader = this.controls.getLoaderView();
      if (viewLoader != null) {
        ViewUtils.setViewGone(viewLoader, false);
      }
    } else {
      View viewPause = this.controls.getPauseView();
      if (viewPause != null) {
        ViewUtils.setViewGone(viewPause, false);
      }
      View viewFallback = this.controls.getFallbackView();
      if (viewFallback != null) {
        ViewUtils.setViewGone(viewFallback, true);
      }
      View viewLoader = this.controls.getLoaderView();
      if (viewLoader != null) {
        ViewUtils.setViewGone(viewLoader, false);
      }
    }
    // The delayed showFallbackViews reads the value stored here when it runs.
    this.playbackState = i;
  }

  public final void setListener(Listener2 listener) {
    this.listener = listener;
  }

  public interface Listener2 {

    void onBindTexture(TextureView textureView, boolean useNullPlayer);

    void onControlsClicked(PlaybackTextureController presenter);
  }

  public static final class Companion {
    public Companion() {
    }

    public Companion(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }
  }

  /**
   * maxState is set to 8, the highest state updateViews handles by number, and TAG is the
   * AudioControllerButton simple name used in the log calls.
   */
  public static final int maxState;
  public static final String TAG;
  static {
    maxState = 8;
    String simpleName = AudioControllerButton.class.getSimpleName();
    TAG = simpleName;
  }
}
