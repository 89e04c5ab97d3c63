/*
 * Reports one global switch, and isEnabled always returns true.
 */
package com.elvavik.activity;

public abstract class Flags
{
    public static boolean isEnabled()
    {
        return true;
    }
}
