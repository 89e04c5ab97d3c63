/*
 * Rebuilds a feed list from server messages: applyAction picks a helper by message type, and each
 * helper returns a fresh list or the input unchanged, never adding to or removing from the list it
 * was given, with a null list treated as empty. End marker items act as separators: the text and
 * content appenders drop them before adding items, Cleared adds one at the end, and Idle removes
 * them all. The update methods mutate artist, event and festival stubs already held inside feed
 * items and return the positions of the feed items they touched, so callers can refresh just those
 * rows.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;

import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.FestivalFollower;
import com.elvavik.library.core.model.FestivalStub;
import com.elvavik.library.core.model.venue.VenueStub;
import com.elvavik.R;
import com.elvavik.library.core.preference.AppPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.ArrayIteratorKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

/** A namespace which provides helpers for update the feed items list. */
public final class FeedListUpdater {

  /**
   * Shared instance; applyActions and appendFormattedText route their nested calls through it.
   */
  public static final FeedListUpdater INSTANCE = new FeedListUpdater();

  /** Applies the given socket action to the list and returns the resulting list. */
  public final List<FeedItem> applyAction(Context context, ServerMessage action, List items) {
    // getClass() is called only for its side effect: it throws NullPointerException when context
    // or action is null, before any branch runs.
    context.getClass();
    action.getClass();
    if (action instanceof ServerMessage.DeltaMessage) {
      // Streamed text goes through appendTextItemDefaults with flags 4, so append becomes true and
      // the delta is added onto a text item with the same message id.
      return appendTextItemDefaults(this, items, (ServerMessage.DeltaMessage) action, false, 4, null);
    }
    if (action instanceof ServerMessage.ResponseMessage) {
      // A full response replaces, rather than extends, the text item with the same message id.
      return appendFormattedText(context, items, (ServerMessage.ResponseMessage) action);
    }
    if (action instanceof ServerMessage.HintsMessage) {
      return appendSimilarArtists(
          items,
          ((ServerMessage.HintsMessage) action).getHints(),
          ((ServerMessage.HintsMessage) action).getMessageId());
    }
    if (action instanceof ServerMessage.QueryTitle) {
      return appendHeader(context, items, (ServerMessage.QueryTitle) action);
    }
    if (action instanceof ServerMessage.SocketList) {
      // Nested lists recurse through applyActions, so a SocketList inside a SocketList is also
      // unpacked.
      return applyActions(context, (ServerMessage.SocketList) action, items);
    }
    if (action instanceof ServerMessage.EventList) {
      return appendEvents(items, ((ServerMessage.EventList) action).getEvents());
    }
    if (action instanceof ServerMessage.ArtistList) {
      return appendArtists(items, ((ServerMessage.ArtistList) action).getArtists());
    }
    if (action instanceof ServerMessage.VenueList) {
      return appendVenues(items, ((ServerMessage.VenueList) action).getVenues());
    }

    if (action instanceof ServerMessage.FestivalList) {
      return appendFestivals(items, ((ServerMessage.FestivalList) action).getFestivals());
    }
    if (action instanceof ServerMessage.Idle) {
      // Idle removes every end marker from the list.
      return removeSeparators(items);
    }
    if (action instanceof ServerMessage.Cleared) {
      // Cleared adds a marker only if the list does not already end with one, and the result is
      // copied into a new list.
      return CollectionsKt.toList(appendEndMarker(items));
    }
    // Message types with no branch here leave the list as it was, or give an empty list when it
    // was null.
    if (items == null) {
      return (CollectionsKt.emptyList());
    }
    return items;
  }

  /** Applies each of the nested actions in turn, see {@link #applyAction(Context, ServerMessage, List)}. */
  public final List applyActions(Context context, ServerMessage.SocketList actions, List currentFeedItems) {
    List result = currentFeedItems;
    // Each action receives the previous action's output, so order matters: QueryTitle then
    // EventList yields a header followed by the events item.
    for (ServerMessage action : (List<ServerMessage>) actions.getSockets()) {
      result = INSTANCE.applyAction(context, action, result);
    }
    if (result == null) {
      return (CollectionsKt.emptyList());
    }
    return result;
  }

  /** Appends an end marker unless the list already ends with one. */
  public final List appendEndMarker(List items) {
    // Idempotent: [Text, End] is returned as is, [Text] becomes [Text, End], and null becomes
    // [End].
    if ((items != null ? (FeedItem) CollectionsKt.lastOrNull(items) : null) instanceof FeedItem.EndMarkerItem) {
      return items;
    }
    return (CollectionsKt.plus(items == null ? CollectionsKt.emptyList() : items, FeedItem.EndMarkerItem.INSTANCE));
  }

  /**
   * Unlike the content appenders, this does not strip end markers, so a header added after a
   * Cleared message lands after the marker.
   */
  public final List appendHeader(Context context, List items, ServerMessage.QueryTitle message) {
    if (items == null) {
      items = CollectionsKt.emptyList();
    }
    int title;
    String analyticsType;

    // Only the five listed types have a title; any other type value throws here.
    switch (message.getType()) {
      case EVENTS:
        title = R.string.concierge_events_header;
        break;
      case ARTIST:
        title = R.string.concierge_artists_header;
        break;
      case VENUE:
        title = R.string.concierge_venues_header;
        break;
      case FESTIVAL:
        title = R.string.concierge_festivals_header;
        break;
      case SIMILAR_ARTIST:
        title = R.string.concierge_similar_artists_header;
        break;
      default:
        throw new NoWhenBranchMatchedException();
    }

    // SIMILAR_ARTIST has no case here and reaches default, so its header carries a null analytics
    // type.
    switch (message.getType()) {
      case EVENTS:
        analyticsType = "event";
        break;
      case ARTIST:
        analyticsType = "artist";
        break;
      case VENUE:
        analyticsType = "venue";
        break;
      case FESTIVAL:
        analyticsType = "festival";
        break;
      default:
        analyticsType = null;
    }

    // The current query is passed as the format argument of the chosen string resource.
    String formattedTitle = context.getString(title, message.getCurrentQuery());
    return CollectionsKt.plus(items,
        new FeedItem.HeaderItem(formattedTitle, analyticsType, message.getCount(), message.getNextQuery()));
  }

  /** Replaces the existing text item with a client-formatted one. */
  public final List appendFormattedText(Context context, List items, ServerMessage.ResponseMessage message) {
    List<String> messages = message.getMessages();
    // Only the first message is used; a null or empty list gives null text, which appendTextItem
    // turns into an empty string.
    String messageString = messages != null ? CollectionsKt.firstOrNull(messages) : null;
    // append is false, so a last text item with the same id has its text replaced instead of
    // extended.
    return appendTextItem(items,
        new ServerMessage.DeltaMessage(messageString != null ? INSTANCE.formatDescription(messageString) : null,
            message.getMessageId()),
        false);
  }

  /**
   * Any exception thrown while formatting makes the method return the input string unchanged.
   */
  public final String formatDescription(String string) {
    try {
      SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);
      // Matches a literal "1." followed by a tab; the search restarts from index 0 after every
      // replacement and stops because each replacement removes one tab, e.g. "1.\tA\n1.\tB"
      // becomes "1. A\n1. B".
      Regex numberedListRegex = new Regex("1\\.\t");

      MatchResult listMatch = numberedListRegex.find(spannableStringBuilder.toString(), 0);
      while (listMatch != null) {
        spannableStringBuilder.replace(listMatch.getRange().getFirst(), listMatch.getRange().getLast() + 1, "1. ");
        listMatch = numberedListRegex.find(spannableStringBuilder.toString(), 0);
      }

      URLSpan[] urlSpans = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), URLSpan.class);
      // Known placeholders in link URLs and in the text are filled in, then any other ${...} left
      // is removed.
      // Example: "a?u=${user_id}&x=${ref}" with user id 42 becomes "a?u=42&x=".
      Map<String, String> searchReplace = MapsKt.mapOf(TuplesKt.to("came_from", "346"),
              TuplesKt.to("user_id", String.valueOf(AppPreferences.peekInstance().getUserId())),
              TuplesKt.to("app_id", "YOUR_APP_ID"));
      // Matches "${", one or more characters other than "}", then "}"; it is applied only after
      // the known keys have been substituted.
      Regex placeholderRegex = new Regex("\\$\\{[^}]+\\}");
      Iterator spanIterator = ArrayIteratorKt.iterator(urlSpans);
      while (spanIterator.hasNext()) {
        URLSpan urlSpan = (URLSpan) spanIterator.next();
        String processedUrl = urlSpan.getURL();
        for (Map.Entry<String, String> searchReplaceEntry : searchReplace.entrySet()) {
          String searchWord = searchReplaceEntry.getKey();
          String replaceWord = searchReplaceEntry.getValue();
          processedUrl =
              StringsKt.replace(processedUrl, "${" + searchWord + "}", replaceWord, false);
        }
        processedUrl = placeholderRegex.replace(processedUrl, "");

        // The span's range and flags are read before removeSpan so the rewritten URLSpan can be
        // set over exactly the same text.
        int spanStart = spannableStringBuilder.getSpanStart(urlSpan);
        int spanEnd = spannableStringBuilder.getSpanEnd(urlSpan);
        int spanFlag = spannableStringBuilder.getSpanFlags(urlSpan);
        spannableStringBuilder.removeSpan(urlSpan);
        spannableStringBuilder.setSpan(new URLSpan(processedUrl), spanStart, spanEnd, spanFlag);
      }
      // The String produced here carries no spans, so the plain text gets the same placeholder
      // pass as the URLs.
      String result = spannableStringBuilder.toString();
      for (Map.Entry<String, String> searchReplaceEntry : searchReplace.entrySet()) {
        result = StringsKt.replace(result, "${" + searchReplaceEntry.getKey() + "}",
            searchReplaceEntry.getValue(), false);
      }
      return placeholderRegex.replace(result, "");
    } catch (Exception exc) {
      return string;
    }
  }

  /**
   * Strips end markers, then either rewrites the last item when it is a text item with the
   * message's id, or appends a new text item; the result never contains an end marker.
   */
  public final List appendTextItem(List items, ServerMessage.DeltaMessage message, boolean append) {
    List withoutEndMarkers;
    if (items != null) {
      withoutEndMarkers = new ArrayList();
      for (Iterator iterator = items.iterator(); iterator.hasNext();) {
        Object item = iterator.next();
        if (!(item instanceof FeedItem.EndMarkerItem)) {
          withoutEndMarkers.add(item);
        }
      }
    } else {
      withoutEndMarkers = CollectionsKt.emptyList();
    }
    FeedItem lastItem = (FeedItem) CollectionsKt.lastOrNull(withoutEndMarkers);
    // Keys are compared with null-tolerant equality; e.g. [Text("m1","Hel"), End] with delta
    // ("m1","lo") and append true gives [Text("m1","Hello")].
    if ((lastItem instanceof FeedItem.TextItem)
        && Intrinsics.areEqual(((FeedItem.TextItem) lastItem).getKey(), message.getMessageId())) {
      String text;
      if (append) {
        text = ((FeedItem.TextItem) lastItem).getText() + message.getMessage();
      } else {
        text = message.getMessage();
        if (text == null) {
          text = "";
        }
      }
      return CollectionsKt.plus(
          CollectionsKt.dropLast(withoutEndMarkers, 1), new FeedItem.TextItem(message.getMessageId(), text));
    }
    String id = message.getMessageId();
    if (id == null) {
      // A message without an id gets the current time in milliseconds as its key, so later deltas
      // carrying a null id will not match it.
      id = String.valueOf(System.currentTimeMillis());
    }
    String text = message.getMessage();
    if (text == null) {
      text = "";
    }
    return CollectionsKt.plus(withoutEndMarkers, new FeedItem.TextItem(id, text));
  }

  /** Calls {@link #appendTextItem} with {@code append} defaulting to true when bit 4 of {@code flags} is set. */
  public static List appendTextItemDefaults(FeedListUpdater updater,
      List items, ServerMessage.DeltaMessage action, boolean append, int flags, Object marker) {
    // With flags 4, as applyAction passes, 4 & 4 is non-zero, so append is true regardless of the
    // append argument.
    return updater.appendTextItem(items, action, (flags & 4) != 0 ? true : append);
  }

  public final List appendEvents(List items, List events) {
    // An empty event list returns the input untouched, end markers included; only a non-empty list
    // strips them.
    if (events.isEmpty()) {
      if (items == null) {
        return CollectionsKt.emptyList();
      }
      return items;
    }
    Collection withoutEndMarkers;
    if (items != null) {
      withoutEndMarkers = new ArrayList();
      for (Iterator iterator = items.iterator(); iterator.hasNext();) {
        Object item = iterator.next();
        if (!(item instanceof FeedItem.EndMarkerItem)) {
          withoutEndMarkers.add(item);
        }
      }
    } else {
      withoutEndMarkers = CollectionsKt.emptyList();
    }
    return (CollectionsKt.plus(withoutEndMarkers,
        new FeedItem.EventsItem(CollectionsKt.sortedWith(events, new PromotedFirstComparator()))));
  }

  public final List appendArtists(List items, List artists) {
    if (artists.isEmpty()) {
      if (items == null) {
        return CollectionsKt.emptyList();
      }
      return items;
    }
    Collection withoutEndMarkers;
    if (items != null) {
      withoutEndMarkers = new ArrayList();
      for (Iterator iterator = items.iterator(); iterator.hasNext();) {
        Object item = iterator.next();
        if (!(item instanceof FeedItem.EndMarkerItem)) {
          withoutEndMarkers.add(item);
        }
      }
    } else {
      withoutEndMarkers = CollectionsKt.emptyList();
    }
    return (CollectionsKt.plus(withoutEndMarkers, new FeedItem.ArtistsItem(artists)));
  }

  public final List appendVenues(List items, List venues) {
    if (venues.isEmpty()) {
      if (items == null) {
        return CollectionsKt.emptyList();
      }
      return items;
    }
    Collection withoutEndMarkers;
    if (items != null) {
      withoutEndMarkers = new ArrayList();
      for (Iterator iterator = items.iterator(); iterator.hasNext();) {
        Object item = iterator.next();
        if (!(item instanceof FeedItem.EndMarkerItem)) {
          withoutEndMarkers.add(item);
        }
      }
    } else {
      withoutEndMarkers = CollectionsKt.emptyList();
    }
    // Venues become one VenueItem each, whereas events, artists and festivals are each wrapped in
    // a single item.
    Collection newElements = new ArrayList(CollectionsKt.collectionSizeOrDefault(venues, 10));
    for (VenueStub venue : (List<VenueStub>) venues) {
      newElements.add(new FeedItem.VenueItem(venue));
    }
    return (CollectionsKt.plus(withoutEndMarkers, newElements));
  }

  public final List appendFestivals(List items, List festivals) {
    if (festivals.isEmpty()) {
      if (items == null) {
        return CollectionsKt.emptyList();
      }
      return items;
    }
    Collection withoutEndMarkers;
    if (items != null) {
      withoutEndMarkers = new ArrayList();
      for (Iterator iterator = items.iterator(); iterator.hasNext();) {
        Object item = iterator.next();
        if (!(item instanceof FeedItem.EndMarkerItem)) {
          withoutEndMarkers.add(item);
        }
      }
    } else {
      withoutEndMarkers = CollectionsKt.emptyList();
    }
    return (CollectionsKt.plus(withoutEndMarkers, new FeedItem.FestivalsItem(festivals)));
  }

  /**
   * Where the item goes depends on the list: with an end marker present the marker stays last;
   * otherwise a trailing text item keyed by textId is replaced.
   */
  public final List appendSimilarArtists(List items, List artists, String textId) {
    if (artists.isEmpty()) {
      if (items == null) {
        return (CollectionsKt.emptyList());
      }
      return items;
    }
    if (items == null) {
      items = CollectionsKt.emptyList();
    }
    FeedItem.SimilarArtistsItem item = new FeedItem.SimilarArtistsItem(artists);
    Object endMarker = null;
    for (Iterator iterator = items.iterator(); iterator.hasNext();) {
      Object candidate = iterator.next();
      if (candidate instanceof FeedItem.EndMarkerItem) {
        endMarker = candidate;
        break;
      }
    }
    // Every end marker is removed and only the first one found is re-added, so [A, End, B, End]
    // becomes [A, B, Similar, End].
    if (endMarker != null) {
      // Keep the end marker as the last item
      Collection withoutEndMarkers = new ArrayList();
      for (Iterator iterator = items.iterator(); iterator.hasNext();) {
        Object existing = iterator.next();
        if (!(existing instanceof FeedItem.EndMarkerItem)) {
          withoutEndMarkers.add(existing);
        }
      }
      return CollectionsKt.plus(CollectionsKt.plus(withoutEndMarkers, item), endMarker);
    }
    FeedItem lastItem = (FeedItem) CollectionsKt.lastOrNull(items);
    // With no end marker, e.g. [Header, Text("t1")] and textId "t1" gives [Header, Similar]; any
    // other last item is kept and the new item goes after it.
    if (lastItem instanceof FeedItem.TextItem
        && Intrinsics.areEqual(((FeedItem.TextItem) lastItem).getKey(), textId)) {
      return CollectionsKt.plus(CollectionsKt.dropLast(items, 1), item);
    }
    return CollectionsKt.plus(items, item);
  }

  public final List<FeedItem> withoutSeparators(List items) {
    return removeSeparators(items);
  }

  /** Removes all end marker items from the list. */
  public final List removeSeparators(List items) {
    // Always returns a new list, even when nothing is removed; a null input gives an empty list.
    Collection removeAll;
    if (items != null) {
      removeAll = new ArrayList();
      for (Iterator it = items.iterator(); it.hasNext();) {
        Object item = it.next();
        if (!(item instanceof FeedItem.EndMarkerItem)) {
          removeAll.add(item);
        }
      }
    } else {
      removeAll = CollectionsKt.emptyList();
    }
    return CollectionsKt.toList(removeAll);
  }

  /**
   * Updates the [trackedStatus] of every artist with the given [artistId].
   *
   * @return the indices of items that have been updated.
   */
  public final List<Integer> updateTrackedStatus(int artistId, int trackedStatus, List items) {
    // Records the feed item's index once for each matching artist, so an item holding the same
    // artist twice appears twice; e.g. [Header, Artists(5,7), Artists(5)] with id 5 gives [1, 2].
    Collection<Integer> changed = (new ArrayList());
    if (items != null) {
      int i = 0;
      for (Iterator iterator = items.iterator(); iterator.hasNext();) {
        Object item = iterator.next();
        int next = i + 1;
        // The index is an int that would wrap negative after Integer.MAX_VALUE items; this check
        // throws instead of reporting a negative position.
        if (i < 0) {
          CollectionsKt.throwIndexOverflow();
        }
        if (item instanceof FeedItem.ArtistsItem) {
          Iterator artists = ((List) ((FeedItem.ArtistsItem) item).getArtists())
              .iterator();
          while (artists.hasNext()) {
            ArtistStub artist = (ArtistStub) artists
                .next();
            if (artist.getId() == artistId) {
              artist.setTrackedStatus(trackedStatus);
              changed.add(i);
            }
          }
        }
        i = next;
      }
    }
    return CollectionsKt.toList(changed);
  }

  public final List<Integer> updateRsvpStatus(EventStub event, List items) {
    // getClass() throws NullPointerException when event is null, before the list is scanned.
    event.getClass();
    Collection<Integer> changed = (new ArrayList());
    if (items != null) {
      int i = 0;
      for (Iterator iterator = items.iterator(); iterator.hasNext();) {
        Object item = iterator.next();
        int next = i + 1;
        if (i < 0) {
          CollectionsKt.throwIndexOverflow();
        }
        if (item instanceof FeedItem.EventsItem) {
          int eventIndex = 0;
          for (Iterator existingEvent = ((List) ((FeedItem.EventsItem) item).getEvents())
              .iterator(); existingEvent.hasNext();) {
            Object existing = existingEvent.next();
            int nextEventIndex = eventIndex + 1;
            if (eventIndex < 0) {
              CollectionsKt.throwIndexOverflow();
            }

            EventStub stub = (EventStub) existing;
            // Stubs are matched by id and updated in place, taking the RSVP status of the given
            // event.
            if (stub.getId() == event.getId()) {
              stub.setRsvpStatus(event.getRsvpStatus());
              changed.add(i);
            }
            eventIndex = nextEventIndex;
          }
        }
        i = next;
      }
    }
    return CollectionsKt.toList(changed);
  }

  public final List<Integer> updateFestivalFollowers(List followers, List items) {
    followers.getClass();
    Collection<Integer> changed = (new ArrayList());
    if (items != null) {
      int i = 0;
      for (Iterator iterator = items.iterator(); iterator.hasNext();) {
        Object item = iterator.next();
        int next = i + 1;
        if (i < 0) {
          CollectionsKt.throwIndexOverflow();
        }
        if (item instanceof FeedItem.FestivalsItem) {
          Iterator festivals = ((List) ((FeedItem.FestivalsItem) item).getFestivals())
              .iterator();
          while (festivals.hasNext()) {
            FestivalWrapper festival = (FestivalWrapper) festivals
                .next();
            // Each festival takes the first given follower with the same festival parent id.
            Object matchingFollower = null;
            Iterator followerIterator = followers.iterator();

            while (followerIterator.hasNext()) {
              Object element = followerIterator.next();
              FestivalFollower follower = (FestivalFollower) element;
              // A festival wrapper with a null festival never matches any follower and is left
              // unchanged.
              FestivalStub currentFestival = festival.getFestival();
              if (currentFestival != null
                  && currentFestival.getFestivalParentId() == follower.getFestivalParentId()) {
                matchingFollower = element;
                break;
              }
            }

            // An index is added for each festival that found a follower, so one feed item can
            // appear several times in the result.
            if (((FestivalFollower) matchingFollower) != null) {
              festival.setFollower((FestivalFollower) matchingFollower);
              changed.add(i);
            }
          }
        }
        i = next;
      }
    }
    return CollectionsKt.toList(changed);
  }
}
