/*
 * Merges three lists of artist responses into one list of ArtistItem with no repeated ids, and
 * serves as the combiner function that the zip in DeezerScanApiClient.loadAllArtists uses. Each
 * response becomes an ArtistItem with its id turned into a string. The lists are joined in the
 * order favorites, tracks, albums. Items with a null name or id are dropped, and only the first
 * item for each id is kept.
 */
package unnamed;

import com.elvavik.library.core.model.DeezerArtistResponse;

import io.reactivex.rxjava3.functions.Function3;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ArtistMerger implements Function3 {
	public final List mergeArtists(
		List favoriteArtists,
		List artistsFromTracks,
		List artistsFromAlbums
	) {
		ArrayList combined = new ArrayList();

		// collectionSizeOrDefault presizes each buffer to the source list's size, falling back to
		// 10 when the size is unknown.
		Collection favoriteItems = new ArrayList(CollectionsKt.collectionSizeOrDefault(favoriteArtists, 10));
		for (DeezerArtistResponse artist : (List<DeezerArtistResponse>) favoriteArtists) {
			favoriteItems.add(new ArtistItem(String.valueOf(artist.getId()), artist.getName()));
		}
		combined.addAll(favoriteItems);

		Collection trackItems = new ArrayList(CollectionsKt.collectionSizeOrDefault(artistsFromTracks, 10));
		for (DeezerArtistResponse artist : (List<DeezerArtistResponse>) artistsFromTracks) {
			trackItems.add(new ArtistItem(String.valueOf(artist.getId()), artist.getName()));
		}
		combined.addAll(trackItems);

		Collection albumItems = new ArrayList(CollectionsKt.collectionSizeOrDefault(artistsFromAlbums, 10));
		for (DeezerArtistResponse artist : (List<DeezerArtistResponse>) artistsFromAlbums) {
			albumItems.add(new ArtistItem(String.valueOf(artist.getId()), artist.getName()));
		}
		combined.addAll(albumItems);

		List cleanArtists = new ArrayList();

		for (Object artist : combined) {
			ArtistItem item = (ArtistItem) artist;
			if (item.getName() != null && item.getId() != null) {
				cleanArtists.add(artist);
			}
		}

		Set seenIds = new HashSet();
		List uniqueArtists = new ArrayList();

		// HashSet.add returns false for an id already seen, so the earliest copy wins and
		// favorites take precedence over tracks and albums; for example favorites [1 "A"] and
		// albums [1 "A2", 3 "C"] give [1 "A", 3 "C"].
		for (Object artist : cleanArtists) {
			if (seenIds.add(((ArtistItem) artist).getId())) {
				uniqueArtists.add(artist);
			}
		}

		return uniqueArtists;
	}

	@Override
	public Object apply(Object favoriteArtists, Object artistsFromTracks, Object artistsFromAlbums) {
		return mergeArtists((List) favoriteArtists, (List) artistsFromTracks, (List) artistsFromAlbums);
	}

	public static final ArtistMerger INSTANCE = new ArtistMerger();
}
