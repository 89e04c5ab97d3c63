/*
 * Filters analytics data using static state that initialize fills through fetchConfig. The
 * settings restriction JSON is split into two sets: event names that are dropped whole, and
 * per-event rules that list parameters to strip. The two remove methods do nothing until
 * initialize has set enabled. Each public method first checks CrashGuard and sends thrown errors
 * to handleThrowable.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/* Removes deprecated events and parameters listed in the restrictive data of the app settings */
public final class DeprecatedEventFilter {
  public static final DeprecatedEventFilter instance = new DeprecatedEventFilter();
  /**
   * Starts false, so filtering is skipped until initialize runs.
   */
  public static boolean enabled;
  /**
   * Holds one rule per JSON key that is not flagged as a deprecated event. fetchConfig clears and
   * refills it.
   */
  public static final List<EventRule> rules = new ArrayList<>();
  public static final Set<String> deprecatedEvents = new HashSet<>();

  public static final class EventRule {
    public String eventName;
    public List<String> params;

    public EventRule(final String eventName,
                     final List<String> params) {
      this.eventName = eventName;
      this.params = params;
    }

    public final List<String> getParams() {
      return this.params;
    }

    public final String getEventName() {
      return this.eventName;
    }

    public final void setParams(final List<String> params) {
      this.params = params;
    }
  }

  public static final void initialize() {
    if (CrashGuard.isObjectCrashing(DeprecatedEventFilter.class)) {
      return;
    }
    try {
      // enabled is set before the fetch, so if fetchConfig fails, filtering still runs with
      // whatever rules are already loaded.
      DeprecatedEventFilter.enabled = true;
      instance.fetchConfig();
    } catch (Throwable t) {
      CrashGuard.handleThrowable(t, DeprecatedEventFilter.class);
    }
  }

  public static final void removeDeprecatedParams(Map<String, String> parameters,
                                                  String eventName) {
    if (CrashGuard.isObjectCrashing(DeprecatedEventFilter.class)) {
      return;
    }
    try {
      if (!DeprecatedEventFilter.enabled) {
        return;
      }

      // Both snapshots keep the loops off live collections: removing from the map while iterating
      // its own key set would fail, and rules may be refilled by fetchConfig. For example, with a
      // rule ("purchase", [a]), the parameters {a=1, b=2} for "purchase" become {b=2}.
      List<String> keys = new ArrayList<>(parameters.keySet());
      List<EventRule> copiedRules = new ArrayList<>(rules);

      for (EventRule rule : copiedRules) {
        if (!rule.getEventName().equals(eventName)) {
          continue;
        }

        for (String key : keys) {
          if (rule.getParams().contains(key)) {
            parameters.remove(key);
          }
        }
      }

    } catch (Throwable t) {
      CrashGuard.handleThrowable(t, DeprecatedEventFilter.class);
    }
  }

  public static final void removeDeprecatedEvents(List<Listener3> events) {
    if (CrashGuard.isObjectCrashing(DeprecatedEventFilter.class)) {
      return;
    }
    try {
      if (!DeprecatedEventFilter.enabled) {
        return;
      }

      // Removal goes through the iterator, so the list must support remove and no index shifting
      // is needed.
      Iterator<Listener3> iterator = events.iterator();
      while (iterator.hasNext()) {
        Listener3 event = iterator.next();
        if (deprecatedEvents.contains(event.getName())) {
          iterator.remove();
        }

      }

    } catch (Throwable t) {
      CrashGuard.handleThrowable(t, DeprecatedEventFilter.class);
    }
  }

  /* Loads deprecated events & deprecated params from the app settings */
  public final synchronized void fetchConfig() {
    if (CrashGuard.isObjectCrashing(this)) {
      return;
    }
    try {
      FetchedAppSettings settings = AppSettingsManager.queryAppSettings(com.facebook.c.m(), false);
      if (null != settings) {
        String restrictiveParamJson = settings.getRestrictionMessage();
        // A null or empty message leaves the existing rules and deprecated events unchanged.
        if (restrictiveParamJson != null && restrictiveParamJson.length() > 0) {
          JSONObject json = new JSONObject(restrictiveParamJson);
          // Clearing happens only after the JSON parses, so malformed JSON keeps the previous
          // rules.
          rules.clear();
          for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            JSONObject value = json.getJSONObject(key);
            if (value != null) {
              // For example, {"x": {"is_deprecated_event": true}, "y": {"deprecated_param":
              // ["p"]}} adds "x" to deprecatedEvents and a rule ("y", [p]). An entry with neither
              // field gets an empty parameter list.
              if (value.optBoolean("is_deprecated_event")) {
                deprecatedEvents.add(key);
              } else {
                JSONArray keysJson = value.optJSONArray("deprecated_param");
                EventRule rule = new EventRule(Objects.requireNonNull(key), new ArrayList<String>());
                if (keysJson != null) {
                  rule.setParams(CollectionUtils.jsonArrayToList(keysJson));
                }

                rules.add(rule);
              }
            }
          }
        }
      }
    } catch (Exception ignored) {
    } catch (Throwable t) {
      // Only Errors and other non-Exception throwables reach this catch. Exceptions, including a
      // non-object value rejected by getJSONObject, are swallowed above and can leave rules partly
      // rebuilt.
      CrashGuard.handleThrowable(t, this);
    }
  }
}
