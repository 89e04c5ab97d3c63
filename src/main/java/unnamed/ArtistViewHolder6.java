/*
 * Holds one artist row in a RecyclerView. bind fills in the name, the thumbnail and the row click
 * from an ArtistStub, and playback callbacks drive the row's play button. onPlaybackStateChanged
 * matches against the artist that bind stored, so until bind has run the button only ever gets the
 * fallback state. A tap on the play button goes to whatever ItemActionListener setListener
 * installed, together with the adapter position.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.view.AudioControllerButton;

import java.util.Arrays;

public class ArtistViewHolder6 extends RecyclerView.ViewHolder implements PlaybackStateListener {
   public final View artistClickTarget;
   public final ImageView imageView;
   public final AudioControllerButton playButton;
   public final TextView nameText;
   public ArtistStub artist;
   public ItemActionListener listener;

   public ArtistViewHolder6(View view) {
      super(view);
      this.nameText = (TextView) view.findViewById(ViewIds.artist_name);
      this.imageView = (ImageView) view.findViewById(ViewIds.artist_image);
      this.artistClickTarget = view.findViewById(ViewIds.artist_container);
      this.playButton = (AudioControllerButton)view.findViewById(ViewIds.artist_play_button);
      // The listener is read when the tap happens, not when the holder is built, so setListener
      // may be called after construction.
      this.playButton.setOnClickListener(new AudioControllerButton.ClickListener() {
         @Override
         public final void onClicked(AudioControllerButton button) {
            ItemActionListener currentListener = ArtistViewHolder6.this.listener;
            if (currentListener != null) {
               currentListener.onItemSelected(button, ArtistViewHolder6.this.getAdapterPosition());
            }

         }
      });
   }

   public void bind(ArtistStub artist, ItemClickListener clickListener) {
      // A null artist leaves the previous artist, text and click handlers in place.
      if (artist != null) {
         this.artist = artist;
         this.nameText.setText((CharSequence)artist.getName());
         ImageLoader.with(this.itemView.getContext()).load(String.format("https://photos.example/thumb/%s.jpeg", Arrays.copyOf(new Object[]{artist.getImageId()}, 1))).placeholder(IconRes.artist_placeholder).into(this.imageView);
         this.artistClickTarget.setOnClickListener(view -> {
            if (clickListener != null) {
               clickListener.onItemClick(artist);
            }
         });
         // The play button is hidden (8 is View.GONE) when the tracker count is below the remote
         // threshold, which defaults to 10. With that default, 9 trackers hides the button and 10
         // shows it (0 is View.VISIBLE).
         int minTrackers = Analytics.getInstance().getRemoteConfig().getInt("min_tracked_artists_listening", 10);
         this.playButton.setVisibility(artist.getTrackerCount() < minTrackers ? 8 : 0);
      }

   }

   public ArtistViewHolder6 setListener(ItemActionListener listener) {
      this.listener = listener;
      return this;
   }

   @Override
   public void onPlaybackStateChanged(int state, PlaybackOwner playbackOwner) {
      if (this.playButton != null) {
         ArtistStub currentArtist = this.artist;
         // Only the row whose artist owns the playback receives the real state. Every other row,
         // including one with no artist yet, is reset to state 1.
         if (currentArtist != null && playbackOwner.isAudio(currentArtist.getId())) {
            this.playButton.setPlaybackState(state);
            return;
         }
         this.playButton.setPlaybackState(1);
      }
   }
}
