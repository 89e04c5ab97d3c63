package unnamed;

import static org.junit.Assert.assertEquals;

import com.elvavik.library.core.model.DeezerArtistResponse;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The Deezer source's merge of favourite artists with the artists of favourite tracks and albums:
 * one entry per id, the first list's entry kept, entries without a name or id dropped.
 */
public class ArtistMergerTest {

    @Test
    public void keepsTheFirstEntryPerIdAndDropsIncompleteOnes() {
        List<DeezerArtistResponse> favourites = Arrays.asList(new DeezerArtistResponse("1", "Low"));
        List<DeezerArtistResponse> fromTracks = Arrays.asList(new DeezerArtistResponse("1", "Low (live)"),
                new DeezerArtistResponse("2", "Wire"), new DeezerArtistResponse("3", null));
        List<DeezerArtistResponse> fromAlbums = Collections.singletonList(new DeezerArtistResponse("2", "Wire"));

        List<?> merged = new ArtistMerger().mergeArtists(favourites, fromTracks, fromAlbums);

        List<String> names = new ArrayList<>();
        for (Object artist : merged) names.add(((ArtistItem) artist).getId() + ":" + ((ArtistItem) artist).getName());
        assertEquals(Arrays.asList("1:Low", "2:Wire"), names);
    }
}
