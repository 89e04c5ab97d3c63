/*
 * Holds the same class name string as another public, reassignable static field.
 */
package com.elvavik.activity.settings;

public abstract class DevSettingsClassRef {
    public static String className = "com.elvavik.activity.settings.DevSettingsActivity$e";
}
