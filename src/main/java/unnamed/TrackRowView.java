/*
 * Feed row that shows a track's title, artist, cover and background images and a play button.
 * initViews resolves the child views from the trackRow layout, so the binding and listener methods
 * depend on it having run first. bindTrack fills the texts and loads one image URL into both image
 * views. Playback state is pushed to the button from outside through setPlaybackState.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavik.library.core.view.AudioControllerButton;

public class TrackRowView extends FeedItemView {
    public ImageView backgroundImage;
    public ImageView coverImage;
    public TextView artistView;
    public TextView titleView;
    public AudioControllerButton playButton;
    public SizeEstimate sizeEstimate;

    public TrackRowView(Context context) {
        super(context);
    }

    /**
     * Factory that attaches the size estimate right after construction.
     */
    public static TrackRowView create(Context context, SizeEstimate sizeEstimate) {
        TrackRowView trackRowView = new TrackRowView(context);
        trackRowView.setSizeEstimate(sizeEstimate);
        return trackRowView;
    }

    private SizeEstimate getSizeEstimate() {
        SizeEstimate sizeEstimate = this.sizeEstimate;
        // Falls back to a new DefaultSizeEstimate when none was set, creating a fresh one on every
        // call rather than storing it.
        return sizeEstimate != null ? sizeEstimate : new DefaultSizeEstimate();
    }

    @Override
    public void initViews() {
        titleView = (TextView) findViewById(TrackRowIds.title);
        artistView = (TextView) findViewById(TrackRowIds.artist);
        coverImage = (ImageView) findViewById(TrackRowIds.cover);
        backgroundImage = (ImageView) findViewById(TrackRowIds.background);
        playButton = (AudioControllerButton) findViewById(TrackRowIds.playButton);
        // The button starts in state 1 as soon as the views are found, before any track is bound.
        playButton.setPlaybackState(1);
    }

    @Override
    public int getLayoutResId() {
        return FeedLayoutIds.trackRow;
    }

    public void bindTrack(String artistName, String trackName, String imageUrl) {
        // titleView receives trackName and artistView receives artistName.
        titleView.setText(trackName == null ? "" : trackName);
        // Null names are shown as empty text rather than the string "null".
        artistView.setText(artistName == null ? "" : artistName);

        // The cover and background load the same imageUrl with the same placeholder, error image
        // and center crop, so one URL drives both views.
        ImageLoader2.newBuilder(getContext())
            .setTag(imageUrl)
            .setPlaceholderResId(DrawableIds.imagePlaceholder)
            .setErrorResId(Placeholders.defaultErrorResId())
            .enableCenterCrop()
            .into(coverImage);

        ImageLoader2.newBuilder(getContext())
            .setTag(imageUrl)
            .setPlaceholderResId(DrawableIds.imagePlaceholder)
            .setErrorResId(Placeholders.defaultErrorResId())
            .enableCenterCrop()
            .into(backgroundImage);
    }

    /**
     * Both image views share one listener, so a click on either is handled the same way.
     */
    public void setOnImageClickListener(View.OnClickListener listener) {
        backgroundImage.setOnClickListener(listener);
        coverImage.setOnClickListener(listener);
    }

    public void setOnPlayButtonClickListener(AudioControllerButton.ClickListener listener) {
        playButton.setOnClickListener(listener);
    }

    public void setPlaybackState(int playbackState) {
        // playButton stays null until initViews runs, so state updates that arrive earlier are
        // ignored.
        if (playButton != null) {
            playButton.setPlaybackState(playbackState);
        }
    }

    public void setSizeEstimate(SizeEstimate sizeEstimate) {
        this.sizeEstimate = sizeEstimate;
    }
}
