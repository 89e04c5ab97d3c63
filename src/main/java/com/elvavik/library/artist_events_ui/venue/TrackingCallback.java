package com.elvavik.library.artist_events_ui.venue;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

/**
 * Retrofit callback that, on response, records a venue view for the "track" action
 * and otherwise saves the given ids through the view model.
 */
public final class TrackingCallback implements Callback {
    private final String apiCall;
    private final VenueViewModel viewModel;
    private final ArrayList<Integer> eventIds;

    public TrackingCallback(String apiCall, VenueViewModel viewModel, ArrayList<Integer> eventIds) {
        this.apiCall = apiCall;
        this.viewModel = viewModel;
        this.eventIds = eventIds;
    }

    /**
     * Failures are ignored; no view is tracked and nothing is saved.
     */
    @Override
    public void onFailure(@NonNull Call call, @NonNull Throwable error) {
    }

    /**
     * Runs for every HTTP response, including error statuses. For the "track" action the list must
     * be non-empty, because only its first id is used.
     */
    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        if (Intrinsics.areEqual(apiCall, "track")) {
            viewModel.trackVenueView(eventIds.get(0).intValue());
        } else {
            viewModel.saveEvents(eventIds);
        }
    }
}
