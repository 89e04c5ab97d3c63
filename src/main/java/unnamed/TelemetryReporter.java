/*
 * Records timing and outcome for one API call and reports them as a `MethodInvocation` when the
 * call's task completes. `attempt` decides at call start whether a reporter is created at all and
 * whether start timestamps are taken. It consults the root telemetry configuration and, for a
 * connected `BaseGmsClient`, that client's configuration via `getTelemetryConfig`. `onComplete`
 * repeats those checks, maps the task outcome to status and result codes, computes the elapsed
 * time, and passes the invocation with batching values to the manager's `D` method.
 */
package unnamed;

import android.os.SystemClock;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.common.api.internal.GoogleApiManager;
import com.google.android.gms.common.api.internal.zabq;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration;
import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.RootTelemetryConfigManager;
import com.google.android.gms.common.internal.RootTelemetryConfiguration;
import com.google.android.gms.common.util.ArrayUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class TelemetryReporter implements OnCompleteListener {
    public final GoogleApiManager manager;
    public final int clientId;
    public final ApiKey apiKey;
    /**
     * The wall-clock start is 0 when timing was turned off at creation; `onComplete` treats a
     * value above 0 as timing being on.
     */
    public final long wallClockStartMillis;
    public final long elapsedStartMillis;

    public TelemetryReporter(GoogleApiManager manager, int clientId, ApiKey apiKey, long wallClockStartMillis, long elapsedStartMillis, String firstLabel, String secondLabel) {
        this.manager = manager;
        this.clientId = clientId;
        this.apiKey = apiKey;
        this.wallClockStartMillis = wallClockStartMillis;
        this.elapsedStartMillis = elapsedStartMillis;
    }

    /**
     * Returns null, so no report is made, when the manager check fails, the root config's check
     * fails, the connection's client is not a `BaseGmsClient`, or a connected client's own config
     * is rejected. With no root config, or with no connection, a reporter is still created.
     */
    public static TelemetryReporter attempt(GoogleApiManager um, int clientId, ApiKey key) {
        if (!um.e()) {
            return null;
        } else {
            RootTelemetryConfiguration rtc = RootTelemetryConfigManager.b().a();
            boolean clientTelemetryEnabled = true;
            if (rtc != null) {
                if (!rtc.N()) {
                    return null;
                }
                clientTelemetryEnabled = rtc.Q();
                zabq connection = um.t(key);
                if (connection != null) {
                    if (connection.t() instanceof BaseGmsClient) {
                        BaseGmsClient bg = (BaseGmsClient) connection.t();
                        if (bg.hasConnectionInfo() && !bg.isConnecting()) {
                            ConnectionTelemetryConfiguration msc = getTelemetryConfig(connection, bg, clientId);
                            if (msc == null) {
                                return null;
                            }
                            connection.F();
                            clientTelemetryEnabled = msc.V();
                        }
                    } else {
                        return null;
                    }
                }
            }
            // When telemetry is off, the start times are stored as 0 instead of being read from
            // the clocks.
            return new TelemetryReporter(um, clientId, key, clientTelemetryEnabled ? System.currentTimeMillis() : 0, clientTelemetryEnabled ? SystemClock.elapsedRealtime() : 0, null, null);
        }
    }

    public static ConnectionTelemetryConfiguration getTelemetryConfig(zabq connection, BaseGmsClient baseGmsClient, int clientId) {
        ConnectionTelemetryConfiguration telemetryConfiguration = baseGmsClient.getTelemetryConfiguration();
        if (telemetryConfiguration != null) {
            // With an allow list, `clientId` must appear in it, e.g. list {5, 7} accepts 7 and
            // rejects 6. Without an allow list, an exclusion list containing `clientId` rejects
            // it. A passing config is returned only when the connection's `q` value is below the
            // config's `x` value; every other path returns null.
            if (telemetryConfiguration.Q()) {
                int[] allowedKeys = telemetryConfiguration.K();
                if (allowedKeys == null) {
                    int[] excludedKeys = telemetryConfiguration.N();
                    if (excludedKeys != null && ArrayUtils.a(excludedKeys, clientId)) {
                        return null;
                    }
                } else if (!ArrayUtils.a(allowedKeys, clientId)) {
                    return null;
                }
                if (connection.q() < telemetryConfiguration.x()) {
                    return telemetryConfiguration;
                }
            }
        }
        return null;
    }

    @Override
    public final void onComplete(Task task) {
        if (this.manager.e()) {
            RootTelemetryConfiguration rtc = RootTelemetryConfigManager.b().a();
            if (rtc == null || rtc.N()) {
                zabq connection = this.manager.t(this.apiKey);
                if (connection != null && connection.t() instanceof BaseGmsClient) {
                    BaseGmsClient bg = (BaseGmsClient) connection.t();
                    int statusCode = 0;
                    // Timing stays on only if it was on at creation and is still allowed by the
                    // root config and, for a connected client, by that client's own config.
                    boolean clientTelemetryEnabled = this.wallClockStartMillis > 0L;
                    int gCoreServiceId = bg.getGCoreServiceId();
                    int version;
                    int batchPeriod;
                    int maxInvocations;
                    if (rtc != null) {
                        clientTelemetryEnabled &= rtc.Q();
                        batchPeriod = rtc.x();
                        maxInvocations = rtc.K();
                        version = rtc.getVersion();
                        if (bg.hasConnectionInfo() && !bg.isConnecting()) {
                            ConnectionTelemetryConfiguration msc = getTelemetryConfig(connection, bg, this.clientId);
                            if (msc == null) {
                                return;
                            }
                            clientTelemetryEnabled = msc.V() && this.wallClockStartMillis > 0L;
                            maxInvocations = msc.x();
                        }
                    } else {
                        // Without a root config, fixed fallbacks are used: version 0,
                        // maxInvocations 100, batchPeriod 5000.
                        version = 0;
                        maxInvocations = 100;
                        batchPeriod = 5000;
                    }
                    GoogleApiManager googleApiManager = this.manager;
                    int elapsedDuration = -1;
                    int connectionResultCode;
                    // Success gives status 0 and result 0, and cancellation gives 100 and -1. A
                    // non-`ApiException` failure gives 101 and -1. An `ApiException` gives its
                    // status code and the connection result's code, or -1 when the status carries
                    // none.
                    if (task.isSuccessful()) {
                        connectionResultCode = 0;
                    } else if (!task.isCanceled()) {
                        Exception exception = task.getException();
                        if (!(exception instanceof ApiException)) {
                            statusCode = 101;
                            connectionResultCode = -1;
                        } else {
                            Status status = ((ApiException) exception).a();
                            statusCode = status.N();
                            ConnectionResult x = status.x();
                            if (x != null) {
                                connectionResultCode = x.K();
                            } else {
                                connectionResultCode = -1;
                            }
                        }
                    } else {
                        statusCode = 100;
                        connectionResultCode = -1;
                    }
                    long wallClockStart;
                    long wallClockEndMillis;
                    // The duration is measured on the elapsed-realtime clock and cast to int, e.g.
                    // start 1000 and now 1250 gives 250. When timing is off, both timestamps are 0
                    // and the duration stays -1.
                    if (clientTelemetryEnabled) {
                        wallClockStart = this.wallClockStartMillis;
                        long elapsedStart = this.elapsedStartMillis;
                        wallClockEndMillis = System.currentTimeMillis();
                        elapsedDuration = (int) (SystemClock.elapsedRealtime() - elapsedStart);
                    } else {
                        wallClockStart = 0L;
                        wallClockEndMillis = 0L;
                    }
                    int methodKey = this.clientId;

                    googleApiManager.D(new MethodInvocation(methodKey, statusCode, connectionResultCode, wallClockStart, wallClockEndMillis, null, null, gCoreServiceId, elapsedDuration), version, batchPeriod, maxInvocations);
                }
            }
        }
    }
}
