/*
 * Builds each artist card in code, with a square image, the name and a listen button stacked
 * vertically, and binds it from the items list. Clicks, long presses and listen taps go to
 * listeners that may each be null. onPlaybackStateChanged records one shared playback state with
 * its owner, then rebinds every card, so only the card whose artist id matches the owner's number
 * shows that state.
 */
package unnamed;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.view.AudioControllerButton;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function2;

/**
 * A carousel of artists: image, name and listen button each. A tap opens the artist, a long press
 * goes to the item listener and the listen button to the playback listener; the button of the
 * artist that owns the playback shows its state.
 */
public final class CarouselAdapter extends RecyclerView.Adapter<CarouselAdapter.ArtistHolder> {
    /**
     * This is a raw list; onBindViewHolder casts each element to ArtistStub, so an element of any
     * other type fails when its row is bound.
     */
    public List items = new ArrayList();
    public ItemClickListener itemClickListener;
    public ItemLongClickListener itemListener;
    public Function2 playbackListener;
    public int playbackState;
    public PlaybackOwner playbackOwner = PlaybackOwner.NONE;

    public final void setItems(List items) {
        // The given list is kept as is, not copied, and every row is rebound.
        this.items = items;
        notifyDataSetChanged();
    }

    public final void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public final void setItemListener(ItemLongClickListener listener) {
        this.itemListener = listener;
    }

    public final void setPlaybackListener(Function2 listener) {
        this.playbackListener = listener;
    }

    public final void onPlaybackStateChanged(int state, PlaybackOwner owner) {
        this.playbackState = state;
        this.playbackOwner = owner;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ArtistHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 112dp is converted to pixels for the screen density and used as both the card width and
        // the image side, so the image spans the card's full width.
        int size = DimensionUtils.dpToPx(112, parent.getResources());
        LinearLayout card = new LinearLayout(parent.getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setLayoutParams(new RecyclerView.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView image = new ImageView(parent.getContext());
        image.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        TextView name = new TextView(parent.getContext());
        name.setGravity(Gravity.CENTER_HORIZONTAL);
        AudioControllerButton listen = new AudioControllerButton(parent.getContext(), null);
        card.addView(image);
        card.addView(name);
        card.addView(listen);
        return new ArtistHolder(card, image, name, listen);
    }

    @Override
    public void onBindViewHolder(ArtistHolder holder, int position) {
        ArtistStub artist = (ArtistStub) items.get(position);
        holder.name.setText(artist.getName());
        if (artist.getMediaImageUrl() != null) {
            ImageLoader.with(holder.itemView.getContext()).load(artist.getMediaImageUrl()).into(holder.image);
        } else {
            // The image is cleared on a null url, so a recycled holder does not keep showing the
            // previous artist's picture.
            holder.image.setImageDrawable(null);
        }
        // Cards of other artists get state 0, which also resets a recycled button. For example,
        // with an owner number of 7, only the artist whose id is 7 shows playbackState.
        holder.listen.setPlaybackState(playbackOwner.number == artist.getId() ? playbackState : 0);
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(artist);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (itemListener != null) {
                itemListener.onItemLongClick(artist);
            }
            // Returns true, consuming the long press, only when a listener exists; otherwise the
            // press is left unhandled.
            return itemListener != null;
        });
        holder.listen.setOnClickListener((android.view.View.OnClickListener) v -> {
            if (playbackListener != null) {
                // The listener gets this card's button as well as the artist, so it can act on
                // that button.
                playbackListener.invoke(holder.listen, artist);
            }
        });
    }

    public static final class ArtistHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView name;
        public final AudioControllerButton listen;

        public ArtistHolder(LinearLayout card, ImageView image, TextView name, AudioControllerButton listen) {
            super(card);
            this.image = image;
            this.name = name;
            this.listen = listen;
        }
    }
}
