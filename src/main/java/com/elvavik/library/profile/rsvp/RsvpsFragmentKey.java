/*
 * Holds a nested-class binary name of RsvpsFragment in a static field.
 */
package com.elvavik.library.profile.rsvp;

public abstract class RsvpsFragmentKey {

    public static String className = "com.elvavik.library.profile.rsvp.RsvpsFragment$b";
}
