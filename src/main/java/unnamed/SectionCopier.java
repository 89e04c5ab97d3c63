/*
 * Returns a copy of a search-section item through the item type's own copy$default. In the mask, a
 * set bit keeps that parameter's current value and a clear bit takes the argument passed. Artist,
 * event, venue, festival and tile items get their float set to 1.0F and their display set to
 * SearchSection.Display.FEATURED. Every other kind is copied with all fields kept. The trailing
 * null marker must stay null, and an unlisted subtype throws NoWhenBranchMatchedException.
 */
package unnamed;

import com.elvavik.library.core.screen.search.model.SearchSection;

public abstract class SectionCopier {
    public static final SectionItem copyWithDefaults(SectionItem sectionItem) {
        // Throws NullPointerException on a null item before any type test runs.
        sectionItem.getClass();
        if (sectionItem instanceof SectionItem.ArtistItem) {
            // Mask 19 is binary 10011, so bits 0, 1 and 4 keep their fields. Bits 2 and 3 are
            // clear, so 1.0F and FEATURED replace the third and fourth fields, and the 0 and nulls
            // in the kept slots are ignored.
            return SectionItem.ArtistItem.copy$default((SectionItem.ArtistItem) sectionItem, 0, null, 1.0F, SearchSection.Display.FEATURED, null, 19, null);
        }
        if (sectionItem instanceof SectionItem.EventItem) {
            // Mask 39 is binary 100111, leaving only bits 3 and 4 clear, so here the float and
            // display are the fourth and fifth parameters.
            return SectionItem.EventItem.copy$default((SectionItem.EventItem) sectionItem, 0, null, null, 1.0F, SearchSection.Display.FEATURED, null, 39, null);
        }
        if (sectionItem instanceof SectionItem.VenueItem) {
            // Mask 115 is binary 1110011; only bits 2 and 3 are clear, which are the float and
            // display slots.
            return SectionItem.VenueItem.copy$default((SectionItem.VenueItem) sectionItem, 0, null, 1.0F, SearchSection.Display.FEATURED, null, null, null, 115, null);
        }
        if (sectionItem instanceof SectionItem.FestivalItem) {
            return SectionItem.FestivalItem.copy$default((SectionItem.FestivalItem) sectionItem, 0, null, null, 1.0F, SearchSection.Display.FEATURED, null, 39, null);
        }
        if (sectionItem instanceof SectionItem.TileItem) {
            return SectionItem.TileItem.copy$default((SectionItem.TileItem) sectionItem, 0, null, 1.0F, SearchSection.Display.FEATURED, null, 19, null);
        }
        if (sectionItem instanceof SectionItem.AccommodationStay) {
            // Mask 7 sets all three bits, so nothing is replaced. The full masks below (15, 7,
            // 127, 15, 15, 1, 31, 3) likewise make each remaining case a plain copy.
            return SectionItem.AccommodationStay.copy$default((SectionItem.AccommodationStay) sectionItem, null, 0, null, 7, null);
        }
        if (sectionItem instanceof SectionItem.UserItem) {
            // Mask 15 covers all four slots, so this 0.0F is ignored and the user item keeps its
            // own float.
            return SectionItem.UserItem.copy$default((SectionItem.UserItem) sectionItem, 0, null, 0.0F, null, 15, null);
        }
        if (sectionItem instanceof SectionItem.SubsectionTitle) {
            return SectionItem.SubsectionTitle.copy$default((SectionItem.SubsectionTitle) sectionItem, 0, null, null, 7, null);
        }
        if (sectionItem instanceof SectionItem.SectionTitle) {
            return SectionItem.SectionTitle.copy$default((SectionItem.SectionTitle) sectionItem, 0, null, null, false, false, null, null, 127, null);
        }
        if (sectionItem instanceof SectionItem.SeeAll) {
            return SectionItem.SeeAll.copy$default((SectionItem.SeeAll) sectionItem, 0, null, null, null, 15, null);
        }
        if (sectionItem instanceof SectionItem.ViewMore) {
            return SectionItem.ViewMore.copy$default((SectionItem.ViewMore) sectionItem, 0, null, null, false, 15, null);
        }
        if (sectionItem instanceof SectionItem.SectionHasMore) {
            return SectionItem.SectionHasMore.copy$default((SectionItem.SectionHasMore) sectionItem, 0, 1, null);
        }
        if (sectionItem instanceof SectionItem.HorizontalList) {
            return SectionItem.HorizontalList.copy$default((SectionItem.HorizontalList) sectionItem, 0, null, null, null, false, 31, null);
        }
        if (sectionItem instanceof SectionItem.Sponsor) {
            return SectionItem.Sponsor.copy$default((SectionItem.Sponsor) sectionItem, 0, null, 3, null);
        }
        // Reached only by a SectionItem subtype not tested above, so each new subtype needs its
        // own branch.
        throw new kotlin.NoWhenBranchMatchedException();
    }
}
