/*
 * Wraps a view's existing click listener so each click first runs that listener and then tries to
 * classify the button as a suggested app event. Companion.attachListener installs the wrapper once
 * per view hashCode, tracked in the static processedViewHashes set. On a click,
 * checkAndLogSuggestion looks up a cached prediction for the button's view path; when there is
 * none, it builds a JSON description of the view and screen and runs predictAndLog off the UI
 * thread, which runs the model, caches the label and forwards labels other than "other" to
 * dispatchEvent. dispatchEvent either logs a production event locally or posts an eligible one
 * with its dense features to the Graph API suggested_events path. The click, check, async and
 * accessor paths first consult CrashGuard and hand any Throwable to it.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class SuggestedEventButtonListener implements View.OnClickListener {
    /**
     * Weak references keep the listener from holding the views alive; once either is collected,
     * checkAndLogSuggestion does nothing.
     */
    public final WeakReference<View> hostViewRef;
    public final WeakReference<View> listenedViewRef;

    /**
     * Captured before the wrapper replaces it so the app's own click handling still runs; it may
     * be null when the view had no listener.
     */
    public final View.OnClickListener originalListener;
    public final String screenName;
    public static final Companion companion = new Companion(null);
    /**
     * Keyed on View.hashCode(), so two distinct views with equal hash codes count as one, and
     * entries are never removed.
     */
    public static final Set<Integer> processedViewHashes = new HashSet<Integer>();

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public static final void forwardEvent(Companion instance, String str, String str2, float[] fArr) {
            instance.dispatchEvent(str, str2, fArr);
        }

        public static final boolean tryLogPrediction(Companion instance, String str, String str2) {
            return instance.logIfSuggested(str, str2);
        }

        /**
         * Attach a listener that determines when button should be logged.
         * Only attach if the current button has not already been processed before.
         */
        public final void attachListener(View view, View view2, String str) {
            // Checking and then adding the hash prevents wrapping the same view twice, which would
            // otherwise nest wrappers and log each click more than once.
            int hashCode = view.hashCode();
            if (!getProcessedViewHashes().contains(Integer.valueOf(hashCode))) {
                ViewHelper.setOnClickListener(view, new SuggestedEventButtonListener(view, view2, str, null));
                getProcessedViewHashes().add(Integer.valueOf(hashCode));
            }
        }

        public final void dispatchEvent(String str, String str2, float[] fArr) {
            // The production check comes first, so an event that passes both checks is only logged
            // locally and never posted.
            if (ModelValidator.isProductionEvent(str)) {
                new SuggestedEventLogger(FacebookSdk.getApplicationContext()).logEvent(str, str2);
            } else if (ModelValidator.isEligibleEvent(str)) {
                sendSuggestedEvent(str, str2, fArr);
            }
        }

        /**
         * Serializes fArr as comma-joined values with a trailing comma, for example {1.0, 2.5}
         * becomes "1.0,2.5," and an empty array becomes ""; the request goes to "<application
         * id>/suggested_events" and executeAndWait blocks, so callers run this off the UI thread.
         * A JSONException is swallowed and nothing is sent.
         */
        public final void sendSuggestedEvent(String str, String str2, float[] fArr) {
            Bundle bundle = new Bundle();
            try {
                bundle.putString("event_name", str);
                JSONObject jSONObject = new JSONObject();
                StringBuilder sb = new StringBuilder();
                int length = fArr.length;
                int i = 0;
                while (i < length) {
                    sb.append(fArr[i]);
                    sb.append(",");
                    i++;
                }
                jSONObject.put("dense", sb.toString());
                jSONObject.put("button_text", str2);
                bundle.putString("metadata", jSONObject.toString());
                GraphRequest request = GraphRequest.Companion.newPostRequest(null, String.format(Locale.US, "%s/suggested_events", Arrays.copyOf(new Object[]{FacebookSdk.getApplicationId()}, 1)), null, null);
                request.setParameters(bundle);
                request.executeAndWait();
            } catch (JSONException unused) {
            }
        }

        /**
         * Returns true whenever a prediction is cached for the path, including "other", which
         * stops checkAndLogSuggestion from running the model again; only a label other than
         * "other" is dispatched, on a background thread.
         */
        public final boolean logIfSuggested(String str, String str2) {
            String predictedEvent = ModelStore.queryEvent(str);
            if (predictedEvent == null) {
                return false;
            }
            if (!Intrinsics.areEqual((Object) predictedEvent, (Object) "other")) {
                SdkUtils.runOnNonUiThread(() -> logSuggestedEvent(predictedEvent, str2));
            }
            return true;
        }

        public static void logSuggestedEvent(String str, String str2) {
            // Cached predictions carry no feature vector, so an eligible event posted from here
            // sends an empty "dense" string.
            companion.dispatchEvent(str, str2, new float[0]);
        }
    }

    public SuggestedEventButtonListener(View view, View view2, String str) {
        this.originalListener = ViewHelper.getExistingOnClickListener(view);
        this.hostViewRef = new WeakReference<>(view2);
        this.listenedViewRef = new WeakReference<>(view);
        String lowerCase = str.toLowerCase();
        // The screen name is lowercased before "activity" is removed, so "MainActivity" becomes
        // "main".
        this.screenName = StringReplacer.replace(lowerCase, "activity", "", false, 4, (Object) null);
    }

    public SuggestedEventButtonListener(View view, View view2, String str, DefaultConstructorMarker defaultConstructorMarker) {
        this(view, view2, str);
    }

    /**
     * The original listener runs before the suggestion check, so the app's click behaviour happens
     * even if logging later throws; any Throwable goes to CrashGuard rather than the caller.
     */
    public void onClick(View view) {
        if (!CrashGuard.isCrashing(this)) {
            try {
                View.OnClickListener onClickListener = this.originalListener;
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
                checkAndLogSuggestion();
            } catch (Throwable th) {
                CrashGuard.handleThrowable(th, this);
            }
        }
    }

    /**
     * Parameters are (view JSON, button text, listener, path id); the model's first prediction is
     * cached under the path id so the next click of that button takes the logIfSuggested path, and
     * only non-"other" labels are forwarded with the dense features. The inner catch swallows
     * ordinary exceptions, leaving the outer catch for other Throwables.
     */
    public static void predictAndLog(final JSONObject jSONObject, String str, final SuggestedEventButtonListener suggestedEventButtonListener, String str2) {
        if (!CrashGuard.isCrashing(SuggestedEventButtonListener.class)) {
            try {
                try {
                    String lowerCase = SdkUtils.getAppName(FacebookSdk.getApplicationContext()).toLowerCase();
                    float[] dense = ModelRunner.getDenseFeatures(jSONObject, lowerCase);
                    String textFeature = ModelRunner.getTextFeature(str, suggestedEventButtonListener.screenName, lowerCase);
                    if (dense != null) {
                        String[] predictions = MtmlRunner.predict(MtmlRunner.Task.MTML_APP_EVENT_PREDICTION, new float[][]{dense}, new String[]{textFeature});
                        if (predictions != null) {
                            String str3 = predictions[0];
                            ModelStore.addPrediction(str2, str3);
                            if (!Intrinsics.areEqual((Object) str3, (Object) "other")) {
                                Companion.forwardEvent(companion, str3, str, dense);
                            }
                        }
                    }
                } catch (Exception unused) {
                }
            } catch (Throwable th) {
                CrashGuard.handleThrowable(th, SuggestedEventButtonListener.class);
            }
        }
    }

    /**
     * Prediction is started only when a path id exists and no cached prediction was found for it.
     */
    public final void checkAndLogSuggestion() {
        if (!CrashGuard.isCrashing(this)) {
            try {
                View view = (View) this.hostViewRef.get();
                View view2 = (View) this.listenedViewRef.get();
                if (view != null && view2 != null) {
                    try {
                        String buttonText = SuggestedViewHierarchy.getTextOfView(view2);
                        String pathId = ModelStore.getPathId(view2, buttonText);
                        if (pathId != null && !Companion.tryLogPrediction(companion, pathId, buttonText)) {
                            JSONObject jSONObject = new JSONObject();
                            jSONObject.put("view", SuggestedViewHierarchy.getDictionaryOfView(view, view2));
                            jSONObject.put("screenname", this.screenName);
                            runPredictionAsync(pathId, buttonText, jSONObject);
                        }
                    } catch (Exception unused) {
                    }
                }
            } catch (Throwable th) {
                CrashGuard.handleThrowable(th, this);
            }
        }
    }

    public final void runPredictionAsync(String str, String str2, JSONObject jSONObject) {
        if (!CrashGuard.isCrashing(this)) {
            try {
                // Note the argument swap: str is the path id and str2 the button text, matching
                // predictAndLog's (JSON, text, listener, path) order.
                SdkUtils.runOnNonUiThread(() -> predictAndLog(jSONObject, str2, this, str));
            } catch (Throwable th) {
                CrashGuard.handleThrowable(th, this);
            }
        }
    }

    /**
     * Returns null while CrashGuard reports this class as crashing, otherwise the shared static
     * set.
     */
    public static final Set<Integer> getProcessedViewHashes() {
        if (CrashGuard.isCrashing(SuggestedEventButtonListener.class)) {
            return null;
        }
        try {
            return processedViewHashes;
        } catch (Throwable th) {
            CrashGuard.handleThrowable(th, SuggestedEventButtonListener.class);
            return null;
        }
    }
}
