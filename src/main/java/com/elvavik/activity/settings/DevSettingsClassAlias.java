/*
 * Exposes a binary class name as a public, reassignable static string.
 */
package com.elvavik.activity.settings;

public abstract class DevSettingsClassAlias {
    public static String className = "com.elvavik.activity.settings.DevSettingsActivity$e";
}
