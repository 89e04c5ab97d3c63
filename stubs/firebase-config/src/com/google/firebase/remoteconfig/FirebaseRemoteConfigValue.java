package com.google.firebase.remoteconfig;

/**
 * Stand-in for one Firebase Remote Config value (see FirebaseRemoteConfig): a string read as text
 * or as a flag.
 */
public class FirebaseRemoteConfigValue {

    private final String value;

    public FirebaseRemoteConfigValue(String value) {
        this.value = value;
    }

    public String asString() {
        return value;
    }

    /** "true", "1", "yes" and "on" (any case) are on, as Firebase reads flags. */
    public boolean asBoolean() {
        String v = value.trim().toLowerCase();
        return v.equals("true") || v.equals("1") || v.equals("yes") || v.equals("on");
    }
}
