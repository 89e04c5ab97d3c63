/*
 * Stores, reloads and uploads operational metrics. Unsent metrics live as one string in
 * SharedPreferences under "unsent_operational_metrics": saveMetrics writes it and getUnsentMetrics
 * reads it back through metricsCodec with OpMetric.ADAPTER. sendMetrics sorts OpMetric entries
 * into counter, timer and level lists. It then posts them as a single Metrics batch through
 * metricsClient and reports the asynchronous outcome to the UploadCallback.
 */
package unnamed;

import android.content.SharedPreferences;

import com.snapchat.kit.sdk.core.metrics.MetricsClient;
import com.snapchat.kit.sdk.core.metrics.model.CounterMetric;
import com.snapchat.kit.sdk.core.metrics.model.LevelMetric;
import com.snapchat.kit.sdk.core.metrics.model.Metrics;
import com.snapchat.kit.sdk.core.metrics.model.OpMetric;
import com.snapchat.kit.sdk.core.metrics.model.TimerMetric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class OperationalMetricsUploader implements AnalyticsEventStore {

    public final SharedPreferences preferences;
    public final MetricsClient metricsClient;
    public final com.snapchat.kit.sdk.core.metrics.b.a metricsCodec;

    public OperationalMetricsUploader(final SharedPreferences preferences,
                                      final MetricsClient metricsClient,
                                      final com.snapchat.kit.sdk.core.metrics.b.a metricsCodec) {
        this.preferences = preferences;
        this.metricsClient = metricsClient;
        this.metricsCodec = metricsCodec;
    }

    @Override
    public List getUnsentMetrics() {
        // When nothing was saved, null is passed to metricsCodec.b. The key must match the one
        // used in saveMetrics.
        return metricsCodec.b(OpMetric.ADAPTER, preferences.getString("unsent_operational_metrics", null));
    }

    @Override
    public void sendMetrics(final List events, final UploadCallback callback) {
        List<CounterMetric> counters = new ArrayList<>();
        List<TimerMetric> timers = new ArrayList<>();
        List<LevelMetric> levels = new ArrayList<>();
        // Each metric goes into the first list whose kind it carries.
        for (OpMetric event : (List<OpMetric>) events) {
            if (event.counter_metric != null) {
                counters.add(event.counter_metric);
            } else if (event.timer_metric != null) {
                timers.add(event.timer_metric);
            } else if (event.level_metric != null) {
                levels.add(event.level_metric);
            }
        }
        // enqueue returns at once; the callback runs later from Retrofit, not within this call.
        metricsClient.postOperationalMetrics(new Metrics.Builder()
                        .counters(counters)
                        .timers(timers)
                        .levels(levels)
                        .build())
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(final Call call,
                                           final Response response) {
                        if (response.isSuccessful()) {
                            callback.onSuccess();
                        } else {
                            try {
                                // errorBody may be null, which causes a NullPointerException, and
                                // reading it may throw IOException. Either way the fallback
                                // message "response unsuccessful" is sent instead.
                                callback.onError(new Error(response.errorBody().string()));
                            } catch (IOException | NullPointerException e) {
                                callback.onError(new Error("response unsuccessful"));
                            }
                        }
                    }

                    @Override
                    public void onFailure(final Call call,
                                          Throwable t) {
                        // Transport failures that are IOExceptions go to onNetworkError. Any other
                        // throwable is wrapped in an Error and sent to onError.
                        if (t instanceof IOException) {
                            callback.onNetworkError();
                        } else {
                            callback.onError(new Error(t));
                        }
                    }
                });
    }

    @Override
    public void saveMetrics(List events) {
        // Replaces any previously saved string rather than appending to it. apply() writes it to
        // disk asynchronously.
        preferences.edit()
                .putString("unsent_operational_metrics", metricsCodec.a(events))
                .apply();
    }
}
