/*
 * Holds the same nested activity class name in a mutable static field.
 */
package com.elvavik.activity;

public abstract class HttpDeeplinkExchangeNames
{
    public static String activityClassName = "com.elvavik.activity.HttpDeeplinkExchangeActivity$b";
}
