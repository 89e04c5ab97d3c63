/*
 * Feeds a RecyclerView with a sectioned list of artists, holding only a loading placeholder row
 * until setItems runs. setItems builds allItems as a filter row, then an optional name-sorted
 * block of managed artists under a counted header, then the other artists grouped under one-letter
 * headers. Typing in the filter row runs filter, which copies matching artist rows into
 * filteredItems and sets the filtering flag. After that, getItems, the item count, the view types
 * and both artist holders read filteredItems instead of allItems. A long-press starts an action
 * mode through the provider, after which taps toggle rows in the shared selectedItems set.
 */
package com.elvavik.library.profile.account;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.item.ArtistListItem;
import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.viewholder.FilterViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import unnamed.AppUtils;
import unnamed.ErrorReporter;
import unnamed.IdResources;
import unnamed.ImageLoader2;
import unnamed.LayoutResources;
import unnamed.Log2;
import unnamed.Placeholders;
import unnamed.PluralResources;
import unnamed.ProgressViewHolder;
import unnamed.ResourceIds;
import unnamed.SectionHeaderViewHolder;
import unnamed.StringResources;

public class ManageArtistsAdapter extends RecyclerView.Adapter {

  /**
   * Fired by the row holders: a plain click passes only the artist id, while the popup menu passes
   * the artist stub for its action or for removal.
   */
  public interface ArtistActionListener {
    void onArtistClick(int artistId);
    void onArtistMenuAction(ArtistStub artist);
    void onArtistRemoved(ArtistStub artist);
  }

  /**
   * Called on the first long-press with the adapter's own list and set references, so anything the
   * action mode changes in them is seen by the adapter.
   */
  public interface ActionModeProvider {
    ActionMode startActionMode(List mAllItems, HashSet mSelectedItems, List mFilteredItems);
  }

  // View types of the list items
  private static final int TYPE_ARTIST = 0;
  private static final int TYPE_SECTION = 1;
  private static final int TYPE_MANAGED_ARTIST = 2;
  private static final int TYPE_FILTER = 3;
  /**
   * Marks the placeholder row; every type stored on an item needs a case in onCreateViewHolder, or
   * the row is reported and gets a null holder.
   */
  private static final int TYPE_LOADING = 6;

  public final BaseActivity activity;
  /**
   * Added in the constructor and removed again by setItems, which finds it by this instance.
   */
  public final ArtistListItem placeholderItem;
  /**
   * The filter row, created once by setItems and reused, so the same instance heads both allItems
   * and filteredItems; hasNoArtists also compares against it.
   */
  public ArtistListItem headerItem;
  public ActionMode actionMode;
  public ArtistActionListener listener;
  public ActionModeProvider actionModeProvider;
  public List allItems = new ArrayList<>();
  public List filteredItems = new ArrayList<>();
  /**
   * Holds selected ArtistListItem rows; the same set is passed to the action mode.
   */
  public final HashSet selectedItems = new HashSet<>();
  /**
   * When true, getItems and the holders read filteredItems; it can stay true after a query that
   * matches nothing.
   */
  public boolean filtering = false;
  /**
   * Null while the field is empty; it is rebound into the filter row so a recreated row shows the
   * typed text.
   */
  public String filterText = null;


  public ManageArtistsAdapter(BaseActivity activity) {
    this.activity = activity;

    this.placeholderItem = new ArtistListItem();
    placeholderItem.setType(TYPE_LOADING);

    allItems.add(placeholderItem);
  }

  private List getItems() {
    return filtering ? filteredItems : allItems;
  }

  /**
   * Only afterTextChanged acts, so the filter runs once per edit on the final text.
   */
  public final TextWatcher filterWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable editable) {
      filter(editable);
    }
  };

  public final FilterViewHolder.OnFilterClickListener filterClickListener = new FilterViewHolder.OnFilterClickListener() {
    @Override
    public void onFilterClick() {
      activity.getAnalyticsHelper().trackEvent("Search Filter Click", "Artists");
    }
  };

  /**
   * The filteredItems argument is taken only while filtering; otherwise it is ignored.
   */
  public void setLists(ArrayList allItems, ArrayList filteredItems) {
    this.allItems = allItems;
    if (filtering) {
      this.filteredItems = filteredItems;
    }
    notifyDataSetChanged();
  }

  /**
   * Matching is a case-insensitive prefix test. For "the black keys", the pattern "bl" matches the
   * word "black", while "the b" contains a space and so is tested against the whole name.
   * Afterwards it emits row notifications sized from the old and new counts.
   */
  private void filter(Editable s) {
    filterText = s.length() > 0 ? s.toString() : null;

    ArrayList filtered = new ArrayList();
    boolean shouldInvalidate = false;
    filtered.clear();
    final String filterPattern = s.toString().toLowerCase();

    // Read before the filtering flag changes, so it counts whichever list was on screen.
    int oldCount = filtering ? filteredItems.size() : allItems.size();

    if (filterPattern.length() > 0) {
      // Only artist and managed rows are tested; section headers are dropped from the results and
      // the filter row is added back below.
      for (ArtistListItem item : (List<ArtistListItem>) allItems) {
        if (item.getType() == TYPE_ARTIST || item.getType() == TYPE_MANAGED_ARTIST) {
          final String text = item.getArtist().getName().toLowerCase();
          final String[] split = text.split(" ");

          // Multi-word names match on any word unless the pattern itself has a space
          if (split.length >= 2 && !filterPattern.contains(" ")) {
            for (String s1 : split) {
              if (s1.startsWith(filterPattern)) {
                filtered.add(item);
                shouldInvalidate = true;
                break;
              }
            }
          } else {
            if (text.startsWith(filterPattern)) {
              filtered.add(item);
              shouldInvalidate = true;
            }
          }
        }
      }
      // headerItem goes first so the filter row stays at position 0 of the filtered list.
      if (!filtered.isEmpty()) {
        filteredItems.clear();
        filteredItems.add(headerItem);
        filteredItems.addAll(filtered);
        filtering = true;
      } else {
        // When nothing matches, the earlier filtered list stays in place. Rows are notified only
        // when this switches the view back to that list.
        shouldInvalidate = !filtering && !filteredItems.isEmpty();
        filtering = !filteredItems.isEmpty();
      }
    } else {
      // An empty query always returns to allItems and always notifies.
      filtering = false;
      shouldInvalidate = true;
    }

    int newCount = getItemCount();
    // Position 0, the filter row being typed in, is never notified. With an old count of 40 and a
    // new count of 5, rows 1 to 4 are changed and rows 39 down to 5 are removed.
    if (shouldInvalidate) {
      if (oldCount > newCount) {
        for (int i = 1; i < newCount; i++) {
          notifyItemChanged(i);
        }

        // Removes from the end downwards, so each index is still valid when it is reported.
        for (int i = oldCount - 1; i >= newCount; i--) {
          notifyItemRemoved(i);
        }
      } else if (oldCount == newCount) {
        for (int i = 1; i < newCount; i++) {
          notifyItemChanged(i);
        }
      } else {
        for (int i = 1; i < oldCount; i++) {
          notifyItemChanged(i);
        }

        // Rows past the old count are reported as inserted, after the shared rows have been marked
        // changed.
        for (int i = oldCount; i < newCount; i++) {
          notifyItemInserted(i);
        }
      }
    }
  }

  public void setActionMode(ActionMode actionMode) {
    this.actionMode = actionMode;
  }

  public void setListener(ArtistActionListener listener) {
    this.listener = listener;
  }

  public void setActionModeProvider(ActionModeProvider actionModeProvider) {
    this.actionModeProvider = actionModeProvider;
  }

  /**
   * Needs a live actionMode. It flips membership, shows or hides this row's checkbox, and then
   * either finishes the mode when nothing is left or retitles it with the count.
   */
  public final void toggleItem(final ArtistListItem artistItem, View view) {
    View check = view.findViewById(IdResources.artist_checkbox);
    if (selectedItems.contains(artistItem)) {
      check.setVisibility(View.GONE);
      selectedItems.remove(artistItem);
    } else {
      check.setVisibility(View.VISIBLE);
      selectedItems.add(artistItem);
    }
    if (selectedItems.isEmpty()) {
      actionMode.finish();
    } else {
      int count = selectedItems.size();
      actionMode.setTitle(view.getResources().getQuantityString(PluralResources.items_checked, count, count));
    }
    // A full rebind refreshes every row's checkbox state, and after finish() it also hides the
    // checkboxes once getActionMode returns null.
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return getItems().size();
  }

  @Override
  public int getItemViewType(int position) {
    final ArtistListItem item = (ArtistListItem) getItems().get(position);
    return item.getType();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Artist holders look up their own item by adapter position; the filter row receives only the
    // current text.
    if (holder instanceof ArtistViewHolder) {
      ((ArtistViewHolder) holder).bind();
    } else if (holder instanceof ArtistSimpleViewHolder) {
      ((ArtistSimpleViewHolder) holder).bind();
    } else if (holder instanceof FilterViewHolder) {
      ((FilterViewHolder) holder).setFilterText(filterText);
    } else if (holder instanceof SectionHeaderViewHolder) {
      ((SectionHeaderViewHolder) holder).setTitle(((ArtistListItem) allItems.get(position)).getTitle());
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Both artist types inflate the same layout, but managed rows get the simpler holder with no
    // menu or selection.
    switch (viewType) {
      case TYPE_ARTIST:
        return new ArtistViewHolder(LayoutInflater.from(activity).inflate(LayoutResources.artist_item, parent, false));
      case TYPE_MANAGED_ARTIST:
        return new ArtistSimpleViewHolder(LayoutInflater.from(activity).inflate(LayoutResources.artist_item, parent, false));
      case TYPE_SECTION:
        return SectionHeaderViewHolder.create(parent);
      case TYPE_FILTER:
        final FilterViewHolder filterHolder = new FilterViewHolder(activity, LayoutInflater.from(activity).inflate(LayoutResources.filter_item, parent, false));
        filterHolder.setEditTextListener(filterWatcher);
        filterHolder.setOnFilterClickListener(filterClickListener);
        return filterHolder;
      case TYPE_LOADING:
        return ProgressViewHolder.create(parent);
      default:
        // An unknown type is reported and null is returned.
        ErrorReporter.report("viewtype not found");
        return null;
    }
  }

  /**
   * Holder for ordinary artist rows, with a popup menu, a selection checkbox, a tour badge and a
   * source label.
   */
  public class ArtistViewHolder extends RecyclerView.ViewHolder {

    public final ImageView imageView;
    public final TextView nameView;
    public final TextView sourceView;
    public final CheckBox checkBox;
    public final View menuButton;
    public final View tourBadge;

    public ArtistViewHolder(View itemView) {
      super(itemView);

      imageView = (ImageView) itemView.findViewById(IdResources.artist_image);
      nameView = (TextView) itemView.findViewById(IdResources.artist_name);
      sourceView = (TextView) itemView.findViewById(IdResources.artist_source);
      checkBox = (CheckBox) itemView.findViewById(IdResources.artist_checkbox);
      menuButton = itemView.findViewById(IdResources.artist_menu);
      tourBadge = itemView.findViewById(IdResources.artist_on_tour);

      // Built once per holder; the item listeners are set again on every press so they resolve the
      // row's position at that moment.
      final PopupMenu menu = new PopupMenu(activity, menuButton);
      menu.inflate(ResourceIds.artist_item_menu);
      menuButton.setOnClickListener(view -> {
        menu.getMenu().findItem(IdResources.menu_hidden_action).setVisible(false);

        // Removal needs a listener and a valid position, and it skips rows whose item has no
        // artist stub.
        menu.getMenu().findItem(IdResources.menu_remove_artist).setOnMenuItemClickListener(menuItem -> {
          if (listener != null) {
            if (getAdapterPosition() >= 0) {
              final ArtistListItem artistItem = getItemAt(getAdapterPosition());
              final ArtistStub artistStub = artistItem.getArtist();
              if (artistStub != null) {
                // The listener is told before the row leaves both lists and its removal is animated.
                listener.onArtistRemoved(artistStub);
                getAllItems().remove(artistItem);
                filteredItems.remove(artistItem);
                // The position is read again after both lists have dropped the item.
                getAdapter().notifyItemRemoved(getAdapterPosition());
              }
            } else {
              Log2.reportException(new Exception("adapter position -1"));
            }
          } else {
            Log2.reportException(new Exception("artist stub is null on menu click"));
          }
          return true;
        });

        // Passes the artist stub at the current position to the listener.
        menu.getMenu().findItem(IdResources.menu_artist_action).setOnMenuItemClickListener(item -> {
          if (listener != null && getAdapterPosition() >= 0) {
            listener.onArtistMenuAction(getItemAt(getAdapterPosition()).getArtist());
          }
          return true;
        });

        menu.show();
      });

      // Inside action mode a tap toggles selection; otherwise it opens the artist by id.
      itemView.setOnClickListener(view -> {
        if (getAdapterPosition() >= 0) {
          if (getActionMode() != null) {
            toggleItem(getItemAt(getAdapterPosition()), view);
          } else if (listener != null) {
            final ArtistStub artist = getItemAt(getAdapterPosition()).getArtist();
            int id = artist.getId();
            listener.onArtistClick(id);
          }
        }
      });

      // Starts and stores the action mode if none is running, then toggles the pressed row so it
      // becomes the first selection. It returns false for position -1 so that press is not
      // consumed.
      itemView.setOnLongClickListener(view -> {
        if (getAdapterPosition() >= 0) {
          if (getActionMode() == null) {
            actionMode = actionModeProvider.startActionMode(allItems, selectedItems, filteredItems);
          }
          toggleItem(getItemAt(getAdapterPosition()), view);
          return true;
        }
        return false;
      });

    }

    /**
     * A negative position is reported and the views keep their previous content.
     */
    public void bind() {
      final int position = getAdapterPosition();
      if (position < 0) {
        Log2.reportException(new Exception("adapter position less than 0: " + position));
        return;
      }
      final ArtistListItem artistListItem = getItemAt(position);
      final ArtistStub artist = artistListItem.getArtist();
      nameView.setText(artist.getName());

      // The label shows only when a provider name resolves for the source; the name is wrapped in
      // bold tags and parsed with Html.fromHtml inside the localized string.
      final String sourceName = artist.getSource() == null ? null : AppUtils.getProviderName(activity, artist.getSource());
      if (sourceName != null) {
        sourceView.setVisibility(View.VISIBLE);
        sourceView.setText(Html.fromHtml(activity.getString(StringResources.artist_source_label, "<b>" + sourceName + "</b>")));
      } else {
        sourceView.setVisibility(View.GONE);
      }

      if (artist.isOnTour()) {
        tourBadge.setVisibility(View.VISIBLE);
      } else {
        tourBadge.setVisibility(View.GONE);
      }

      checkBox.setChecked(selectedItems.contains(artistListItem));
      // The checkbox is visible only while an action mode exists, and its checked state comes from
      // selectedItems.
      checkBox.setVisibility(getActionMode() != null ? View.VISIBLE : View.GONE);

      ImageLoader2.with(activity).builder().url(artist.getMediaImageUrl(true)).placeholder(Placeholders.defaultArtistImage()).into(imageView);
    }

    /**
     * Mirrors getItems, so it indexes the list that is currently shown.
     */
    public final ArtistListItem getItemAt(int position) {
      return (ArtistListItem) (filtering ? filteredItems.get(position) : allItems.get(position));
    }

    private ManageArtistsAdapter getAdapter() {
      return ManageArtistsAdapter.this;
    }
  }

  /**
   * Holder for managed artist rows: there is no menu or selection, and taps are ignored while an
   * action mode is running.
   */
  public class ArtistSimpleViewHolder extends RecyclerView.ViewHolder {

    public final ImageView imageView;
    public final TextView nameView;
    public final TextView sourceView;
    public final View dividerView;

    public ArtistSimpleViewHolder(View itemView) {
      super(itemView);

      imageView = (ImageView) itemView.findViewById(IdResources.artist_image);
      nameView = (TextView) itemView.findViewById(IdResources.artist_name);
      sourceView = (TextView) itemView.findViewById(IdResources.artist_source);
      dividerView = itemView.findViewById(IdResources.artist_menu);

      itemView.setOnClickListener(view -> {
        if (listener != null && getActionMode() == null && getAdapterPosition() >= 0) {
          // Reads whichever list is shown, in the same way as getItemAt.
          final ArtistStub artist = filtering ? ((ArtistListItem) filteredItems.get(getAdapterPosition())).getArtist() : ((ArtistListItem) allItems.get(getAdapterPosition())).getArtist();
          int id = artist.getId();
          listener.onArtistClick(id);
        }
      });
    }

    public void bind() {
      final int position = getAdapterPosition();
      if (position < 0) {
        Log2.reportException(new Exception("adapter position less than 0: " + position));
        return;
      }
      final ArtistListItem artistListItem = (ArtistListItem) (filtering ? filteredItems.get(position) : allItems.get(position));
      final ArtistStub artist = artistListItem.getArtist();
      nameView.setText(artist.getName());
      // Hides the menu view and the source line that the shared layout contains.
      dividerView.setVisibility(View.GONE);
      sourceView.setVisibility(View.GONE);
      // An image id above 0 builds a thumbnail address from that id; otherwise the default artwork
      // is set with a center crop.
      if (artist.getImageId() > 0) {
        ImageLoader2.with(activity)
          .builder()
          .url(String.format("https://photos.example/thumb/%s.jpeg", artist.getImageId()))
          .placeholder(Placeholders.defaultArtistImage())
          .into(imageView);
      } else {
        imageView.setImageResource(Placeholders.defaultArtistImage());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      }
    }
  }

  public ActionMode getActionMode() {
    return actionMode;
  }

  /**
   * Managed ids come from preferences and are looked up in the database; missing artists are
   * skipped. The remaining stubs get a new letter header each time their first letter differs from
   * the previous stub's. For example, "abba", "ac/dc", "2pac" give A, abba, ac/dc, then #, 2pac,
   * so unordered input repeats headers.
   */
  public void setItems(List artistStubs) {
    // Drops the loading row from the live list before the new one is built.
    allItems.remove(placeholderItem);

    // This local list shadows the field; the field is reached below through
    // ManageArtistsAdapter.this.
    final List allItems = new ArrayList();
    int artistCount = 0;
    final List managedArtists = AppPreferences.peekInstance().getManagedArtists();
    if (!managedArtists.isEmpty()) {
      final List managedItems = new ArrayList();
      for (Integer managedArtistId : (List<Integer>) managedArtists) {
        final ArtistListItem tourArtistItem = new ArtistListItem();

        ArtistStub artist = DatabaseHelper.getInstance(activity).getArtistStub(managedArtistId);
        if (artist != null) {
          tourArtistItem.setType(TYPE_MANAGED_ARTIST);
          tourArtistItem.setArtist(artist);
          managedItems.add(tourArtistItem);
        }
      }
      Collections.sort(managedItems, new Comparator<ArtistListItem>() {
        @Override
        public int compare(ArtistListItem lhs, ArtistListItem rhs) {
          return lhs.getArtist().getName().compareTo(rhs.getArtist().getName());
        }
      });
      if (!managedItems.isEmpty()) {
        final ArtistListItem header = new ArtistListItem();
        header.setType(TYPE_SECTION);
        // The plural form is chosen by the count of managed artists; the count is not passed as a
        // format argument.
        header.setTitle(activity.getResources().getQuantityString(PluralResources.artists_on_tour, managedItems.size()));
        managedItems.add(0, header);
        allItems.addAll(0, managedItems);
        // The count includes the header, so letter-section inserts start right after the managed
        // block.
        artistCount += managedItems.size();
      }
    }
    // 0 means no letter header has been written yet.
    char lastChar = 0;


    for (ArtistStub artistStub : (List<ArtistStub>) artistStubs) {
      if (managedArtists.contains(artistStub.getId())) {
        continue;
      }
      char nextChar = artistStub.getName().toUpperCase().charAt(0);
      // Any first character that is not a letter is grouped under '#'.
      nextChar = Character.isAlphabetic(nextChar) ? nextChar : '#';
      final ArtistListItem artistItem = new ArtistListItem();
      artistItem.setType(TYPE_ARTIST);
      artistItem.setArtist(artistStub);
      if (lastChar == 0 || nextChar != lastChar) {
        final ArtistListItem header = new ArtistListItem();
        header.setType(TYPE_SECTION);
        header.setTitle(String.valueOf(nextChar));
        allItems.add(artistCount, header);
        artistCount++;
        lastChar = nextChar;
      }
      allItems.add(artistCount, artistItem);
      artistCount++;
    }

    if (headerItem == null) {
      headerItem = new ArtistListItem();
      headerItem.setType(TYPE_FILTER);
    }

    // The filter row is added only when there are rows; with no artists the list stays empty.
    if (!allItems.isEmpty()) {
      allItems.add(0, headerItem);
    }

    // The field's list instance is kept and only its contents are replaced, so references already
    // given to the action mode stay valid. It notifies only when the contents differ.
    if (!ManageArtistsAdapter.this.allItems.equals(allItems)) {
      ManageArtistsAdapter.this.allItems.clear();
      ManageArtistsAdapter.this.allItems.addAll(allItems);
      notifyDataSetChanged();
    }

  }

  /**
   * True when the list is empty or holds only the filter row.
   */
  public boolean hasNoArtists() {
    return allItems.isEmpty() || (allItems.size() == 1 && allItems.contains(headerItem));
  }

  public boolean isFilterActive() {
    return filtering;
  }

  private List getAllItems() {
    return allItems;
  }

}
