/*
 * Keeps the same nested RsvpsFragment class name, also as a mutable static.
 */
package com.elvavik.library.profile.rsvp;

public abstract class RsvpsFragmentTag {

    public static String className = "com.elvavik.library.profile.rsvp.RsvpsFragment$b";
}
