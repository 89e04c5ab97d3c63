/*
 * Wraps a Retrofit-built EventsApi for two calls: loading one event as an Rx Single of a Retrofit
 * Result, and changing an RSVP status for the current user. createService builds the API from the
 * Retrofit instance, and both calls reach it through the inherited getService. The RSVP update
 * builds a JSON body, runs the request through Observables.applySchedulers and maps the reply to a
 * local Attendee.
 */
package unnamed;

import io.reactivex.rxjava3.core.Single;

import com.elvavik.library.artist_events_ui.event.api.EventsApi;
import com.elvavik.library.core.model.Attendee;
import com.elvavik.library.core.model.EventResponse;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.functions.Function;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.Result;

public final class EventsApiService extends BaseApiService {

    public final CurrentUser userProvider;

    public EventsApiService(Retrofit retrofit, CurrentUser userProvider) {
        super(retrofit);
        this.userProvider = userProvider;
    }

    @Override
    public EventsApi createService(Retrofit retrofit) {
        Object service = retrofit.create(EventsApi.class);
        return (EventsApi) service;
    }

    public final Single<Result<EventResponse>> fetchEvent(int eventId) {
        return ((EventsApi) getService()).getEventRx(eventId);
    }

    public final Single updateRsvpStatus2(int eventId, int status, String source) {
        // The int status is converted to the string that the body carries in its status field.
        String resolvedStatus = RsvpStatus.toStatusString(status);
        JsonObject request = new JsonObject();
        request.addProperty("status", resolvedStatus);
        // source is optional; when null the body holds only the status field.
        if(source != null) {
            request.addProperty("source", source);
        }

        Single result = Observables.applySchedulers(((EventsApi) getService()).updateRsvpStatus(eventId, request)).map(new Function<Object, Attendee>() {
            @Override
            public final Attendee apply(Object jsonObject) {
                // The response body is ignored: the Attendee is built from the current user id and
                // the event id and status that were sent, so it reflects the request, not what the
                // server returned.
                return new Attendee(userProvider.getUserId(), eventId, status);
            }
        });
        return result;
    }
}
