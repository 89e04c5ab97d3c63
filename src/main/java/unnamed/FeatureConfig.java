/*
 * Keeps a process-wide set of feature records parsed from JSON, each with a name, a list of names
 * taken from a comma-separated string, and a value. Companion.replaceFromJson empties the shared
 * set and refills it through loadFromJson, while getInstancesCopy and getNameSet read it. Every
 * getter first asks CrashGuard.isDisabled and returns null when it reports true. A throwable
 * caught in a getter goes to CrashGuard.report and the getter returns null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

public final class FeatureConfig {
    /**
     * The single shared Companion through which callers reach the parsing and query methods.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * CopyOnWriteArraySet gives iterators a snapshot, so getNameSet can iterate while another
     * thread refills the set. FeatureConfig does not override equals, so records with identical
     * contents are all kept as separate elements.
     */
    public static final Set instances = new CopyOnWriteArraySet();
    public final List names;
    public final String name;
    public final String value;

    /**
     * Ignores the ConstructorMarker argument and forwards to the three-argument constructor.
     */
    public FeatureConfig(String name, List listNames, String value, ConstructorMarker constructorMarker) {
        this(name, listNames, value);
    }

    public FeatureConfig(String name, List listNames, String value) {
        this.name = name;
        this.value = value;
        this.names = listNames;
    }

    /**
     * Returns the live shared set, not a copy, so callers such as replaceFromJson and loadFromJson
     * change it directly.
     */
    public static final Set getInstances() {
        if (CrashGuard.isDisabled(FeatureConfig.class)) {
            return null;
        } else {
            try {
                return instances;
            }  catch (Throwable throwables) {
                CrashGuard.report(throwables, FeatureConfig.class);
            }
        }

        return null;
    }

    public final List getNames() {
         if (CrashGuard.isDisabled(this)) {
             return null;
         } else {
             try {
                 // Builds a fresh ArrayList on every call, so changing the result leaves names
                 // untouched.
                 return new ArrayList(this.names);
             } catch (Throwable throwable) {
                 CrashGuard.report(throwable, this);
                 return null;
             }
         }
    }

    public final String getName() {
         if (CrashGuard.isDisabled(this)) {
             return null;
         } else {
             try {
                 return this.name;
             } catch (Throwable throwable) {
                 CrashGuard.report(throwable, this);
                 return null;
             }
         }
    }

    public final String getValue() {
         if (CrashGuard.isDisabled(this)) {
             return null;
         } else {
             try {
                 return this.value;
             } catch (Throwable throwable) {
                 CrashGuard.report(throwable, this);
                 return null;
             }
         }
    }

    public static final class Companion {

        /**
         * Replaces the stored features with those parsed from the given JSON string.
         * @param _json
         */
        public final void replaceFromJson(String _json) {
            try {
                // Clearing comes before parsing, so a string that fails to parse leaves the set
                // empty. The JSONException is dropped without any report.
                FeatureConfig.getInstances().clear();
                JSONObject json = new JSONObject(_json);
                this.loadFromJson(json);
            } catch (JSONException jsonexception) {

            }
        }

        /**
         * Loads features from a valid JSON object.
         * @param jsonFeature The JSON feature.
         */
        public final void loadFromJson(JSONObject jsonFeature) {
            // Each top-level key is taken as a feature name. Values that are not JSON objects give
            // null from optJSONObject and are skipped.
            Iterator keysIterator = jsonFeature.keys();

            while(keysIterator.hasNext()) {
                String name = (String)keysIterator.next();
                JSONObject json = jsonFeature.optJSONObject(name);
                if (json != null) {
                    // The keys contained in a JSON feature field
                    String keys = json.optString("k");
                    // The corresponding value of keys contained in json associated with the feature field
                    String value = json.optString("v");
                    // Entries whose k is missing or empty are skipped. Otherwise k is split on
                    // commas by StringSplitUtil.split to form names. A missing v still adds a
                    // record, because optString returns a default rather than null.
                    if (keys != null && keys.length() != 0) {
                            // Add the current instance to the set of features instances
                            FeatureConfig.getInstances().add(
                                    new FeatureConfig(Objects.requireNonNull(name),
                                            StringSplitUtil.split(keys, new String[]{","}, false, 0, 6, null),
                                            Objects.requireNonNull(value),
                                            null)
                            );
                    }
                }
            }
        }

        public final Set getInstancesCopy() {
            // Returns a HashSet copy, so later replaceFromJson calls do not change it.
            return new HashSet((Collection)FeatureConfig.getInstances());
        }

        /**
         * Gathers the names of all records. Duplicate names collapse to one entry, and a record
         * whose getName returns null adds null.
         */
        public final Set getNameSet() {
            Set set = new HashSet();
            Set ref = FeatureConfig.getInstances();
            FeatureConfig instance;
            Iterator instanceIterator = ref.iterator();

            while(instanceIterator.hasNext()) {
                instance = (FeatureConfig)instanceIterator.next();
                String instanceName = instance.getName();
                set.add(instanceName);
            }

            return set;
        }

        public Companion() {
        }

        /**
         * Ignores its ConstructorMarker argument.
         */
        public Companion(ConstructorMarker constructor) {
            this();
        }
    }
}
