/*
 * Holds the binary name of a nested activity class in a mutable static field.
 */
package com.elvavik.activity;

public abstract class HttpDeeplinkExchangeAliases {
    public static String activityClassAlias = "com.elvavik.activity.HttpDeeplinkExchangeActivity$b";
}
