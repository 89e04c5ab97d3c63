/*
 * Backs a grid of genre tiles and tracks which tiles the user has toggled. setSelectedGenres seeds
 * a slug-to-state map from the user's current genres and keeps that list as the baseline. Each
 * click toggles a tile's state and notifies the selection listener. getSelectionChanges diffs the
 * map against the baseline, so setSelectedGenres must run before it, because selectedGenres is
 * null until then.
 */
package com.elvavik.activity.settings.trackmore.genres;

import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.screen.search.model.GenreTile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseItemAdapter;
import unnamed.GenreTileViewHolder;
import unnamed.OnItemClickListener;
import unnamed.OnItemLongClickListener;

/**
 * The adapter which populates the genre browser RecyclerView
 */
public class GenreTileAdapter extends BaseItemAdapter {
	// Genre slug to selection state: 1 selected, -1 deselected
	public HashMap<String, Integer> selectionStates = new HashMap<>();
	public GenreSelectionListener selectionListener;
	/**
	 * The list is stored as given and serves as the baseline for getSelectionChanges.
	 */
	public List<String> selectedGenres;
	/**
	 * Starts at the constructor value and is replaced once the real layout width is known.
	 */
	public int itemWidth;

	public GenreTileAdapter(int maxWidth) {
		this.itemWidth = maxWidth;
	}

	public void setItemWidth(int width) {
		itemWidth = width;
		// Triggers a full rebind so every visible tile picks up the new width.
		notifyDataSetChanged();
	}

	public void setSelectedGenres(List<String> selectedGenres) {
		this.selectedGenres = selectedGenres;
		// Clearing discards any earlier toggles, so the map mirrors exactly the given list.
		selectionStates.clear();
		for (String genre : selectedGenres) {
			selectionStates.put(genre, 1);
		}
		notifyDataSetChanged();
	}

	public void bindGenreTile(GenreTileViewHolder genreTileViewHolder, GenreTile genreTile, int position) {
		genreTileViewHolder.setWidth(itemWidth)
						   .bind(genreTile.getFormattedTitle(genreTileViewHolder.itemView.getContext()),
											  genreTile.getIcon(),
											  genreTile.getBackground(),
											  isSelected(genreTile));
	}

	@Override
	public GenreTileViewHolder createItemViewHolder(ViewGroup parent, OnItemClickListener onItemClickListener, OnItemLongClickListener onItemLongClickListener) {
		GenreTileViewHolder itemHolder = GenreTileViewHolder.create(parent, itemWidth);
		// The tile's state is toggled before the outer click listener runs, so that listener sees
		// the new state.
		return itemHolder.setOnItemClickListener(position -> onItemClick(position, onItemClickListener));
	}

	/**
	 * Deselected slugs stay in the map with -1, which is why only entries equal to 1 are counted.
	 */
	public int countSelected() {
		int count = 0;
		for (int state : selectionStates.values()) {
			if (state == 1) {
				count++;
			}
		}
		return count;
	}

	@Override
	public void bindItemViewHolder(RecyclerView.ViewHolder holder, Object item, int position) {
		GenreTileViewHolder artistViewHolder = (GenreTileViewHolder) holder;
		GenreTile genreTile = (GenreTile) item;
		bindGenreTile(artistViewHolder, genreTile, position);
	}

	/**
	 * A position with no item is ignored. The new state is stored before the listener is called,
	 * and only the clicked tile is redrawn.
	 */
	public void toggleSelection(int position) {
		GenreTile item = (GenreTile) getItem(position);
		if (item != null) {
			if (isSelected(item)) {
				selectionStates.put(item.getSlug(), -1);
				if (selectionListener != null) {
					selectionListener.onGenreDeselected(item.getSlug());
				}
			} else {
				selectionStates.put(item.getSlug(), 1);
				if (selectionListener != null) {
					selectionListener.onGenreSelected(item.getSlug());
				}
			}
			notifyItemChanged(position);
		}
	}

	public boolean isSelected(GenreTile item) {
		Integer selected = selectionStates.get(item.getSlug());
		// A slug that is absent from the map counts as not selected.
		return selected != null && selected == 1;
	}

	public int calculatePadding(DisplayMetrics displayMetrics) {
		return GenreTileViewHolder.getPadding(displayMetrics);
	}

	/**
	 * Example: baseline [rock, jazz], then the user deselects jazz, selects pop, and selects then
	 * deselects folk. The map holds rock 1, jazz -1, pop 1 and folk -1, which gives add [pop] and
	 * remove [jazz]. Folk is dropped because it was never in the baseline, and rock is unchanged.
	 */
	public Pair<List<String>, List<String>> getSelectionChanges() {
		List<String> add = new ArrayList<>();
		List<String> remove = new ArrayList<>();

		for (Map.Entry<String, Integer> entry : selectionStates.entrySet()) {
			if (entry.getValue() == 1 && !selectedGenres.contains(entry.getKey())) {
				add.add(entry.getKey());
			} else if (entry.getValue() == -1 && selectedGenres.contains(entry.getKey())) {
				remove.add(entry.getKey());
			}
		}

		return Pair.create(add, remove);
	}

	public void setSelectionListener(GenreSelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	public final void onItemClick(int position, OnItemClickListener onClickListener) {
		toggleSelection(position);
		onClickListener.onClick(position);
	}

	public interface GenreSelectionListener {
		void onGenreSelected(String genreSlug);

		void onGenreDeselected(String genreSlug);
	}
}
