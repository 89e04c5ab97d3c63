package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The provider ids of a source's artists, in list order.
 */
public final class ArtistIdMapper {
    private ArtistIdMapper() {
    }

    public static List<String> extractIds(List<ArtistItem> artists) {
        List<String> ids = new ArrayList<>();
        for (ArtistItem artist : artists) {
            ids.add(artist.getId());
        }
        return ids;
    }
}
