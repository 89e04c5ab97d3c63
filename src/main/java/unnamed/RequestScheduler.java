/*
 * Runs a bundle's requests in list order, at most maxConcurrent at a time, and completes with the
 * result from the earliest-listed request that succeeds. Callers pull work through nextRequest()
 * and report each outcome to onResult() or onFailure(); these update bestIndex and use
 * hasAnyCandidate() to decide whether an earlier request could still win. A request with v0 set
 * blocks further starts until it reports back, and a v0 request at the head of pending waits until
 * nothing is in flight. All state is guarded by this object's monitor.
 */
package unnamed;

import android.text.TextUtils;

import com.google.android.gms.internal.ads.zzepd;
import com.google.android.gms.internal.ads.zzepe;
import com.google.android.gms.internal.ads.zzeph;
import com.google.android.gms.internal.ads.zzepk;
import com.google.android.gms.internal.ads.zzfkf;
import com.google.android.gms.internal.ads.zzfkq;
import com.google.android.gms.internal.ads.zzhcp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RequestScheduler {
    public zzepe currentCallback;
    public zzfkf currentRequest;
    public final zzepd listener;
    public final int maxConcurrent;
    public final zzhcp completion;
    public final String requestId;
    /**
     * Keys (t0) of requests that are running or have returned a result; a second request with the
     * same key is not started. Empty or null keys are never added.
     */
    public final Set startedKeys = new HashSet<>();
    public final Map indexByRequest = new HashMap<>();
    public final List pending = new ArrayList<>();
    public final List inFlight = new ArrayList<>();
    /**
     * List index of the current winner; lower is better, and MAX_VALUE means nothing has succeeded
     * yet.
     */
    public int bestIndex = Integer.MAX_VALUE;
    public boolean suspended = false;

    public RequestScheduler(zzfkq reqBundle, zzepd listener, zzhcp completable) {
        this.maxConcurrent = reqBundle.b.b.r;
        this.listener = listener;
        this.completion = completable;
        this.requestId = zzepk.a(reqBundle);
        List<zzfkf> reqs = reqBundle.b.a;
        // Each request's position in the bundle becomes its rank, so pending starts out sorted by
        // rank.
        for (int i = 0; i < reqs.size(); i++) {
            indexByRequest.put((zzfkf) reqs.get(i), Integer.valueOf(i));
        }
        pending.addAll(reqs);
    }

    public final zzfkf nextRequest() {
        synchronized (this) {
            if (!canStartNext()) {
                return null;
            }

            int idx = 0;
            while (idx < pending.size()) {
                zzfkf request = (zzfkf) pending.get(idx);
                String key = request.t0;

                // Requests whose key is already started are skipped but kept, so they stay pending
                // until a failure releases the key.
                if (startedKeys.contains(key)) {
                    ++idx;
                    continue;
                }

                if (request.v0) {
                    suspended = true;
                }

                if (!TextUtils.isEmpty(key)) {
                    startedKeys.add(key);
                }

                inFlight.add(request);
                return (zzfkf) pending.remove(idx);
            }
            return null;
        }
    }

    public final synchronized void onResult(zzepe result, zzfkf fromReq) {
        suspended = false;
        inFlight.remove(fromReq);

        if (isDone()) {
            result.zzm();
            return;
        }

        // Requests not in the bundle get rank MAX_VALUE. Example with ranks 0, 1, 2 and two slots:
        // 1 answers first and becomes best while 0 is still in flight, so nothing completes; when
        // 0 answers, f() is called for 1, 0 becomes best, and with only rank 2 left pending the
        // scheduler completes with 0's result.
        int order = ((Integer) indexByRequest.getOrDefault(fromReq, Integer.MAX_VALUE)).intValue();
        if (order > bestIndex) {
            listener.f(fromReq);
            return;
        }

        if (currentCallback != null) {
            listener.f(currentRequest);
        }

        bestIndex = order;
        currentCallback = result;
        currentRequest = fromReq;

        if (!hasAnyCandidate()) {
            completeWithResult();
        }
    }

    public final synchronized void onFailure(Throwable error, zzfkf request) {
        suspended = false;
        inFlight.remove(request);
        // Releasing the key lets another pending request with the same key be started.
        startedKeys.remove(request.t0);

        if (isDone()) {
            return;
        }

        if (!hasAnyCandidate()) {
            completeWithResult();
        }
    }

    public final synchronized boolean isDone() {
        return completion.isDone();
    }

    public final boolean canStartNext() {
        synchronized (this) {
            if (suspended) {
                return false;
            }
            // A v0 request at the head of pending waits until nothing is in flight.
            if (!pending.isEmpty() && ((zzfkf) pending.get(0)).v0 && !inFlight.isEmpty()) {
                return false;
            }
            return !isDone() && inFlight.size() < maxConcurrent && hasCandidate(false);
        }
    }

    public final boolean hasCandidate(boolean includeStarted) {
        synchronized (this) {
            for (zzfkf request : (List<zzfkf>) pending) {
                int order = ((Integer) indexByRequest.getOrDefault(request, Integer.MAX_VALUE)).intValue();
                if (!includeStarted && startedKeys.contains(request.t0)) {
                    continue;
                }
                if (order < bestIndex) {
                    return true;
                }
                // pending stays in rank order, so the first entry ranked worse than bestIndex ends
                // the scan.
                if (order > bestIndex) {
                    break;
                }
            }
            return false;
        }
    }

    public final boolean hasInFlightBetter() {
        synchronized (this) {
            for (zzfkf request : (List<zzfkf>) inFlight) {
                int order = ((Integer) indexByRequest.getOrDefault(request, Integer.MAX_VALUE)).intValue();
                if (order < bestIndex) {
                    return true;
                }
            }
            return false;
        }
    }

    public final boolean hasAnyCandidate() {
        synchronized (this) {
            // Requests with started keys count here because a failure can release their key and
            // let them run.
            return hasCandidate(true) || hasInFlightBetter();
        }
    }

    public final void completeWithResult() {
        synchronized (this) {
            // d() gets currentRequest even when no request succeeded; in that case it is null and
            // completion receives k() with a zzeph built from 3 and requestId.
            listener.d(currentRequest);
            if (currentCallback != null) {
                completion.j(currentCallback);
            } else {
                completion.k(new zzeph(3, requestId));
            }
        }
    }

}
