/*
 * Keeps unsent Skate analytics events in SharedPreferences and uploads them as a batch through
 * SkateClient. Unsent events are stored as one string under a single preference key, passing
 * through the serializer's a and b members. uploadEvents wraps each event, attaches the highest
 * sequence id and posts the batch asynchronously. It reports the outcome through the given
 * callback and applies any sample rate the server returns.
 */
package unnamed;

import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.snap.kit.sdk.model.MetricSampleRate;
import com.snapchat.kit.sdk.core.metrics.model.ServerEvent;
import com.snapchat.kit.sdk.core.metrics.model.ServerEventBatch;
import com.snapchat.kit.sdk.core.metrics.model.ServerEventData;
import com.snapchat.kit.sdk.core.metrics.model.SkateEvent;
import com.snapchat.kit.sdk.core.metrics.skate.SkateClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SkateEventRepository implements AnalyticsEventStore {
  private static final String UNSENT_EVENTS_PREF_KEY =
      "com.snapchat.kit.sdk.core.metrics.skate.unsentSkateEvents";
  public final com.snapchat.kit.sdk.core.metrics.b.a serializer;

  public final SampleRateConfig sampleRateConfig;
  public final SharedPreferences preferences;
  public final PreferenceStore2 sequenceIdProvider;
  public final SkateClient skateClient;

  public SkateEventRepository(
      SampleRateConfig sampleRateConfig,
      SharedPreferences preferences,
      PreferenceStore2 sequenceIdProvider,
      SkateClient skateClient,
      com.snapchat.kit.sdk.core.metrics.b.a serializer) {
    this.sampleRateConfig = sampleRateConfig;
    this.preferences = preferences;
    this.sequenceIdProvider = sequenceIdProvider;
    this.skateClient = skateClient;
    this.serializer = serializer;
  }

  @SuppressWarnings("unchecked")
  @Override
  @Nullable
  public List<SkateEvent> loadUnsentEvents() {
    try {
      final String serializedEvents =
          preferences.getString(UNSENT_EVENTS_PREF_KEY, null);
      // A missing key passes null to the serializer's b, together with the SkateEvent adapter.
      return serializer.b(SkateEvent.ADAPTER, serializedEvents);
    } catch (ClassCastException e) {
      return null;
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public void uploadEvents(List events, final AnalyticsEventStore.UploadCallback callback) {
    final List<ServerEvent> serverEvents = new ArrayList<>();
    // The raw list must hold only SkateEvent items; the loop's cast fails with ClassCastException
    // on anything else.
    for (final SkateEvent event : (List<SkateEvent>) events) {
      final ServerEventData eventData = new ServerEventData.Builder()
          .skate_event(event)
          .build();
      final ServerEvent serverEvent = new ServerEvent.Builder()
          .event_data(eventData).build();
      serverEvents.add(serverEvent);
    }
    final ServerEventBatch eventBatch = new ServerEventBatch.Builder()
        .server_events(serverEvents)
        .max_sequence_id_on_instance(sequenceIdProvider.getMaxSequenceId())
        .build();

    skateClient.postSkateEvents(eventBatch)
        .enqueue(new Callback<MetricSampleRate>() {
          @Override
          public void onResponse(Call<MetricSampleRate> call, Response<MetricSampleRate> response) {
            try {
              if (response.isSuccessful()) {
                final MetricSampleRate body = response.body();
                if (body != null && body.rate != null) {
                  // The new sample rate is applied before onSuccess, so the callback already sees
                  // it.
                  sampleRateConfig.updateSampleRate(body.rate);
                }
                callback.onSuccess();
              } else {
                // errorBody() can be null and string() can throw IOException; both cases land in
                // the catch below.
                callback.onServerError(new Error(response.errorBody().string()));
              }
            } catch (IOException | NullPointerException e) {
              callback.onServerError(new Error("response unsuccessful"));
            }
          }

          @Override
          public void onFailure(Call<MetricSampleRate> call, Throwable t) {
            // Transport failures arrive as IOException and go to onNetworkError; any other
            // throwable is reported as a server error.
            if (t instanceof IOException) {
              callback.onNetworkError();
            } else {
              callback.onServerError(new Error(t));
            }
          }
        });
  }

  @Override
  public void saveUnsentEvents(List events) {
    // apply() writes asynchronously and replaces whatever list was stored under the key.
    preferences.edit()
        .putString(UNSENT_EVENTS_PREF_KEY, serializer.a(events))
        .apply();
  }
}
