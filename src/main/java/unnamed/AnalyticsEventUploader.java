/*
 * Keeps analytics events that are not yet sent as one serialized string in SharedPreferences, and
 * posts batches of events to the metrics endpoint. getUnsentEvents and saveUnsentEvents read and
 * overwrite that single preference key, so each save replaces the whole stored list rather than
 * adding to it. uploadEvents wraps the given events in a batch with the highest sequence id
 * reported by the sequence tracker, sends it asynchronously, and reports the outcome through the
 * callback as success, error or retry.
 */
package unnamed;

import android.content.SharedPreferences;

import com.snapchat.kit.sdk.core.metrics.MetricsClient;
import com.snapchat.kit.sdk.core.metrics.model.ServerEvent;
import com.snapchat.kit.sdk.core.metrics.model.ServerEventBatch;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stores unsent analytics events and uploads them to the backend.
 */
public final class AnalyticsEventUploader implements AnalyticsEventStore {
    /**
     * Holds the serialized unsent-event list under the "unsent_analytics_events" key.
     */
    public final SharedPreferences preferences;
    public final com.snapchat.kit.sdk.core.metrics.b.a serializer;
    public final PreferenceStore2 sequenceTracker;
    public final MetricsClient metricsClient;

    public AnalyticsEventUploader(
            SharedPreferences preferences,
            PreferenceStore2 sequenceTracker, MetricsClient metricsClient,
            com.snapchat.kit.sdk.core.metrics.b.a serializer) {
        this.preferences = preferences;
        this.sequenceTracker = sequenceTracker;
        this.metricsClient = metricsClient;
        this.serializer = serializer;
    }

    @Override
    public List<ServerEvent> getUnsentEvents() {
        // The value is null when nothing has been saved yet, and the serializer receives that null
        // unchanged.
        String listBase64 = preferences.getString("unsent_analytics_events", null);
        return serializer.b(ServerEvent.ADAPTER, listBase64);
    }

    @Override
    public void uploadEvents(List<ServerEvent> events, UploadCallback callback) {

        // The max sequence id is read when the batch is built, so it reflects the tracker's state
        // at upload time, not when the events were saved.
        ServerEventBatch batch =
                new ServerEventBatch.Builder()
                        .server_events(events)
                        .max_sequence_id_on_instance(sequenceTracker.getMaxSequenceId())
                        .build();

        Call<Void> eventCall = metricsClient.postAnalytics(batch);
        // enqueue returns at once and the callback methods run later, so the caller must not
        // assume the upload has finished when this method returns.
        eventCall.enqueue(
                new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> eventCall, Response<Void> response) {
                        if (response.isSuccessful()) {
                            callback.onSuccess();
                        } else {
                            try {
                                // errorBody can be null, which is why NullPointerException is
                                // caught along with IOException from reading the body; both fall
                                // back to a fixed message.
                                String json = response.errorBody().string();
                                callback.onError(new Error(json));
                            } catch (IOException | NullPointerException e) {
                                callback.onError(new Error("response unsuccessful"));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> eventCall, Throwable t) {
                        // Only an IOException is treated as retryable; any other throwable ends
                        // the upload with an error.
                        if (t instanceof IOException) {
                            // consider the IO errors as network failure and retry
                            callback.retry();
                        } else {
                            callback.onError(new Error(t));
                        }
                    }
                });
    }

    @Override
    public void saveUnsentEvents(List<ServerEvent> events) {
        String listBase64 = serializer.a(events);

        // apply updates the in-memory preferences at once and writes to disk in the background.
        preferences.edit().putString("unsent_analytics_events", listBase64).apply();
    }
}
