package unnamed;

/**
 * Hears the artist grid: a change of the artists picked to track, and an already tracked artist
 * that was tapped to untrack it.
 */
public interface ArtistItemListener {
    void onSelectionChanged(int added, int removed);

    void onArtistStatusChanged(int artistId);
}
