/*
 * Holds a set of app settings in final fields that the constructor assigns once and that getters
 * or the public fields expose. The nested DialogFeature turns a JSON object into a dialog feature.
 * Its "name" must have the form "dialog|feature", and it may carry an optional fallback Uri and an
 * int array of versions. parseDialogFeature relies on parseVersions for the versions array, and it
 * returns null instead of throwing when the name is missing or malformed. The Companion and the
 * constructors that take a marker add no behavior and only chain to the plain constructors.
 */
package unnamed;

import android.net.Uri;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FetchedAppSettings {

    /**
     * This is a shared Companion instance, built through the marker constructor, which ignores its
     * null argument.
     */
    public static final FetchedAppSettings.Companion COMPANION =
            new FetchedAppSettings.Companion((DefaultConstructorMarker)null);

    public final boolean implicitLoggingEnabled;
    public final String  nuxMessage;
    public final boolean smartLoginEnabled;
    public final int     featureBitmask;
    public final String  dialogStyle;
    public final JSONArray errorReportingRules;

    public final EnumSet supportedFeatures;

    public final Map dialogConfigMap;

    public final ErrorClassifier errorClassifier;

    public final String defaultShareMode;

    public final String webDialogTheme;

    public final boolean automaticLoggingEnabled;
    public final boolean dialogEnabled;
    public final boolean sdkUpdatesEnabled;
    public final boolean privacyEnabled;
    public final boolean debugEnabled;

    public final String appName;
    public final JSONArray sessionsPayload;
    public final JSONArray featuresJson;

    public final Map featureMap;
    public final JSONArray blacklistedEvents;
    public final JSONArray whitelistedEvents;
    public final JSONArray restrictiveRules;
    public final JSONArray eventBindings;
    public final JSONArray appEventBindings;

    public final String       deviceServerUrl;
    public final String       restrictionMessage;
    public final List         dialogFeatures;
    public final List         sdkFeatureList;
    public final List         eventSecurityList;
    public final List         eventPolicies;
    /**
     * The value is boxed so it can be null, and its getter returns it as it is, so callers must
     * check for null before unboxing.
     */
    public final Long         expirationMillis;

    /**
     * Each parameter is stored directly in the field of the same name, with no copy, null check or
     * validation. The parameter order differs from the field order, so callers must follow this
     * signature, in which appName is the second argument.
     */
    public FetchedAppSettings(
            final boolean implicitLoggingEnabled,
            final String appName,
            final boolean dialogEnabled,
            final int featureBitmask,
            final EnumSet supportedFeatures,
            final Map dialogConfigMap,
            final boolean automaticLoggingEnabled,
            final ErrorClassifier errorClassifier,
            final String defaultShareMode,
            final String webDialogTheme,
            final boolean smartLoginEnabled,
            final boolean sdkUpdatesEnabled,
            final JSONArray errorReportingRules,
            final String nuxMessage,
            final boolean privacyEnabled,
            final boolean debugEnabled,
            final String deviceServerUrl,
            final String dialogStyle,
            final String restrictionMessage,
            final JSONArray sessionsPayload,
            final JSONArray featuresJson,
            final Map featureMap,
            final JSONArray blacklistedEvents,
            final JSONArray whitelistedEvents,
            final JSONArray restrictiveRules,
            final JSONArray eventBindings,
            final JSONArray appEventBindings,
            final List dialogFeatures,
            final List sdkFeatureList,
            final List eventSecurityList,
            final List eventPolicies,
            final Long expirationMillis
    ) {

        this.automaticLoggingEnabled = automaticLoggingEnabled;

        this.appName = appName;

        this.dialogEnabled = dialogEnabled;

        this.featureBitmask   = featureBitmask;
        this.supportedFeatures = supportedFeatures;
        this.dialogConfigMap   = dialogConfigMap;

        this.implicitLoggingEnabled   = implicitLoggingEnabled;
        this.errorClassifier   = errorClassifier;

        this.defaultShareMode = defaultShareMode;
        this.webDialogTheme  = webDialogTheme;

        this.smartLoginEnabled     = smartLoginEnabled;
        this.sdkUpdatesEnabled     = sdkUpdatesEnabled;
        this.errorReportingRules = errorReportingRules;
        this.nuxMessage              = nuxMessage;
        this.privacyEnabled        = privacyEnabled;
        this.debugEnabled          = debugEnabled;

        this.deviceServerUrl = deviceServerUrl;
        this.dialogStyle    = dialogStyle;

        this.restrictionMessage = restrictionMessage;

        this.sessionsPayload      = sessionsPayload;
        this.featuresJson         = featuresJson;

        this.featureMap = featureMap;

        this.blacklistedEvents = blacklistedEvents;
        this.whitelistedEvents = whitelistedEvents;
        this.restrictiveRules  = restrictiveRules;
        this.eventBindings         = eventBindings;
        this.appEventBindings    = appEventBindings;

        this.dialogFeatures   = dialogFeatures;
        this.sdkFeatureList = sdkFeatureList;
        this.eventSecurityList      = eventSecurityList;
        this.eventPolicies   = eventPolicies;

        this.expirationMillis = expirationMillis;
    }

    /**
     * Only some fields have getters. Others, such as appName, dialogEnabled, debugEnabled and
     * featureMap, are read through their public fields.
     */
    public final boolean getAutomaticLoggingEnabled() {
        return this.automaticLoggingEnabled;
    }

    public final JSONArray getAppEventBindings() {
        return this.appEventBindings;
    }

    public final JSONArray getBlacklistedEvents() {
        return this.blacklistedEvents;
    }

    public final boolean getSdkUpdatesEnabled() {
        return this.sdkUpdatesEnabled;
    }

    public final List getDialogFeatures() {
        return this.dialogFeatures;
    }

    public final Long getExpirationMillis() {
        return this.expirationMillis;
    }

    public final ErrorClassifier getErrorClassifier() {
        return this.errorClassifier;
    }

    public final JSONArray getErrorReportingRules() {
        return this.errorReportingRules;
    }

    public final boolean getSmartLoginEnabled() {
        return this.smartLoginEnabled;
    }

    public final JSONArray getFeaturesJson() {
        return this.featuresJson;
    }

    /**
     * This getter returns the eventSecurityList field, even though its name differs from the
     * field's.
     */
    public final List getDialogEventSecurityList() {
        return this.eventSecurityList;
    }

    public final JSONArray getSessionsPayload() {
        return this.sessionsPayload ;
    }

    public final List getSdkFeatureList() {
        return this.sdkFeatureList;
    }

    public final String getDeviceServerUrl() {
        return this.deviceServerUrl;
    }

    public final JSONArray getWhitelistedEvents() {
        return this.whitelistedEvents;
    }

    public final String getRestrictionMessage() {
        return this.restrictionMessage;
    }

    public final JSONArray getEventBindings() {
        return this.eventBindings;
    }

    public final String getNuxMessage() {
        return this.nuxMessage;
    }

    public final JSONArray getRestrictiveRules() {
        return this.restrictiveRules;
    }

    public final int getFeatureBitmask() {
        return this.featureBitmask;
    }

    /**
     * The stored EnumSet itself is returned, so a change made through it is seen by every holder
     * of this settings object.
     */
    public final EnumSet getSupportedFeatures() {
        return this.supportedFeatures;
    }

    public final String getDialogStyle() {
        return this.dialogStyle;
    }

    public final List getEventPolicies() {
        return this.eventPolicies;
    }

    public final boolean getPrivacyEnabled() {
        return this.privacyEnabled;
    }

    /**
     * Companion has no state and no methods, and its marker constructor only delegates to the
     * no-argument one.
     */
    public static final class Companion {
        public Companion() {}

        public Companion(DefaultConstructorMarker p) { this(); }
    }

    /**
     * Pairs a dialog name and a feature name with an optional fallback Uri and version numbers,
     * all set once by the constructor.
     */
    public static final class DialogFeature {
        public final String   dialogName;
        public final String   featureName;
        public final Uri      fallbackUri;
        /**
         * This is null when the JSON had no usable versions array, and an entry that could not be
         * read as an integer holds -1.
         */
        public final int[] versions;

        /**
         * A shared parser instance, so parseDialogFeature can be called without creating a Parser.
         */
        public static final DialogFeature.Parser PARSER = new DialogFeature.Parser((DefaultConstructorMarker)null);

        public final String getDialogName() {
            return this.dialogName;
        }

        public final String getFeatureName() {
            return this.featureName;
        }

        public DialogFeature(
                final String dialogName,
                final String featureName,
                final Uri fallbackUri,
                final int[] versions
        ) {
            this.dialogName  = dialogName;
            this.featureName = featureName;
            this.fallbackUri = fallbackUri;
            this.versions    = versions;
        }

        /**
         * Overload used by the parser that ignores the marker and forwards to the four-argument
         * constructor.
         */
        public DialogFeature(final String dialogName, final String featureName, final Uri fallbackUri, final int[] versions, DefaultConstructorMarker marker) {
            this(dialogName, featureName, fallbackUri, versions);
        }

        public static final class Parser {
            public Parser() {}

            /**
             * Returns null instead of throwing for any unusable input, so callers must check for
             * null. For example, name "share|photo", no url and versions [1, "x"] give dialog
             * "share", feature "photo", a null fallbackUri and versions {1, -1}. A name of "share"
             * or "a|b|c" gives null.
             */
            public final FetchedAppSettings.DialogFeature parseDialogFeature(final JSONObject dialogFeatureJSON) {
                // optString returns an empty string, not null, for a missing key, so the emptiness
                // check below also covers a missing name.
                final String nameString = dialogFeatureJSON.optString("name");

                if (CollectionUtils.isNullOrEmpty(nameString)) return null;

                final List parts = StringSplitUtil.split(nameString, new String[]{"|"}, false, 0, 6, null);

                // Exactly two parts are required, so a name without "|" or with more than one "|"
                // is rejected.
                if (parts.size() != 2) return null;

                final String dialogName  = (String) ListUtils2.first(parts);
                final String featureName = (String) ListUtils2.last(parts);

                // An empty half is also rejected: for example, "share|" splits into "share" and ""
                // and returns null.
                if (
                        CollectionUtils.isNullOrEmpty(dialogName)
                      || CollectionUtils.isNullOrEmpty(featureName)
                ) return null;

                final String urlString     = dialogFeatureJSON.optString("url");
                // A missing or empty url gives a null fallbackUri, and otherwise Uri.parse keeps
                // the string without validating it.
                final Uri fallbackUri   = (CollectionUtils.isNullOrEmpty(urlString)) ? null : Uri.parse(urlString);
                // optJSONArray gives null when "versions" is absent or is not an array, and
                // parseVersions then returns null too.
                final JSONArray versionsJSON = dialogFeatureJSON.optJSONArray("versions");

                return new FetchedAppSettings.DialogFeature(dialogName,
                        featureName,
                        fallbackUri,
                        parseVersions(versionsJSON),
                        null
                );
            }

            /**
             * Returns one entry per input element, in order. Null input gives null, and an empty
             * array gives an empty int array.
             */
            public final int[] parseVersions(final JSONArray versionsJSON) {
                if (versionsJSON == null) return null;

                final int len = versionsJSON.length();

                final int[] versions = new int[len];

                for (int i = 0; i < versions.length; i++) {


                    // -1 serves as the marker for "not read as a number", so a real -1 in the
                    // input also goes through the string fallback and still ends as -1.
                    int putValue = versionsJSON.optInt(i, -1);

                    // Versions may also be given as numeric strings
                    if (putValue == -1) {
                        final String versionString = versionsJSON.optString(i);

                        if (!CollectionUtils.isNullOrEmpty(versionString)) {
                            // A string that is not an integer, such as "1.2", is logged and leaves
                            // -1 in its slot, so one bad entry does not fail the whole parse.
                            try {
                                putValue = Integer.parseInt(versionString);
                            } catch ( final NumberFormatException e) {
                                CollectionUtils.logError("FacebookSDK", (Exception)e);
                            }
                        }
                    }

                    versions[i] = putValue;
                }

                return versions;
            }

            public Parser(DefaultConstructorMarker marker) {
                this();
            }
        }
    }
}
