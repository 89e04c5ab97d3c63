/*
 * Holds the views and press actions that MediaControlsPresenter reads. The presenter checks each
 * field it uses for null, so a screen sets only what it has. Builder fills the fields through
 * chained setters.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The views of a media controls screen that MediaControlsPresenter drives, and the actions that
 * run when the user presses its buttons. Every view is optional.
 */
public final class MediaControlsView {
    public View previousButton;
    /**
     * Runs before skipToPrevious is sent, even when no transport controls are set.
     */
    public Runnable onPrevious;
    public View nextButton;
    public Runnable onNext;
    public View playPauseButton;
    /**
     * onPlay or onPause runs according to the last playback state, and only when transport
     * controls are set.
     */
    public Runnable onPlay;
    public Runnable onPause;
    public ImageView image;
    public ImageView backgroundImage;
    public View loadingView;
    public TextView currentTime;
    public TextView totalTime;
    public SeekBar seekBar;
    public TextView title;
    public Button sourceButton;

    public static final class Builder {
        /**
         * The Builder writes into this one instance, so build returns it rather than a copy.
         */
        private final MediaControlsView view = new MediaControlsView();

        public Builder previousButton(View button, Runnable onPrevious) {
            view.previousButton = button;
            view.onPrevious = onPrevious;
            return this;
        }

        public Builder nextButton(View button, Runnable onNext) {
            view.nextButton = button;
            view.onNext = onNext;
            return this;
        }

        /**
         * Both actions go with the button because the presenter picks one of them on each press.
         */
        public Builder playPauseButton(View button, Runnable onPlay, Runnable onPause) {
            view.playPauseButton = button;
            view.onPlay = onPlay;
            view.onPause = onPause;
            return this;
        }

        public Builder image(ImageView image) {
            view.image = image;
            return this;
        }

        public Builder backgroundImage(ImageView image) {
            view.backgroundImage = image;
            return this;
        }

        public Builder loadingView(View loadingView) {
            view.loadingView = loadingView;
            return this;
        }

        public Builder currentTime(TextView currentTime) {
            view.currentTime = currentTime;
            return this;
        }

        public Builder totalTime(TextView totalTime) {
            view.totalTime = totalTime;
            return this;
        }

        public Builder seekBar(SeekBar seekBar) {
            view.seekBar = seekBar;
            return this;
        }

        public Builder title(TextView title) {
            view.title = title;
            return this;
        }

        public Builder sourceButton(Button sourceButton) {
            view.sourceButton = sourceButton;
            return this;
        }

        /**
         * Calling build again returns the same object, and setter calls made after build still
         * change it.
         */
        public MediaControlsView build() {
            return view;
        }
    }
}
