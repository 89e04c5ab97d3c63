/*
 * Declares an empty class with no fields or methods.
 */
package com.elvavik.util;

public class TutorialHelper {
}
