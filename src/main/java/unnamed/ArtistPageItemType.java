/*
 * Lists the kinds of items on an artist page, each tagged with a singleton flag. The flag is true
 * only for constants built with the true argument and false through the no-argument constructor.
 * getFromOrdinal scans values() for the matching ordinal, so a stored ordinal depends on
 * declaration order: adding or reordering constants changes what a saved number decodes to.
 */
package unnamed;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum ArtistPageItemType {
  DIVIDER_HEADER,
  CARD_TITLE,
  EVENT_ITEM,
  WATCH_TOUR_TRAILER(true),
  ARTIST_EVENTS_ITEMS_FOOTER_TOGGLE,
  SUGGESTED_ARTISTS(true),
  CURRENTLY_LIVE(true),
  SIMILAR_ARTISTS(true),
  LOADING(true),
  NO_EVENTS_PLAY_MY_CITY(true),
  SPACER,
  SUPPORT_ARTIST(true),
  MANAGER_ADD_EVENT(true),
  UPCOMING_OR_PAST_TOGGLE(true),
  ARTIST_BIO(true),
  ARTIST_EXTERNAL_LINKS(true),
  FAN_PHOTOS(true),
  MERCH_ADS(true),
  FAN_REVIEWS(true),
  LATEST_POST(true),
  SEPARATOR,
  EMPTY;

  private final boolean singleton;

  ArtistPageItemType() {
    this(false);
  }

  ArtistPageItemType(boolean singleton) {
    this.singleton = singleton;
  }

  public final boolean getSingleton() {
    return singleton;
  }

  /**
   * Built once from values() when the class initialises.
   */
  private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

  public static EnumEntries getEntries() {
    return ENTRIES;
  }

  /**
   * Example: 0 gives DIVIDER_HEADER and 3 gives WATCH_TOUR_TRAILER; with 22 constants, any value
   * outside 0 to 21 reaches Checks.fail and then null.
   */
  public static final ArtistPageItemType getFromOrdinal(int targetOrdinal) {
    return Companion.findByOrdinal(targetOrdinal);
  }

  public static final class Companion {
    public Companion() {
      // no-op
    }

    public final ArtistPageItemType findByOrdinal(int targetOrdinal) {
      for (ArtistPageItemType artistPageItemType : ArtistPageItemType.values()) {
        if (artistPageItemType.ordinal() == targetOrdinal) return artistPageItemType;
      }

      Checks.fail(targetOrdinal + " not an ordinal");
      return null;
    }
  }

  public static final Companion Companion = new Companion();
 }
