/*
 * Cached data updater for a single event. It reads the event from the local EventStore and treats
 * it as expired once the current time passes the event's expiration. On refresh it fetches the
 * event from the events API and saves the response to the store under the current user's id. The
 * parent is given the update scheduler, the disk loader and the event and attendee content URIs.
 * Refreshing and updating expired data make the same network call, while load-more always reports
 * that no more data is available.
 */
package com.elvavik.library.artist_events_ui.event;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.elvavik.library.core.database.Tables;
import com.elvavik.library.core.model.Event;
import com.elvavik.library.core.model.EventResponse;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;

import unnamed.CacheBuilder;
import unnamed.CacheFetcher2;
import unnamed.CacheUpdate;
import unnamed.CachedDataUpdater;
import unnamed.CurrentUser;
import unnamed.EventStore;
import unnamed.EventsApiService;
import unnamed.RefreshRequest;
import unnamed.RxUtils2;

public final class EventCache extends CachedDataUpdater<Event> {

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
          @NonNull Scheduler updateScheduler
  ) {
    // The loader ignores the event passed to it and always reads eventId from the store.
    super(
        updateScheduler,
        CacheBuilder.create(event -> fetchEvent(eventStore, context, eventId, event)),
        Tables.Events.CONTENT_URI,
        Tables.Attendees.CONTENT_URI
    );

    this.eventId = eventId;
    this.context = context;
    this.session = session;
    this.eventsApi = eventsApi;
    this.eventStore = eventStore;
  }

  /**
   * The result depends only on the store, the context and eventId.
   */
  private static Event fetchEvent(@NonNull EventStore eventStore, @NonNull Context context, int eventId, Event event) {
    return eventStore.loadEvent(context, eventId);
  }

  @NonNull
  @Override
  public CacheUpdate createEmptyUpdate() {
    return CacheUpdate.ListStateBuilder.create();
  }

  public boolean isValidEvent(Event event, boolean checkMemoryCache) {
    return event != null;
  }

  /**
   * Compares wall-clock millis with the event's expiration: an expiration of 1000 with now at 1001
   * gives true, and equal values give false.
   */
  public boolean isDiskExpired(@NonNull Event event) {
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
  public Single<CacheFetcher2.Change> refreshData(@NonNull RefreshRequest<Event> refreshRequest) {
    // Error handling wraps the API call first; doOnSuccess then writes the response to the store,
    // and only when the fetch succeeds.
    Single<EventResponse> fetchEvent = RxUtils2.withErrorHandling((Single) eventsApi.fetchEvent(eventId)).doOnSuccess(eventResponse -> {
      eventStore.saveEventResponse(context, (EventResponse) eventResponse, session.getUserId());
    });

    // Every response maps to NoChange; the fetched data has already been written to the store by
    // this point.
    return fetchEvent.map(EventResponseMapper.INSTANCE::map);
  }

  @Override
  public Single<CacheFetcher2.Change> updateExpiredData(@NonNull RefreshRequest<Event> refreshRequest) {
    return refreshData(refreshRequest);
  }

  @Override
  public Single<CacheFetcher2.Change> loadMoreData(@NonNull RefreshRequest<Event> refreshRequest) {
    // A single event has no further pages, so this returns UnavailableChange at once without a
    // network call.
    return Single.just(CacheFetcher2.Change.UnavailableChange.INSTANCE);
  }

  public static final class Companion {

    public Companion() {
    }
  }

  /**
   * Creates a cache for one event id.
   */
  public interface Factory {
    @NonNull
    EventCache create(int eventId);
  }
}
