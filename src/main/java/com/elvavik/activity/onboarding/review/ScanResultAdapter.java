/*
 * Shows scanned artists in a list split by genre, with a header row at the start of each genre
 * run. setGenreArtists flattens the grouped input into ArtistItem rows tagged with a genre slug
 * and hands them to the base adapter. The base adapter then asks getHeaderBetweenItems where
 * headers go, and that call also caches fallback header data for slugs missing from the genres
 * map. When a header binds, bindHeader prefers the SearchGenre entry and otherwise reads that
 * cache, so the cache must be filled for a slug before its header binds or the header gets no
 * data.
 */
package com.elvavik.activity.onboarding.review;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.GenreArtists;
import com.elvavik.library.core.model.TypedListItem;
import com.elvavik.library.core.screen.search.model.SearchGenre;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.AppUtils;
import unnamed.ArtistViewHolder7;
import unnamed.BaseItemAdapter;
import unnamed.ImageLoader2;
import unnamed.ItemFactory;
import unnamed.LoadMoreViewHolder;
import unnamed.OnItemClickListener;
import unnamed.OnItemLongClickListener;
import unnamed.ProgressIndicatorFactory;

public final class ScanResultAdapter extends BaseItemAdapter<ScanResultAdapter.ArtistItem, ArtistViewHolder7> {

    public static final Companion Companion = new Companion(null);
    public static final String TAG = ScanResultAdapter.class.getSimpleName();
    /**
     * Payload that asks a bound artist row to rebind; it is a plain Object, so Objects.equals
     * matches only this exact instance.
     */
    public static final Object PAYLOAD_MARKER = new Object();
    public static final int $stable = 8;

    /**
     * Genre data by slug, replaced wholesale by setGenreArtists with the caller's map, which is
     * stored rather than copied; slugs found here take their headers from it.
     */
    @NonNull
    public Map<String, SearchGenre> genres = new HashMap<>();

    /**
     * Fallback header data for slugs absent from genres, filled by cacheGenreHeader; entries are
     * only added or overwritten here, never removed, so a later data set can reuse one with the
     * same slug.
     */
    @NonNull
    public Map<String, GenreInfo> genreHeaders = new LinkedHashMap<>();

    /**
     * The last flattened list from setGenreArtists, which is also handed to the base adapter.
     */
    @NonNull
    public List<ArtistItem> items = new ArrayList<>();

    @NonNull
    public static HeaderViewHolder createHeaderViewHolder(@NonNull ViewGroup parent) {
        return HeaderViewHolder.Companion.create(parent);
    }

    @NonNull
    @Override
    public ArtistViewHolder7 createItemViewHolder(@NonNull ViewGroup parent, @NonNull OnItemClickListener clickListener, @NonNull OnItemLongClickListener longClickListener) {
        // Only the click listener is attached; the long-click listener is not used.
        ArtistViewHolder7 vh = ArtistViewHolder7.create(parent);
        vh.setClickListener(clickListener);
        return vh;
    }

    public void bindItem(@NonNull ArtistViewHolder7 holder, @NonNull ArtistItem artistItem, int position) {
        holder.bind(artistItem.getArtist());
    }

    /**
     * Any payload other than PAYLOAD_MARKER is ignored, leaving the row as it was.
     */
    public void updateItemPayload(@NonNull ArtistViewHolder7 holder, @NonNull ArtistItem artistItem, int position, @NonNull Object payload) {
        if (Objects.equals(payload, PAYLOAD_MARKER)) {
            holder.bind(artistItem.getArtist());
        }
    }

    /**
     * Flattens the genres in input order and keeps each genre's artist order. Example: [rock: A,
     * B; jazz: C] with a non-empty map gives rows A(rock), B(rock), C(jazz); with an empty map all
     * three get a null slug, so no headers appear.
     */
    public final void setGenreArtists(@NonNull List genreArtists, @NonNull HashMap searchGenres) {
        genres = (HashMap<String, SearchGenre>) searchGenres;
        final List<ArtistItem> artistItems = new ArrayList<>();
        for (GenreArtists genre : (List<GenreArtists>) genreArtists) {
            final String otherName = genre.getGenreSlug();
            final Iterable<ArtistStub> artists = genre.getArtists();
            final Collection<ArtistItem> genreItems = new ArrayList<>();
            for (ArtistStub artist : artists) {
                // Items are grouped by genre only when genre data is present; a missing slug falls under "Other".
                genreItems.add(new ArtistItem(artist, !searchGenres.isEmpty() ? (otherName != null ? otherName : "Other") : null));
            }
            artistItems.addAll(genreItems);
        }
        this.items = artistItems;
        setItems(artistItems, false, false);
    }

    /**
     * Returns the slug to show as a header before nextItem, or null for none. With slugs [rock,
     * rock, jazz] it returns rock before the first row, null between the two rock rows and jazz
     * before the third; a null next slug returns null, so rows without a genre get no header.
     */
    @Override
    public String getHeaderBetweenItems(final ArtistItem previousItem, final ArtistItem nextItem, @NonNull List<String> items) {
        // Display header before first item
        if (items.isEmpty()) {
            cacheGenreHeader(nextItem);
            return nextItem != null ? nextItem.getGenreSlug() : null;
        }
        final String prevTitle = previousItem != null ? previousItem.getGenreSlug() : null;
        final String nextTitle = nextItem != null ? nextItem.getGenreSlug() : null;

        // Display header before first item of every genre.
        if (!Objects.equals(prevTitle, nextTitle)) {
            cacheGenreHeader(nextItem);
            return nextItem != null ? nextItem.getGenreSlug() : null;
        }

        return null;
    }

    /**
     * Builds header data for a slug that is not in genres: dashes become spaces, the words go
     * through AppUtils.capitalizeWords, and the image is the given item's artist image, so the
     * first artist of a run supplies the picture. Null items and null slugs are skipped.
     */
    public final void cacheGenreHeader(@Nullable final ArtistItem item) {
        if (item == null || item.getGenreSlug() == null) {
            return;
        }

        final String genre = item.getGenreSlug();

        // Known search genres provide their own header data.
        if (genres.containsKey(genre)) {
            return;
        }

        final String title = genre.replace("-", " ");
        final GenreInfo genreInfo = new GenreInfo(AppUtils.capitalizeWords(title), item.getArtist().getImageId());
        genreHeaders.put(genre, genreInfo);
    }

    /**
     * Looks up the header's title as a slug. A SearchGenre entry wins over the cache; if neither
     * has the slug, genreInfo is null and bindGenre shows an empty title.
     */
    protected Unit bindHeader(@NonNull HeaderViewHolder holder, @NonNull TypedListItem item, int position, List payloads) {
        final SearchGenre genre = this.genres.get(item.getTitle());
        final GenreInfo genreInfo = genre != null ? new GenreInfo(genre.getDisplayName(), genre.getBannerMediaId()) : genreHeaders.get(item.getTitle());
        holder.bindGenre(genreInfo);
        return Unit.INSTANCE;
    }

    @Override
    public void updateItemViewHolderForPayload(@NonNull RecyclerView.ViewHolder holder, Object itemData, int position, @NonNull Object payload) {
        updateItemPayload((ArtistViewHolder7) holder, (ArtistItem) itemData, position, payload);
    }

    @Override
    public void bindItemViewHolder(@NonNull ArtistViewHolder7 holder, @NonNull ArtistItem itemData, int position) {
        bindItem(holder, itemData, position);
    }

    @NonNull
    @Override
    public ItemFactory createHeaderViewHolderFactory() {
        // Header rows are built by createHeaderViewHolder and bound by bindHeader.
        return ItemFactory.createWithBinder(HeaderViewHolder.class,
            (parent) -> createHeaderViewHolder(parent),
            (holder, item, position, payloads) -> bindHeader((HeaderViewHolder) holder, item, position, payloads));
    }

    @Override
    public @Nullable ItemFactory createLoadMoreViewHolderFactory() {
        return ItemFactory.create(LoadMoreViewHolder.class, LoadMoreInflater.INSTANCE);
    }

    @Nullable
    @Override
    public ItemFactory createFullScreenLoadingViewHolderFactory() {
        return ProgressIndicatorFactory.createIndicatorItem(R.color.white);
    }

    /**
     * Header row with a background image and a title; both views must exist in the inflated
     * layout, because the constructor throws otherwise.
     */
    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {

        public static final Companion Companion = new Companion(null);

        public final ImageView imageView;
        public final TextView titleView;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            this.titleView = Objects.requireNonNull(itemView.findViewById(R.id.losrh_title));
            this.imageView = Objects.requireNonNull(itemView.findViewById(R.id.losrh_background));
        }

        /**
         * Loads the image keyed by the genre's image id with a placeholder and center crop, then
         * sets the title, using an empty string when there is no name.
         */
        public void bindGenre(@Nullable final GenreInfo genreInfo) {
            String text = null;
            ImageLoader2.Companion.newRequestBuilder(Objects.requireNonNull(itemView.getContext()))
                .setTag(String.format("https://photos.example/large/%s.jpeg", genreInfo != null ? genreInfo.getImageId() : null))
                .setPlaceholderResId(R.drawable.default_artist_placeholder)
                .enableCenterCrop()
                .into(imageView);

            titleView.setText(genreInfo != null && (text = genreInfo.getName()) != null ? text : "");
        }

        public static final class Companion {
            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            public final HeaderViewHolder create(ViewGroup parent) {
                return new HeaderViewHolder(Objects.requireNonNull(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listitem_onboarding_scan_result_header, parent, false)));
            }

            public Companion() {
            }
        }
    }

    /**
     * One artist row; a null genreSlug means the row belongs to no header group.
     */
    public static final class ArtistItem {
        @NonNull
        public final ArtistStub artist;
        @Nullable
        public final String genreSlug;

        public static final int $stable = ArtistStub.$stable;

        public ArtistItem(@NonNull ArtistStub artist, @Nullable String genreSlug) {
            super();
            this.artist = artist;
            this.genreSlug = genreSlug;
        }

        public @NonNull ArtistStub getArtist() {
            return artist;
        }

        public @Nullable String getGenreSlug() {
            return genreSlug;
        }
    }

    /**
     * Title and image id for a genre header, taken from either a SearchGenre or a cached fallback.
     */
    public static final class GenreInfo {
        @Nullable
        public final String name;
        @Nullable
        public final Integer imageId;

        public GenreInfo(@Nullable String name, @Nullable Integer imageId) {
            this.name = name;
            this.imageId = imageId;
        }

        public @Nullable String getName() {
            return name;
        }

        public @Nullable Integer getImageId() {
            return imageId;
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }
}
