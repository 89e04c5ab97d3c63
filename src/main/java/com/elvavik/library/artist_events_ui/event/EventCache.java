package com.elvavik.library.artist_events_ui.event;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.elvavik.library.core.database.Tables;
import com.elvavik.library.core.model.Event;
import com.elvavik.library.core.model.EventResponse;

import unnamed.CacheBuilder;
import unnamed.CacheFetcher2;
import unnamed.CacheUpdate;
import unnamed.CachedDataUpdater;
import unnamed.CurrentUser;
import unnamed.EventStore;
import unnamed.EventsApiService;
import unnamed.RefreshRequest;
import unnamed.ResultSingle;
import unnamed.RxUtils2;
import unnamed.RxWrappers;
import unnamed.WorkScheduler;

/**
 * Cache of one event by id. Disk reads go through EventStore and refreshes go through the events
 * API.
 */
public final class EventCache extends CachedDataUpdater<Event, EventResponse> {

  @NonNull public final EventsApiService eventsApi;
  @NonNull public final EventStore eventStore;
  @SuppressLint("StaticFieldLeak")
  @NonNull public final Context context;
  public final int eventId;
  @NonNull public final CurrentUser session;

  @NonNull public static final Companion Companion = new Companion();
  public static final String TAG = EventCache.class.getSimpleName();

  public EventCache(
          int eventId,
          @NonNull Context context,
          @NonNull CurrentUser session,
          @NonNull EventsApiService eventsApi,
          @NonNull EventStore eventStore,
          @NonNull WorkScheduler updateScheduler
  ) {
    // The loader ignores the event it is given and reloads by eventId. The two URIs are the events
    // and attendees tables.
    super(
        updateScheduler,
        ((CacheBuilder.Builder) null).build(CacheBuilder.DEFAULT_CONFIG, null, event -> fetchEvent(eventStore, context, eventId, (Event) event), 1, null),
        Tables.Events.CONTENT_URI,
        Tables.Attendees.CONTENT_URI
    );

    this.eventId = eventId;
    this.context = context;
    this.session = session;
    this.eventsApi = eventsApi;
    this.eventStore = eventStore;
  }

  private static Event fetchEvent(@NonNull EventStore eventStore, @NonNull Context context, int eventId, Event event) {
    return eventStore.loadEvent(context, eventId);
  }

  @NonNull
  @Override
  public CacheUpdate createEmptyUpdate() {
    return ((CacheUpdate.ListStateBuilder) null).build(
            CacheUpdate.EMPTY_UPDATE,
            null,
            1,
            null
    );
  }

  public boolean isValidEvent(Event event, boolean checkMemoryCache) {
    // Any non-null event is valid.
    return event != null;
  }

  public boolean isDiskExpired(@NonNull Event event) {
    // Expired once the clock passes the event's own expiration. The memory check uses the same
    // time.
    return System.currentTimeMillis() > event.getEventExpiration();
  }

  public boolean isMemoryExpired(@NonNull Event event, long millis) {
    return System.currentTimeMillis() > event.getEventExpiration();
  }

  @Override
  public boolean isDiskCacheConsideredExpired(Event event, boolean isServerUpdate) {
    return isValidEvent(event, isServerUpdate);
  }

  @Override
  public boolean isDiskCacheValueExpired(Event event) {
    return isDiskExpired(event);
  }

  @Override
  public boolean isMemoryCacheValueExpired(Event event, long millis) {
    return isMemoryExpired(event, millis);
  }

  @Override
  public ResultSingle refreshData(@NonNull RefreshRequest refreshRequest) {
    // The response is saved to the store as a side effect, and the mapper then always emits
    // NoChange.
    ResultSingle fetchEvent = RxUtils2.asSingle(eventsApi.fetchEvent(eventId)).doOnSuccess(eventResponse -> {
      EventStore.saveEventResponse(eventStore, context, (EventResponse) eventResponse, session.getUserId(), 0L, 8, (Object) null);
    });

    ResultSingle map = RxWrappers.fromSingle(fetchEvent).map(EventResponseMapper.INSTANCE);
    return map;
  }

  @Override
  public ResultSingle updateExpiredData(@NonNull RefreshRequest refreshRequest) {
    // Expired data is refetched exactly like a refresh.
    return refreshData(refreshRequest);
  }

  @Override
  public ResultSingle loadMoreData(@NonNull RefreshRequest refreshRequest) {
    // A single event has no further pages, so load more always reports unavailable.
    return ResultSingle.just(CacheFetcher2.Change.UnavailableChange.INSTANCE);
  }

  public static final class Companion {

    public Companion() {
    }
  }

  public interface Factory {
    @NonNull
    EventCache create(int eventId);
  }
}
